/*
 * Handles a wheel number that plays the page sound, clears pickedA to pickedC and counts the tap.
 * On the first tap (tapCount 0) it sets pickedD, the first step of the stage 92 code; on the third
 * tap it disables the numbers, reports failure and closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

class WheelNumber3Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber3Listener(WheelDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.bookSound.release();
        dialog.bookSound = MediaPlayer.create(dialog.getContext(), dialog.bookSoundUri);
        dialog.bookSound.start();
        dialog.pickedA = false;
        dialog.pickedB = false;
        dialog.pickedC = false;

        if (dialog.tapCount == 0) {
            dialog.pickedD = true;
        }
        if (dialog.tapCount == 2) {
            dialog.disableNumbers();
            dialog.listener.onFailure();
            dialog.dismiss();
        } else {
            dialog.tapCount++;
        }
    }
}
