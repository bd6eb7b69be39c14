package com.valberen.gamebook.gothamok.dialog;

class WheelConfirmCallback implements com.valberen.gamebook.gothamok.animation.DialogCallback {
    final WheelDialog wheel;

    WheelConfirmCallback(WheelDialog wheel) {
        this.wheel = wheel;
    }

    /**
     * Success is reported to the dialog's listener before the dialog closes.
     */
    @Override
    public void onAction() {
        this.wheel.listener.onSuccess();
        this.wheel.dismiss();
    }
}
