/*
 * Makes the speed roll of the state-5 surgery step. It saves turn surgery state 5, rolls 1 to 12
 * against speed and records the outcome with GameProgressStore.setGreaterDice. A higher roll shows
 * the greater text and gives the fight-again button to SurgeryFollowUpListener, which goes on
 * through state 6 to SurgeryFinalRollListener's roll at state 7. Any other roll shows the lesser
 * text and ends the sequence.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class SurgeryRollAgainListener implements View.OnClickListener
{
    final Random random;
    final FightFragment screen;

    SurgeryRollAgainListener(FightFragment fightFragment, Random diceRandom)
    {
        screen = fightFragment;
        random = diceRandom;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setTurnSurgeryState(screen.getActivity(), 5);

        if (random.nextInt(12) + 1 > CharacterPreferences.getSpeed(screen.getActivity()))
        {
            GameProgressStore.setGreaterDice(screen.getActivity(), 1);
            String text = screen.getString(R.string.text_dice_surgery_greater_297);
            screen.resultText.setText(text);
            GamePrefs.setFightText(screen.getActivity(), text);
            screen.fightAgainButton.setOnClickListener(new SurgeryFollowUpListener(this));
        }
        else
        {
            GameProgressStore.setGreaterDice(screen.getActivity(), 0);
            String text = screen.getString(R.string.text_dice_surgery_lesser_297);
            screen.resultText.setText(text);
            GamePrefs.setFightText(screen.getActivity(), text);
            // Ending the sequence hides the fight-again button, makes the fight image clickable
            // again, clears surgeryFightActive and zeroes both saved surgery counters.
            screen.fightAgainButton.setVisibility(View.GONE);
            screen.fightImage.setClickable(true);
            screen.surgeryFightActive = false;
            GamePrefs.setSurgeryTurn(screen.getActivity(), 0);
            GamePrefs.setTurnSurgeryState(screen.getActivity(), 0);
        }
    }
}
