/*
 * Handles the wheel number that forms the middle of the code for stages other than 92. It plays
 * the page sound, clears pickedD to pickedF and, on the second tap (tapCount 1), sets pickedB; the
 * first and third taps clear pickedA or pickedC. The third tap also disables the numbers, reports
 * failure and closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

class WheelNumber7Listener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelNumber7Listener(WheelDialog dialog) {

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
            dialog.pickedB = true;
        } else if (dialog.tapCount == 2) {
            dialog.pickedC = false;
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
