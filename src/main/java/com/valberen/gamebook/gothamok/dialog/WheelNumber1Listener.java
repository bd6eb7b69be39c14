/*
 * Handles a wheel number that plays the page sound, clears pickedA to pickedC and counts the tap.
 * On the second tap (tapCount 1) it sets pickedE, the middle step of the stage 92 code; on the
 * third tap it disables the numbers, reports failure and closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

class WheelNumber1Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber1Listener(WheelDialog dialog) {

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

        if (dialog.tapCount == 1) {
            dialog.pickedE = true;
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
