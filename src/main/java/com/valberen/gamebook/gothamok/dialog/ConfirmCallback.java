/*
 * When the symbols animation ends, tells the owning dialog's callback that the choice is
 * confirmed, and only then closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import com.valberen.gamebook.gothamok.animation.AnimationEndCallback;

class ConfirmCallback implements AnimationEndCallback {
    final SymbolsAnimationDialog owner;

    ConfirmCallback(SymbolsAnimationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        this.owner.callback.onConfirm();
        this.owner.dismiss();
    }
}
