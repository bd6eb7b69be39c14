/*
 * Ends the fight by surrender. It zeroes and saves the first adversary's strength, refreshes the
 * bars and clears the saved fight text. It then sets speed to 6 and shows chapter 302, using the
 * fragment's chapterWinFromDb flag. These are the same steps as EggLaunchDeathListener, bound
 * directly to FightFragment.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

class SurrenderListener implements View.OnClickListener {
    final FightFragment outer;

    SurrenderListener(FightFragment fightFragment) {
        this.outer = fightFragment;
    }

    @Override
    public void onClick(View v) {

        Adversary enemy = outer.adversaries[0];
        enemy.setStrength(0);
        GamePrefs.setEnemy1Strength(outer.getActivity(), enemy.getStrength());
        outer.updateProgressBars();

        GamePrefs.setFightText(outer.getActivity(), "");

        //here, we redirect to chapter 302
        outer.chapterWin = 302;
        CharacterPreferences.setSpeed(outer.getActivity(), 6);
        outer.returnListener.showScreen(outer.chapterWin, outer.chapterWinFromDb);


    }

}
