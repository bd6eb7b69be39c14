/*
 * Opens SettingsActivity from the settings button. When sound is on, it first plays the standard
 * button sound from the expansion file. That sound is started and left playing while the new
 * activity is launched.
 */
package com.valberen.gamebook.gothamok;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class SettingsButtonListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.soundOn) {
            Uri sound = ExpansionAPEZProvider.getContentUri("sounds/button_standard.mp3");
            // Each click releases the previous player in activity.mediaPlayer and stores a new
            // one there.
            if (activity.mediaPlayer != null) activity.mediaPlayer.release();
            activity.mediaPlayer = MediaPlayer.create(activity.activity, sound);
            activity.mediaPlayer.start();
        }

        // The sound player and the intent both use activity.activity as their context, while
        // startActivity is called on activity itself.
        Intent intent = new Intent(activity.activity, SettingsActivity.class);

        Log.d(MainActivity.logTag, "Here start Settings");

        activity.startActivity(intent);
    }
}
