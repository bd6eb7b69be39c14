/*
 * Handles the second symbol pick, which counts only in strict order: symbolAReady and okPressed
 * must both be true and openPressed false. Any other state is treated as a wrong sequence, so the
 * click resets the four flags, restores the default symbol images and shows the start-over hint.
 * On success it marks the second symbol ready and shows its pressed image.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.valberen.gamebook.gothamok.R;

class SecondPickListener implements View.OnClickListener {
    final SymbolsAnimationDialog owner;

    SecondPickListener(SymbolsAnimationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.soundEnabled) {
            // Recreating the player on each click restarts the sound.
            this.owner.clickSound.release();
            this.owner.clickSound = MediaPlayer.create(this.owner.getContext(), this.owner.clickSoundUri);
            this.owner.clickSound.start();
        }
        // Example: tapping here before the first pick leaves symbolAReady false, so the whole
        // sequence restarts.
        if (!this.owner.okPressed || this.owner.openPressed || !this.owner.symbolAReady) {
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
        this.owner.symbolBReady = true;
        this.owner.bottomImage.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.button_ingranaggio_x_d_down));
        this.owner.hintText.setText(this.owner.getContext().getString(R.string.text_pressed_ok_3));
    }
}
