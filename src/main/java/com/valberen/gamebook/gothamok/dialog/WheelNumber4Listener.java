/*
 * Handles the wheel number that ends the code for stages other than 92. It plays the page sound
 * and clears pickedD to pickedF; on the first two taps it clears pickedA or pickedB, and on the
 * third it disables the numbers, sets pickedC and either starts the wheel animation with the gear
 * sound or reports failure and closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.valberen.gamebook.gothamok.animation.AnimationHelper;
import com.valberen.gamebook.gothamok.animation.AnimationRunner;

class WheelNumber4Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber4Listener(WheelDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.bookSound.release();
        dialog.bookSound = MediaPlayer.create(dialog.getContext(), dialog.bookSoundUri);
        dialog.bookSound.start();
        dialog.pickedD = false;
        dialog.pickedE = false;
        dialog.pickedF = false;

        if (dialog.tapCount == 0) {
            dialog.pickedA = false;
        } else if (dialog.tapCount == 1) {
            dialog.pickedB = false;
        } else if (dialog.tapCount == 2) {
            dialog.disableNumbers();
            dialog.pickedC = true;

            AnimationRunner runner = AnimationHelper
                    .from(dialog.getContext())
                    .createWheelAnimation(dialog.diceImage);
            runner.setCallback(dialog.resultCallback);

            // Example for stage 272: taps on 2, 7 and 4 set pickedA, pickedB and pickedC in turn,
            // so this check passes.
            if (dialog.stage == 272 && dialog.pickedA && dialog.pickedB
                    && dialog.pickedC) {

                // Success
                runner.start();
                dialog.ingranaggioSound.release();
                dialog.ingranaggioSound = MediaPlayer.create(dialog.getContext(), dialog.ingranaggioSoundUri);
                dialog.ingranaggioSound.start();
            } else {

                dialog.listener.onFailure();
                dialog.dismiss();
            }
        }
        // Runs on every press, including the third, so tapCount reaches 3 after a final press
        // here.
        dialog.tapCount++;
    }
}
