/*
 * Handles the new game button. After the optional start-journey sound it checks the saved main
 * chapter. At chapter 1 there is no progress to lose, so it saves all preferences and opens
 * PagesActivity at chapter 1 as a fresh game. Otherwise it asks for confirmation:
 * NewGameConfirmListener resets the chapter and starts over, and NewGameCancelListener keeps the
 * progress.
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

class NewGameClickListener implements View.OnClickListener {

    final MainActivity activity;

    NewGameClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        int chapter = GameProgressStore.getStoryChapterMain(activity);
        if (activity.soundOn) {
            Uri homeSound = ExpansionAPEZProvider.getContentUri("sounds/button_startyourjourney.mp3");
            if (activity.mediaPlayer != null) activity.mediaPlayer.release();
            activity.mediaPlayer = MediaPlayer.create(activity.activity, homeSound);
            activity.mediaPlayer.start();
        }


        // Any chapter other than 1, for example 15, is saved progress that the confirm path resets
        // to 1, so the player must confirm first.
        if (chapter != 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
            builder.setTitle(activity.getString(R.string.title_start_new_game));
            builder.setMessage(activity.getString(R.string.start_new_game))
                    .setCancelable(false)
                    .setPositiveButton("OK", new NewGameConfirmListener(this))
                    .setNegativeButton("Cancel", new NewGameCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();

        } else {

            activity.saveAllPreferences();
            Intent myIntent = new Intent(activity.activity, PagesActivity.class);
            myIntent.putExtra("current_chapter", chapter);
            // is_restored is false for a fresh start; chapter is always 1 here because of the
            // check above.
            myIntent.putExtra("is_restored", false);
            Log.d(MainActivity.logTag, "Here start");
            activity.startActivity(myIntent);

        }


    }


}
