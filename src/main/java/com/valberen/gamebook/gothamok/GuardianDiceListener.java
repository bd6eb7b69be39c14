/*
 * Resolves the dice of a guardian round from the fight button. A roll of 1 to 12 at or above
 * combativeness deals 1 to 6 damage of type 0 to the player and records greater dice as 1. It also
 * keeps the guardian on, so the next tap runs another guardian round. A lower roll records 0 and
 * turns the guardian off, both in the field and in the stored turn. In every case the button
 * hides, the image is re-enabled and the turn state ends at 0.
 */
package com.valberen.gamebook.gothamok;

import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class GuardianDiceListener implements View.OnClickListener {
    final FightFragment outer;

    GuardianDiceListener(FightFragment f) {
        this.outer = f;
    }

    @Override
    public void onClick(View v) {

        // State 3 is stored while the roll is resolved and reset to 0 at the end.
        GamePrefs.setTurnSurgeryState(outer.getActivity(), 3);

        Random spinner = new Random();
        int diceLaunch = spinner.nextInt(12) + 1;

        int combativeness = CharacterPreferences.getCombativeness(outer.getActivity());
        Log.d(FightFragment.TAG, "Dice is " + diceLaunch);
        Log.d(FightFragment.TAG, "Comb is " + combativeness);

        // A tie counts against the player here, unlike GuardianFailListener, which needs a
        // strictly greater roll. Example: with combativeness 8, a roll of 8 deals damage.
        if (diceLaunch >= combativeness) {

            // The same Random gives the damage roll of 1 to 6.
            int damage = spinner.nextInt(6) + 1;
            outer.applyDamage(0, damage);

            GameProgressStore.setGreaterDice(outer.getActivity(), 1);

            String action = outer.getString(R.string.text_guardiano_greater_331);

            outer.resultText.setText(action);

            GamePrefs.setFightText(outer.getActivity(), action);

            GamePrefs.setGuardianoTurn(outer.getActivity(), 1);

            outer.guardianFightActive = true;

        } else {

            GameProgressStore.setGreaterDice(outer.getActivity(), 0);

            String action = outer.getString(R.string.text_dice_surgery_lesser_296);

            outer.resultText.setText(action);
            GamePrefs.setFightText(outer.getActivity(), action);

            //Disable guardian
            GamePrefs.setGuardianoTurn(outer.getActivity(), 0);

            outer.guardianFightActive = false;

        }

        outer.fightAgainButton.setVisibility(View.GONE);
        outer.fightImage.setClickable(true);

        GamePrefs.setTurnSurgeryState(outer.getActivity(), 0);


    }

}
