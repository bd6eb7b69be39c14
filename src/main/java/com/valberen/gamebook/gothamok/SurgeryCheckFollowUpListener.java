/*
 * Makes the second speed roll of a surgery check. SurgeryCheckListener sets it up after a first
 * roll that did not exceed speed. It rolls 1 to 12 with the parent's Random and shows and saves
 * one of two result texts, depending on whether the roll is above the character's speed. Either
 * way it ends the surgery sequence without changing speed.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

class SurgeryCheckFollowUpListener implements View.OnClickListener
{
    final SurgeryCheckListener parent;

    SurgeryCheckFollowUpListener(SurgeryCheckListener checkListener)
    {
        parent = checkListener;
    }

    @Override
    public void onClick(View view)
    {
        int roll = parent.random.nextInt(12) + 1;
        int speed = CharacterPreferences.getSpeed(parent.screen.getActivity());

        if (roll > speed)
        {
            String text = parent.screen.getString(R.string.text_dice_surgery_greater_298b);
            parent.screen.resultText.setText(text);
            GamePrefs.setFightText(parent.screen.getActivity(), text);
        }
        else
        {
            String text = parent.screen.getString(R.string.text_dice_surgery_lesser_298b);
            parent.screen.resultText.setText(text);
            GamePrefs.setFightText(parent.screen.getActivity(), text);
        }

        parent.screen.fightAgainButton.setVisibility(View.GONE);
        parent.screen.fightImage.setClickable(true);
        parent.screen.surgeryFightActive = false;
        GamePrefs.setSurgeryTurn(parent.screen.getActivity(), 0);
        GamePrefs.setTurnSurgeryState(parent.screen.getActivity(), 0);
    }
}
