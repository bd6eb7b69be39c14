/*
 * Handles the continue button. It reads the main story chapter from saved progress and plays the
 * start-journey sound when sound is on. Chapter 1 means there is nothing to continue, so a
 * non-cancelable dialog tells the player to use the start option instead. Any other chapter opens
 * PagesActivity at that chapter with is_restored set.
 */
package com.valberen.gamebook.gothamok;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class ContinueClickListener implements View.OnClickListener {

    final MainActivity activity;

    ContinueClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chapter is read before the sound plays; 1 is the only value treated as no saved
        // game.
        int chapter = GameProgressStore.getStoryChapterMain(activity);
        if (activity.soundOn) {
            Uri homeSound = ExpansionAPEZProvider.getContentUri("sounds/button_startyourjourney.mp3");
            if (activity.mediaPlayer != null) activity.mediaPlayer.release();
            activity.mediaPlayer = MediaPlayer.create(activity.activity, homeSound);
            activity.mediaPlayer.start();
        }

        if (chapter == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
            builder.setTitle(activity.getString(R.string.title_no_game_saved));
            // The message joins text_no_game_saved_1, the start label from text_main_start wrapped
            // in single quotes, and text_no_game_saved_2, separated by spaces.
            builder.setMessage(activity.getString(R.string.text_no_game_saved_1) + " " + "'"
                    + activity.getString(R.string.text_main_start) + "' " + activity.getString(R.string.text_no_game_saved_2))
                    .setCancelable(false)
                    .setPositiveButton("OK", new ContinueDialogDismissListener(this));
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            Intent myIntent = new Intent(activity.activity, PagesActivity.class);
            myIntent.putExtra("current_chapter", chapter);
            myIntent.putExtra("is_restored", true);
            Log.d(MainActivity.logTag, "Here start");
            activity.startActivity(myIntent);

        }


    }


}
