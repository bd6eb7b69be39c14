/*
 * Handles a tap on number 8 as a miss: it plays the book sound, clears every picked flag and
 * counts the tap. When the wheel's tap counter already stands at 2, the tap ends the wheel with
 * onFailure instead.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

class WheelNumber8Listener implements View.OnClickListener {
    final WheelDialog wheel;

    WheelNumber8Listener(WheelDialog wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onClick(View view) {
        // Releasing before creating keeps only one book player alive at a time.
        this.wheel.bookSound.release();
        this.wheel.bookSound = MediaPlayer.create(this.wheel.getContext(), wheel.bookSoundUri);
        this.wheel.bookSound.start();
        this.wheel.pickedA = false;
        this.wheel.pickedB = false;
        this.wheel.pickedC = false;
        this.wheel.pickedD = false;
        this.wheel.pickedE = false;
        this.wheel.pickedF = false;
        if (this.wheel.tapCount == 2) {
            this.wheel.disableNumbers();
            this.wheel.listener.onFailure();
            this.wheel.dismiss();
            return;
        }
        this.wheel.tapCount++;
    }
}
