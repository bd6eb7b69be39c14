/*
 * Handles the left symbol, the last step of SymbolsAnimationDialog's sequence. It succeeds only
 * when OK has been pressed and both symbols are ready: it then plays the open sound, marks Open
 * pressed, shows the pressed image and runs the symbols animation on diceImage with the dialog's
 * actionListener called at the end. Any other state resets the flags, the four images and the
 * hint.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.animation.AnimationHelper;
import com.valberen.gamebook.gothamok.animation.AnimationRunner;

class OpenButtonListener implements View.OnClickListener {

    final SymbolsAnimationDialog dialog;

    OpenButtonListener(SymbolsAnimationDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.soundEnabled) {
            dialog.clickSound.release();
            dialog.clickSound = MediaPlayer.create(dialog.getContext(), dialog.clickSoundUri);
            dialog.clickSound.start();
        }

        if (dialog.okPressed && dialog.symbolAReady && dialog.symbolBReady) {
            // Success
            if (dialog.soundEnabled) {
                // Recreated on each success so the open sound plays from the start.
                dialog.openSound.release();
                dialog.openSound = MediaPlayer.create(dialog.getContext(), dialog.openSoundUri);
                dialog.openSound.start();
            }

            // While openPressed is true, a later OK press takes the reset path.
            dialog.openPressed = true;
            dialog.leftImage.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.button_ingranaggio_x_b_down));
            dialog.hintText.setText(dialog.getContext().getString(R.string.text_pressed_ok_open));
            AnimationRunner runner = AnimationHelper.from(dialog.getContext()).createSymbolsAnimation(dialog.diceImage);
            // actionListener is assigned at the end of SymbolsAnimationDialog.onCreate and runs
            // when the animation ends.
            runner.setCallback(dialog.actionListener);
            runner.start();
        } else {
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
