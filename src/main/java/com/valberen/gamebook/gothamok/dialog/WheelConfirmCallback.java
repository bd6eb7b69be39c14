/*
 * At the end of an animation, reports success to the wheel's listener and only then dismisses the
 * wheel dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import com.valberen.gamebook.gothamok.animation.AnimationEndCallback;

class WheelConfirmCallback implements AnimationEndCallback {
    final WheelDialog wheel;

    WheelConfirmCallback(WheelDialog wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onAction() {
        this.wheel.listener.onSuccess();
        this.wheel.dismiss();
    }
}
