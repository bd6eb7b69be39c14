/*
 * Runs after SurgeryRollAgainListener's greater roll without rolling. It saves turn surgery state
 * 6, shows and saves the surgery text and applies damage with 2 as the second argument. Then it
 * gives the fight-again button to SurgeryFinalRollListener for the next press.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.GamePrefs;

class SurgeryFollowUpListener implements View.OnClickListener
{
    final SurgeryRollAgainListener parent;

    SurgeryFollowUpListener(SurgeryRollAgainListener rollAgainListener)
    {
        parent = rollAgainListener;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setTurnSurgeryState(parent.screen.getActivity(), 6);

        String lostTwo = parent.screen.getString(R.string.text_surgery_299);
        parent.screen.resultText.setText(lostTwo);
        GamePrefs.setFightText(parent.screen.getActivity(), lostTwo);
        parent.screen.applyDamage(0, 2);
        parent.screen.fightAgainButton.setOnClickListener(new SurgeryFinalRollListener(this));
    }
}
