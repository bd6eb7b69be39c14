/*
 * Makes the last speed roll of the chain started by SurgeryRollAgainListener. It reaches the
 * shared screen and Random through two parent links, from SurgeryFollowUpListener to
 * SurgeryRollAgainListener. It saves turn surgery state 7 first, then rolls 1 to 12 against speed.
 * A higher roll records greater dice 1, shows the surgery text joined to the greater text and
 * applies damage with 2 as the second argument. Any other roll records 0, shows the lesser text
 * and ends the surgery sequence.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class SurgeryFinalRollListener implements View.OnClickListener
{
    final SurgeryFollowUpListener parent;

    SurgeryFinalRollListener(SurgeryFollowUpListener followUpListener)
    {
        parent = followUpListener;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setTurnSurgeryState(parent.parent.screen.getActivity(), 7);

        // A roll equal to speed ends the sequence, and with speed 12 no roll can take the first
        // branch.
        if (parent.parent.random.nextInt(12) + 1 > CharacterPreferences.getSpeed(parent.parent.screen.getActivity()))
        {
            GameProgressStore.setGreaterDice(parent.parent.screen.getActivity(), 1);
            String lostTwo =  parent.parent.screen.getString(R.string.text_surgery_299) + "\n" +
                    parent.parent.screen.getString(R.string.text_dice_surgery_greater_299);
            parent.parent.screen.resultText.setText(lostTwo);
            GamePrefs.setFightText(parent.parent.screen.getActivity(), lostTwo);
            parent.parent.screen.applyDamage(0, 2);
        }
        else
        {
            GameProgressStore.setGreaterDice(parent.parent.screen.getActivity(), 0);
            String libAndLostTwo = parent.parent.screen.getString(R.string.text_dice_surgery_lesser_299);
            parent.parent.screen.resultText.setText(libAndLostTwo);
            GamePrefs.setFightText(parent.parent.screen.getActivity(), libAndLostTwo);
            parent.parent.screen.fightAgainButton.setVisibility(View.GONE);
            parent.parent.screen.fightImage.setClickable(true);
            parent.parent.screen.surgeryFightActive = false;
            GamePrefs.setSurgeryTurn(parent.parent.screen.getActivity(), 0);
            GamePrefs.setTurnSurgeryState(parent.parent.screen.getActivity(), 0);
        }
    }
}
