/*
 * Starts a retry of the surgery step without rolling. It makes the fight-again button visible,
 * saves turn surgery state 6, shows and saves the surgery text and applies damage with 2 as the
 * second argument. It then gives the button to SurgeryRetryRollListener, which rolls with this
 * listener's Random.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.GamePrefs;

import java.util.Random;

class SurgeryRetryListener implements View.OnClickListener
{
    final Random random;
    final FightFragment screen;

    SurgeryRetryListener(FightFragment fightFragment, Random diceRandom)
    {
        screen = fightFragment;
        random = diceRandom;
    }

    @Override
    public void onClick(View view)
    {
        screen.fightAgainButton.setVisibility(View.VISIBLE);
        GamePrefs.setTurnSurgeryState(screen.getActivity(), 6);
        String lostTwo = screen.getString(R.string.text_surgery_299);
        screen.resultText.setText(lostTwo);
        GamePrefs.setFightText(screen.getActivity(), lostTwo);
        screen.applyDamage(0, 2);
        screen.fightAgainButton.setOnClickListener(new SurgeryRetryRollListener(this));
    }
}
