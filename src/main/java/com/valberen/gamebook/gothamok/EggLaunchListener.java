/*
 * Resolves an egg launch when the fight button is pressed. A roll of 1 to 12 above the stored
 * speed deals 1 damage of type 0 to the player and records greater dice as 1. Any other roll
 * avoids the egg and records 0. The outcome text is saved and shown, and the view scrolls to the
 * top. The same button is then rebound to EggLaunchDeathListener, so its next press ends the
 * fight.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.Random;

class EggLaunchListener implements View.OnClickListener {
    final FightFragment outer;
    
    EggLaunchListener(FightFragment f) {
        this.outer = f;
    }

    @Override
    public void onClick(View v) {

        // Stores 2 in place of the 1 that FightClickListener saves when it offers the launch.
        GamePrefs.setEggLaunchedSurgery(outer.getActivity(), 2);

        String action = "";

        Random spinner = new Random();
        // Example: with speed 6, rolls 7 to 12 hit the player and rolls 1 to 6 avoid the egg.
        int diceLaunch = spinner.nextInt(12) + 1;
        if (diceLaunch > CharacterPreferences.getSpeed(outer.getActivity())) {

            action = outer.getString(R.string.text_surgery_egg_lose);
            outer.applyDamage(0, 1);

            GameProgressStore.setGreaterDice(outer.getActivity(), 1);

        } else {

            action = outer.getString(R.string.text_surgery_avoid_egg);

            GameProgressStore.setGreaterDice(outer.getActivity(), 0);


        }

        GamePrefs.setFightText(outer.getActivity(), action);
        outer.resultText.setText(action);
        outer.scrollView.scrollTo(0, 0);

        outer.fightAgainButton.setOnClickListener(new EggLaunchDeathListener(this));

    }

}
