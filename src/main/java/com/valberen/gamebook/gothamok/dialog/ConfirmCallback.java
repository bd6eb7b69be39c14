package com.valberen.gamebook.gothamok.dialog;

import com.valberen.gamebook.gothamok.callback.OnConfirmListener;

class ConfirmCallback implements OnConfirmListener {
    final SymbolsAnimationDialog owner;

    ConfirmCallback(SymbolsAnimationDialog owner) {
        this.owner = owner;
    }

    /**
     * The owner's callback runs before the dialog is dismissed.
     */
    @Override
    public void onConfirm() {
        this.owner.callback.onConfirm();
        this.owner.dismiss();
    }
}
