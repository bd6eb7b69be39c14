/*
 * Ends the egg fight from the button that EggSurgeryListener rebinds, reaching FightFragment two
 * listener levels up. It marks the first adversary with blood, zeroes and saves its strength, and
 * refreshes the bars. It then clears the saved fight text, sets speed to 6 and shows chapter 302.
 * The blood mark is the only step that EggLaunchDeathListener does not also take.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

class EggSurgeryDeathListener implements View.OnClickListener {
    final EggSurgeryListener outer;

    EggSurgeryDeathListener(EggSurgeryListener l) {
        this.outer = l;
    }

    @Override
    public void onClick(View v) {

        Adversary enemy = outer.outer.outer.adversaries[0];
        outer.outer.outer.setAdversary1Blood();
        enemy.setStrength(0);
        GamePrefs.setEnemy1Strength(outer.outer.outer.getActivity(), enemy.getStrength());
        outer.outer.outer.updateProgressBars();

        GamePrefs.setFightText(outer.outer.outer.getActivity(), "");

        //here, we redirect to chapter 302
        outer.outer.outer.chapterWin = 302;
        CharacterPreferences.setSpeed(outer.outer.outer.getActivity(), 6);
        outer.outer.outer.returnListener.showScreen(outer.outer.outer.chapterWin, outer.outer.outer.chapterWinFromDb);
    }

}
