/*
 * Handles the first symbol pick of a two-step sequence by reading and writing the owning dialog's
 * flags directly. If the sequence is already past this step, with OK or open pressed or the second
 * symbol taken, the click resets all four flags and images and shows the start-over hint.
 * Otherwise it marks the first symbol as ready.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.valberen.gamebook.gothamok.R;

class FirstPickListener implements View.OnClickListener {
    final SymbolsAnimationDialog owner;

    FirstPickListener(SymbolsAnimationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The old player is released and a new one created, so each click plays the sound from the
        // start.
        if (this.owner.soundEnabled) {
            this.owner.clickSound.release();
            this.owner.clickSound = MediaPlayer.create(this.owner.getContext(), this.owner.clickSoundUri);
            this.owner.clickSound.start();
        }
        if (this.owner.okPressed || this.owner.openPressed || this.owner.symbolBReady) {
            this.owner.okPressed = false;
            this.owner.openPressed = false;
            this.owner.symbolAReady = false;
            this.owner.symbolBReady = false;
            this.owner.upImage.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.button_symbol_a));
            this.owner.leftImage.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.button_symbol_b));
            this.owner.rightImage.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.button_symbol_c));
            this.owner.bottomImage.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.button_symbol_d));
            this.owner.hintText.setText(this.owner.getContext().getString(R.string.text_start_from_scratch));
            return;
        }
        // Repeating this pick while only symbolAReady is set simply sets it again.
        this.owner.symbolAReady = true;
        this.owner.rightImage.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.button_ingranaggio_x_c_down));
        this.owner.hintText.setText(this.owner.getContext().getString(R.string.text_pressed_ok_1));
    }
}
