/*
 * Makes the first speed roll of a surgery check. A roll of 1 to 12 above the character's speed
 * shows the greater text, lowers speed by 1 and ends the surgery sequence. Any other roll shows
 * the lesser text and gives the fight-again button to SurgeryCheckFollowUpListener, which rolls
 * once more with this listener's Random and screen.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

import java.util.Random;

class SurgeryCheckListener implements View.OnClickListener
{
    final Random random;
    final FightFragment screen;

    SurgeryCheckListener(FightFragment fightFragment, Random diceRandom)
    {
        screen = fightFragment;
        random = diceRandom;
    }

    @Override
    public void onClick(View view)
    {
        // nextInt(12) returns 0 to 11, so roll is 1 to 12. With speed 7, rolls 8 to 12 take the
        // first branch and rolls 1 to 7 the second.
        int roll = random.nextInt(12) + 1;
        int speed = CharacterPreferences.getSpeed(screen.getActivity());

        if (roll > speed)
        {
            String text = screen.getString(R.string.text_dice_surgery_greater_298);
            screen.resultText.setText(text);
            GamePrefs.setFightText(screen.getActivity(), text);
            CharacterPreferences.setSpeed(screen.getActivity(), speed - 1);
            screen.fightAgainButton.setVisibility(View.GONE);
            screen.fightImage.setClickable(true);
            screen.surgeryFightActive = false;
            GamePrefs.setSurgeryTurn(screen.getActivity(), 0);
            GamePrefs.setTurnSurgeryState(screen.getActivity(), 0);
        }
        else
        {
            String text = screen.getString(R.string.text_dice_surgery_lesser_298);
            screen.resultText.setText(text);
            GamePrefs.setFightText(screen.getActivity(), text);
            screen.fightAgainButton.setOnClickListener(new SurgeryCheckFollowUpListener(this));
        }
    }
}
