/*
 * Rolls 1 to 12 against the character's speed after saving turn surgery state 6. A higher roll
 * records greater dice 1 and applies damage with 2 as the second argument, without changing the
 * shown text or the fight-again button's listener. Any other roll records 0, shows and saves the
 * lesser text and ends the surgery sequence.
 */
package com.valberen.gamebook.gothamok;

import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class SurgeryLoseAgainListener implements View.OnClickListener
{
    final Random random;
    final FightFragment screen;

    SurgeryLoseAgainListener(FightFragment fightFragment, Random diceRandom)
    {
        screen = fightFragment;
        random = diceRandom;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setTurnSurgeryState(screen.getActivity(), 6);

        // With speed 5, rolls 6 to 12 take this branch, which is 7 of the 12 values.
        if (random.nextInt(12) + 1 > CharacterPreferences.getSpeed(screen.getActivity()))
        {
            GameProgressStore.setGreaterDice(screen.getActivity(), 1);
            Log.d(FightFragment.TAG, "LOSE 2 AGAIN");
            screen.applyDamage(0, 2);
        }
        else
        {
            GameProgressStore.setGreaterDice(screen.getActivity(), 0);
            Log.d(FightFragment.TAG, "LIBERATO 2 AGAIN");

            String libAndLostTwo = screen.getString(R.string.text_dice_surgery_lesser_299);
            screen.resultText.setText(libAndLostTwo);
            GamePrefs.setFightText(screen.getActivity(), libAndLostTwo);
            screen.fightAgainButton.setVisibility(View.GONE);
            screen.fightImage.setClickable(true);
            screen.surgeryFightActive = false;
            GamePrefs.setSurgeryTurn(screen.getActivity(), 0);
            GamePrefs.setTurnSurgeryState(screen.getActivity(), 0);
        }
    }
}
