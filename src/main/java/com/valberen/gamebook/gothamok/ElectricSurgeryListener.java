/*
 * Resolves selection 6 on the button that FightClickListener shows in the egg chapter. A roll of 1
 * to 12 above combativeness takes 2 from the first adversary's strength; any other roll takes 5.
 * Either result is clamped at 0. The new strength is saved, the bars refresh and
 * allAdversariesDead runs. Afterwards the button is hidden, and the image becomes clickable again
 * only while the adversary still has strength.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

import java.util.Random;

class ElectricSurgeryListener implements View.OnClickListener {
    final FightClickListener outer;

    ElectricSurgeryListener(FightClickListener l) {
        this.outer = l;
    }

    @Override
    public void onClick(View v) {

        Random spinner = new Random();
        int roll = spinner.nextInt(12) + 1;
        String result = "";

        int combativeness = CharacterPreferences.getCombativeness(outer.outer.getActivity());
        String msg = (String) outer.outer.resultText.getText();

        Adversary enemy = outer.outer.adversaries[0];
        int strength = enemy.getStrength();

        // Example: combativeness 7 and strength 4. A roll of 9 leaves 2, while a roll of 5 takes 5
        // and is clamped from -1 to 0.
        if (roll > combativeness) {

            result = outer.outer.getString(R.string.your_turn) + " " + outer.outer.getString(R.string.text_dice_surgery_electric_greater);

            //If greater, deals 2 dmg
            strength -= 2;
            if (strength < 0) {
                strength = 0;
            }

            enemy.setStrength(strength);
            GamePrefs.setEnemy1Strength(outer.outer.getActivity(), enemy.getStrength());
            outer.outer.updateProgressBars();
            outer.outer.allAdversariesDead();

        } else {

            result = outer.outer.getString(R.string.your_turn) + " " + outer.outer.getString(R.string.text_dice_surgery_electric_lesser);

            //If lesser, deals 5
            strength -= 5;
            if (strength < 0) {
                strength = 0;
            }

            enemy.setStrength(strength);
            GamePrefs.setEnemy1Strength(outer.outer.getActivity(), enemy.getStrength());
            outer.outer.updateProgressBars();
            outer.outer.allAdversariesDead();

        }

        // The message replaces the shown text rather than being prepended, and this listener does
        // not write it to GamePrefs.
        outer.outer.resultText.setText(result);

        // This undoes the block that FightClickListener set before showing the button, unless the
        // lance killed the adversary: then the win that allAdversariesDead locked in stands.
        outer.outer.fightAgainButton.setVisibility(View.GONE);
        outer.outer.fightImage.setClickable(enemy.getStrength() > 0);

    }

}
