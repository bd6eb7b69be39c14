/*
 * Declares two argument-free callbacks, one for a success outcome and one for failure.
 */
package com.valberen.gamebook.gothamok.dialog;

public interface SymbolDialogCallback {

    void onSuccess();

    void onFailure();
}
