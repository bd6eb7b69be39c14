/*
 * Single-method hook that a dialog calls when its user confirms.
 */
package com.valberen.gamebook.gothamok.dialog;

public interface DialogCallback {
    void onConfirm();
}
