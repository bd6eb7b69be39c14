/*
 * Ends the egg fight from the button that EggLaunchListener rebinds. It sets the first adversary's
 * strength to 0 and saves it, refreshes the bars and clears the saved fight text. It then sets
 * speed to 6 and shows the chapter 302 screen, using the fragment's chapterWinFromDb flag.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

class EggLaunchDeathListener implements View.OnClickListener {
    final EggLaunchListener outer;

    EggLaunchDeathListener(EggLaunchListener l) {
        this.outer = l;
    }

    @Override
    public void onClick(View v) {
        Adversary enemy = outer.outer.adversaries[0];
        enemy.setStrength(0);
        GamePrefs.setEnemy1Strength(outer.outer.getActivity(), enemy.getStrength());
        outer.outer.updateProgressBars();

        GamePrefs.setFightText(outer.outer.getActivity(), "");

        //here, we redirect to chapter 302
        outer.outer.chapterWin = 302;
        CharacterPreferences.setSpeed(outer.outer.getActivity(), 6);
        outer.outer.returnListener.showScreen(outer.outer.chapterWin, outer.outer.chapterWinFromDb);
    }

}
