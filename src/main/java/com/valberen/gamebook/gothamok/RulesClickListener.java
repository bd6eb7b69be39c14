/*
 * Handles the rules button: when soundOn is set it plays the standard button sound, then opens
 * RulesActivity.
 */
package com.valberen.gamebook.gothamok;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class RulesClickListener implements View.OnClickListener {

    final MainActivity activity;

    RulesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.soundOn) {
            Uri homeSound = ExpansionAPEZProvider.getContentUri("sounds/button_standard.mp3");
            // Releasing the previous player first frees its resources, since the shared
            // mediaPlayer field is about to be overwritten.
            if (activity.mediaPlayer != null) activity.mediaPlayer.release();
            activity.mediaPlayer = MediaPlayer.create(activity.activity, homeSound);
            activity.mediaPlayer.start();
        }
        Intent myIntent = new Intent(activity, RulesActivity.class);
        activity.startActivity(myIntent);
    }


}
