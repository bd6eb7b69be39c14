/*
 * Runs the same egg-launch roll as EggLaunchListener, but is reached from FightClickListener's egg
 * branch, so the fragment is outer.outer. A roll of 1 to 12 above speed deals 1 damage of type 0
 * and records greater dice as 1. Otherwise it records 0. The outcome is saved, shown and scrolled
 * to the top.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class EggSurgeryListener implements View.OnClickListener {
    final FightClickListener outer;

    EggSurgeryListener(FightClickListener l) {
        this.outer = l;
    }

    @Override
    public void onClick(View v) {
        GamePrefs.setEggLaunchedSurgery(outer.outer.getActivity(), 2);

        String action = "";

        Random spinner = new Random();
        // Example: with speed 8, only rolls 9 to 12 cost the player a point.
        int diceLaunch = spinner.nextInt(12) + 1;
        if (diceLaunch > CharacterPreferences.getSpeed(outer.outer.getActivity())) {

            action = outer.outer.getString(R.string.text_surgery_egg_lose);
            outer.outer.applyDamage(0, 1);

            GameProgressStore.setGreaterDice(outer.outer.getActivity(), 1);

        } else {

            action = outer.outer.getString(R.string.text_surgery_avoid_egg);

            GameProgressStore.setGreaterDice(outer.outer.getActivity(), 0);


        }

        GamePrefs.setFightText(outer.outer.getActivity(), action);
        outer.outer.resultText.setText(action);
        outer.outer.scrollView.scrollTo(0, 0);

        // The button is rebound whatever the roll was, so its next press always goes to
        // EggSurgeryDeathListener.
        outer.outer.fightAgainButton.setOnClickListener(new EggSurgeryDeathListener(this));

    }

}
