/*
 * Makes the surgery roll that is tested against combativeness rather than speed, after saving turn
 * surgery state 4. A roll of 1 to 12 above combativeness shows the greater text, applies a second
 * die of 1 to 6 through applyDamage and records greater dice 1. Any other roll shows the lesser
 * text and records 0. Both outcomes then end the surgery sequence.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class SurgeryRollListener implements View.OnClickListener
{
    final Random random;
    final FightFragment screen;

    SurgeryRollListener(FightFragment fightFragment, Random diceRandom)
    {
        screen = fightFragment;
        random = diceRandom;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setTurnSurgeryState(screen.getActivity(), 4);

        if (random.nextInt(12) + 1 > CharacterPreferences.getCombativeness(screen.getActivity()))
        {
            String text = screen.getString(R.string.text_dice_surgery_greater_296);
            screen.resultText.setText(text);
            GamePrefs.setFightText(screen.getActivity(), text);
            // nextInt(6) gives 0 to 5, so damage is 1 to 6, and both dice come from the same
            // Random.
            int damage = random.nextInt(6) + 1;
            screen.applyDamage(0, damage);
            GameProgressStore.setGreaterDice(screen.getActivity(), 1);
        }
        else
        {
            String text = screen.getString(R.string.text_dice_surgery_lesser_296);
            screen.resultText.setText(text);
            GamePrefs.setFightText(screen.getActivity(), text);
            GameProgressStore.setGreaterDice(screen.getActivity(), 0);
        }

        screen.fightAgainButton.setVisibility(View.GONE);
        screen.fightImage.setClickable(true);
        screen.surgeryFightActive = false;
        GamePrefs.setSurgeryTurn(screen.getActivity(), 0);
        GamePrefs.setTurnSurgeryState(screen.getActivity(), 0);
    }
}
