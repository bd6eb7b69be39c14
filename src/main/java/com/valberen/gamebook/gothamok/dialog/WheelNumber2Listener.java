/*
 * Handles a wheel number that plays the page sound and, depending on the tap, sets or clears one
 * flag. On the first tap it sets pickedA, the first step of the code for stages other than 92; on
 * the third tap it disables the numbers, sets pickedF and prepares the wheel animation.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.valberen.gamebook.gothamok.animation.AnimationHelper;
import com.valberen.gamebook.gothamok.animation.AnimationRunner;

class WheelNumber2Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber2Listener(WheelDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.bookSound.release();
        dialog.bookSound = MediaPlayer.create(dialog.getContext(), dialog.bookSoundUri);
        dialog.bookSound.start();

        // Only the first tap sets a flag here; tapCount 1 and 2 clear pickedB or pickedC instead.
        if (dialog.tapCount == 0) {
            dialog.pickedA = true;
        } else if (dialog.tapCount == 1) {
            dialog.pickedB = false;
        } else if (dialog.tapCount == 2) {
            dialog.pickedC = false;
        }

        if (dialog.tapCount == 2) {
            dialog.disableNumbers();
            dialog.pickedF = true;
            AnimationRunner runner = AnimationHelper
                    .from(dialog.getContext())
                    .createWheelAnimation(dialog.diceImage);
            runner.setCallback(dialog.resultCallback);

            // Example for stage 92: taps on 3, 1 and 2 set pickedD, pickedE and pickedF, so the
            // animation and gear sound start; any other outcome reports failure and dismisses
            // without starting the animation.
            if (dialog.stage == 92 && dialog.pickedD && dialog.pickedE
                    && dialog.pickedF) {

                runner.start();
                dialog.ingranaggioSound.release();
                dialog.ingranaggioSound = MediaPlayer.create(dialog.getContext(), dialog.ingranaggioSoundUri);
                dialog.ingranaggioSound.start();
            } else {

                dialog.listener.onFailure();
                dialog.dismiss();
            }
        } else {
            dialog.tapCount++;
        }
    }
}
