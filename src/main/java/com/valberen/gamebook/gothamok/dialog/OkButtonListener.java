/*
 * Handles the up symbol, the OK step of SymbolsAnimationDialog's sequence. The press counts only
 * when symbol A is ready, symbol B is not yet ready and Open has not been pressed; any other state
 * resets all four flags, the four images and the hint so the sequence starts over.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.valberen.gamebook.gothamok.R;

class OkButtonListener implements View.OnClickListener {

    final SymbolsAnimationDialog dialog;

    OkButtonListener(SymbolsAnimationDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.soundEnabled) {
            // Releasing and recreating the player on each press lets the click sound replay from
            // the start.
            dialog.clickSound.release();
            dialog.clickSound = MediaPlayer.create(dialog.getContext(), dialog.clickSoundUri);
            dialog.clickSound.start();
        }

        // For example, symbolAReady true and symbolBReady false accepts the press; if symbolBReady
        // is already true the press resets instead.
        if (dialog.symbolAReady && !dialog.openPressed && !dialog.symbolBReady) {
            dialog.okPressed = true;
            dialog.upImage.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.button_ingranaggio_x_a_down));
            dialog.hintText.setText(dialog.getContext().getString(R.string.text_pressed_ok_2));
        } else {
            // Wrong order: reset all symbols
            dialog.okPressed = false;
            dialog.openPressed = false;
            dialog.symbolAReady = false;
            dialog.symbolBReady = false;
            dialog.upImage.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.button_symbol_a));
            dialog.leftImage.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.button_symbol_b));
            dialog.rightImage.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.button_symbol_c));
            dialog.bottomImage.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.button_symbol_d));
            dialog.hintText.setText(dialog.getContext().getString(R.string.text_start_from_scratch));
        }
    }
}
