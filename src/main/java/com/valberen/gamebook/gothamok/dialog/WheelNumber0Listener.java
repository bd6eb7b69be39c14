/*
 * Handles a wheel number that sets no progress flag: it plays the page sound when sound is on,
 * clears all six picked flags and counts the tap. The third tap, seen as tapCount 2, disables the
 * numbers, reports failure and closes the dialog; earlier taps only advance tapCount.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

class WheelNumber0Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber0Listener(WheelDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog.soundEnabled) {
            dialog.bookSound.release();
            dialog.bookSound = MediaPlayer.create(dialog.getContext(), dialog.bookSoundUri);
            dialog.bookSound.start();
        }
        dialog.pickedA = false;
        dialog.pickedB = false;
        dialog.pickedC = false;
        dialog.pickedD = false;
        dialog.pickedE = false;
        dialog.pickedF = false;

        if (dialog.tapCount == 2) {
            dialog.disableNumbers();
            dialog.listener.onFailure();
            dialog.dismiss();
        } else {
            dialog.tapCount++;
        }
    }
}
