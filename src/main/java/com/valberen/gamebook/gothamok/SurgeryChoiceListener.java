/*
 * Resolves the surgery choice either by a speed roll or by restoring an outcome already decided.
 * When screen.attackState is 7, the state value this listener saves before rolling, no die is
 * rolled and screen.isGreater chooses the branch. Otherwise the listener saves state 7, rolls 1 to
 * 12 against speed and records the result with GameProgressStore.setGreaterDice. A greater result
 * keeps the surgery going. Any other result ends it by hiding the fight-again button, making the
 * fight image clickable and clearing the surgery flags.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class SurgeryChoiceListener implements View.OnClickListener
{
    final Random random;
    final FightFragment screen;

    SurgeryChoiceListener(FightFragment fightFragment, Random diceRandom)
    {
        screen = fightFragment;
        random = diceRandom;
    }

    @Override
    public void onClick(View view)
    {
        if (screen.attackState == 7)
        {
            // In this restoring path the greater branch refreshes the progress bars and calls
            // surgeryFirstRound instead of applying damage.
            if (screen.isGreater)
            {
                GameProgressStore.setGreaterDice(screen.getActivity(), 1);
                String lostTwoAndGain = screen.getString(R.string.text_surgery_299) + "\n" +
                        screen.getString(R.string.text_dice_surgery_greater_299);
                GamePrefs.setFightText(screen.getActivity(), lostTwoAndGain);
                screen.resultText.setText(lostTwoAndGain);
                screen.updateProgressBars();
                screen.surgeryFirstRound();
            }
            else
            {
                GameProgressStore.setGreaterDice(screen.getActivity(), 0);
                String libAndLostTwo = screen.getString(R.string.text_dice_surgery_lesser_299);
                screen.resultText.setText(libAndLostTwo);
                GamePrefs.setFightText(screen.getActivity(), libAndLostTwo);
                screen.fightAgainButton.setVisibility(View.GONE);
                screen.fightImage.setClickable(true);
                // This path resets only the surgery turn, and the saved turn surgery state keeps
                // its value.
                screen.surgeryFightActive = false;
                GamePrefs.setSurgeryTurn(screen.getActivity(), 0);
            }
        }
        else
        {
            // State 7 is saved before the roll, and it is the value the first branch tests on
            // attackState.
            GamePrefs.setTurnSurgeryState(screen.getActivity(), 7);

            if (random.nextInt(12) + 1 > CharacterPreferences.getSpeed(screen.getActivity()))
            {
                GameProgressStore.setGreaterDice(screen.getActivity(), 1);
                String lostTwoAndGain = screen.getString(R.string.text_surgery_299)  + "\n" +
                        screen.getString(R.string.text_dice_surgery_greater_299);
                screen.resultText.setText(lostTwoAndGain);
                GamePrefs.setFightText(screen.getActivity(), lostTwoAndGain);
                // Damage goes through screen.applyDamage with 2 as its second argument. The
                // fight-again button and its listener stay as they are.
                screen.applyDamage(0, 2);
            }
            else
            {
                GameProgressStore.setGreaterDice(screen.getActivity(), 0);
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
}
