/*
 * Decides the wheel result when an animation ends: stage 92 needs pickedD, pickedE and pickedF,
 * and any other stage needs pickedA, pickedB and pickedC. It reports success or failure to the
 * dialog's listener and then dismisses the dialog in both cases.
 */
package com.valberen.gamebook.gothamok.dialog;

import com.valberen.gamebook.gothamok.animation.AnimationEndCallback;

class WinCheckListener implements AnimationEndCallback {

    final WheelDialog dialog;

    WinCheckListener(WheelDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onAction() {

        if (dialog.stage == 92) {
            if (dialog.pickedD && dialog.pickedE && dialog.pickedF) {
                dialog.listener.onSuccess();
            } else {
                dialog.listener.onFailure();
            }
        } else {
            if (dialog.pickedA && dialog.pickedB && dialog.pickedC) {
                dialog.listener.onSuccess();
            } else {
                dialog.listener.onFailure();
            }
        }

        dialog.dismiss();
    }
}
