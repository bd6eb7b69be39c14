/*
 * Handles the roll button: records the throw, blocks further presses, plays the roll sound when
 * enabled, starts the dice animation with the dialog's animation-end callback, then picks and
 * stores the value.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

import com.valberen.gamebook.gothamok.animation.AnimationHelper;
import com.valberen.gamebook.gothamok.animation.AnimationRunner;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class DiceRollListener implements View.OnClickListener {

    final DiceDialog dialog;

    DiceRollListener(DiceDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // A dice has been thrown, keep track of it
        GameProgressStore.setDiceThrown(dialog.getContext(), 1);
        // Blocks repeated rolls until DiceImageListener installs the confirm listener.
        dialog.rollButton.setClickable(false);
        if (dialog.soundEnabled) {
            dialog.soundPlayer.start();
        }
        AnimationRunner runner = AnimationHelper
                .from(dialog.getContext())
                .createDiceAnimation(dialog.animImage);
        runner.setCallback(dialog.animationListener);
        runner.start();

        // Generate random dice number
        Random r = new Random();
        // nextInt(12) gives 0–11, so the value is 1–12; for example 0 gives 1 and 11 gives 12.
        dialog.diceValue = r.nextInt(12) + 1;

        // Dice type 317 only rolls 1 to 6
        if (dialog.diceType == 317) {
            // The first draw is discarded here; nextInt(6) + 1 gives 1–6.
            dialog.diceValue = r.nextInt(6) + 1;
        }

        GameProgressStore.setLastDiceValue(dialog.getContext(), dialog.diceValue);
    }
}
