/*
 * Makes the roll that follows SurgeryRetryListener, using that listener's screen and Random. It
 * saves turn surgery state 7, then rolls 1 to 12 against speed. A higher roll records greater dice
 * 1, shows and saves the surgery text joined by a newline to the greater text, and applies damage
 * with 2 as the second argument. Any other roll records 0, shows the lesser text and ends the
 * surgery sequence.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class SurgeryRetryRollListener implements View.OnClickListener
{
    final SurgeryRetryListener parent;

    SurgeryRetryRollListener(SurgeryRetryListener retryListener)
    {
        parent = retryListener;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setTurnSurgeryState(parent.screen.getActivity(), 7);

        // A roll equal to speed counts as not greater, so with speed 9 only 10, 11 and 12 take
        // this branch.
        if (parent.random.nextInt(12) + 1 > CharacterPreferences.getSpeed(parent.screen.getActivity()))
        {
            GameProgressStore.setGreaterDice(parent.screen.getActivity(), 1);
            String lostTwoAndGain = parent.screen.getString(R.string.text_surgery_299) + "\n" +
                    parent.screen.getString(R.string.text_dice_surgery_greater_299);
            GamePrefs.setFightText(parent.screen.getActivity(), lostTwoAndGain);
            parent.screen.resultText.setText(lostTwoAndGain);
            parent.screen.applyDamage(0, 2);
        }
        else
        {
            GameProgressStore.setGreaterDice(parent.screen.getActivity(), 0);
            String libAndLostTwo = parent.screen.getString(R.string.text_dice_surgery_lesser_299);
            parent.screen.resultText.setText(libAndLostTwo);
            GamePrefs.setFightText(parent.screen.getActivity(), libAndLostTwo);
            parent.screen.fightAgainButton.setVisibility(View.GONE);
            parent.screen.fightImage.setClickable(true);
            parent.screen.surgeryFightActive = false;
            GamePrefs.setSurgeryTurn(parent.screen.getActivity(), 0);
            GamePrefs.setTurnSurgeryState(parent.screen.getActivity(), 0);
        }
    }
}
