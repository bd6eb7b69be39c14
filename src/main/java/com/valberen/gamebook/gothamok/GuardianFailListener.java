/*
 * Resolves the guardian's other dice from the fight button and, whatever the roll, ends the
 * guardian sequence afterwards. A roll of 1 to 12 strictly above combativeness records greater
 * dice as 1, and a sub-roll of 1 to 6 then picks the outcome. Below 3 it deals 1 to 6 damage and
 * may remove the selected weapon; otherwise it deals a fixed 3. A roll at or below combativeness
 * records 0 and only shows text. Finally the button hides, the image becomes clickable, the
 * guardian flag and stored turn are cleared, and the state of 4 is reset to 0.
 */
package com.valberen.gamebook.gothamok;

import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class GuardianFailListener implements View.OnClickListener {
    final FightFragment outer;

    GuardianFailListener(FightFragment f) {
        this.outer = f;

    }

    @Override
    public void onClick(View v) {

        GamePrefs.setTurnSurgeryState(outer.getActivity(), 4);

        String action = "";
        Random spinner = new Random();
        // One Random supplies the main roll, then the sub-roll, then the damage roll.
        int diceLaunch = spinner.nextInt(12) + 1;
        if (diceLaunch > CharacterPreferences.getCombativeness(outer.getActivity())) {

            int subDice = spinner.nextInt(6) + 1;

            GameProgressStore.setGreaterDice(outer.getActivity(), 1);

            action = outer.getString(R.string.text_dice_guardiano_greater_332);

            // Example: a sub-roll of 1 or 2 takes the damage and weapon path, while 3 to 6 take
            // the fixed 3 damage.
            if (subDice < 3) {

                int damage = spinner.nextInt(6) + 1;
                outer.applyDamage(0, damage);

                // Texts are appended, so the shown message is the greater-roll text followed by
                // the outcome text.
                action += outer.getString(R.string.text_guardiano_335);

                Log.d(FightFragment.TAG, "To remove weapon");
                // Weapon 1 is never removed. The removal uses the current selection, so
                // selectedWeapon must fall back to 1 only afterwards.
                if (outer.selectedWeapon != 1) {

                    Log.d(FightFragment.TAG, "Weapon != 1");
                    GameProgressStore.removeWeapon(outer.getActivity(), outer.selectedWeapon);

                    // The stored weapon list and the text panel are both told of the removal.
                    outer.returnListener.removeWeapon();

                    outer.selectedWeapon = 1;

                }

            } else { //Deals 3 damage

                action += outer.getString(R.string.text_guardiano_336);

                outer.applyDamage(0, 3);

            }

            outer.resultText.setText(action);
            GamePrefs.setFightText(outer.getActivity(), action);

        } else {

            GameProgressStore.setGreaterDice(outer.getActivity(), 0);

            action = outer.getString(R.string.text_dice_surgery_lesser_296);

            outer.resultText.setText(action);
            GamePrefs.setFightText(outer.getActivity(), action);

        }

        outer.fightAgainButton.setVisibility(View.GONE);
        outer.fightImage.setClickable(true);

        //Disable guardian and end fight
        outer.guardianFightActive = false;
        GamePrefs.setGuardianoTurn(outer.getActivity(), 0);

        GamePrefs.setTurnSurgeryState(outer.getActivity(), 0);
    }

}
