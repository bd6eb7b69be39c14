/*
 * Handles a wheel number that breaks any code in progress: after the page sound it clears all six
 * picked flags, then either advances tapCount or, on the third tap (tapCount 2), disables the
 * numbers, reports failure and dismisses the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

class WheelNumber6Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber6Listener(WheelDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.bookSound.release();
        dialog.bookSound = MediaPlayer.create(dialog.getContext(), dialog.bookSoundUri);
        dialog.bookSound.start();

        // Reset the state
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
