/*
 * Treats a tap on number 9 as a miss, playing the book sound and clearing all six picked flags.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Click handler for number 9. It shares tapCount with WheelNumber8Listener, so taps on 8 and 9
 * add up together.
 */
class WheelNumber9Listener implements View.OnClickListener {
    final WheelDialog wheel;

    WheelNumber9Listener(WheelDialog wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onClick(View view) {
        this.wheel.bookSound.release();
        this.wheel.bookSound = MediaPlayer.create(this.wheel.getContext(), this.wheel.bookSoundUri);
        this.wheel.bookSound.start();
        this.wheel.pickedA = false;
        this.wheel.pickedB = false;
        this.wheel.pickedC = false;
        this.wheel.pickedD = false;
        this.wheel.pickedE = false;
        this.wheel.pickedF = false;
        // The first two taps count up from 0 to 1 and then to 2. The third tap sees 2, so it
        // disables all numbers, reports onFailure and closes the dialog without counting.
        if (this.wheel.tapCount == 2) {
            this.wheel.disableNumbers();
            this.wheel.listener.onFailure();
            this.wheel.dismiss();
            return;
        }
        this.wheel.tapCount++;
    }
}
