/*
 * Runs when the player confirms a new game over saved progress. It plays the start-journey sound
 * when enabled and writes chapter 1 to storychaptermain in the paths_preference store. It then
 * saves all preferences and opens PagesActivity at chapter 1 as a fresh game that is not restored.
 */
package com.valberen.gamebook.gothamok;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class NewGameConfirmListener implements DialogInterface.OnClickListener {

    final NewGameClickListener parent;

    NewGameConfirmListener(NewGameClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {

        if (parent.activity.soundOn) {
            Uri homeSound = ExpansionAPEZProvider.getContentUri("sounds/button_startyourjourney.mp3");
            if (parent.activity.mediaPlayer != null) parent.activity.mediaPlayer.release();
            parent.activity.mediaPlayer = MediaPlayer.create(parent.activity.activity, homeSound);
            parent.activity.mediaPlayer.start();
        }

        SharedPreferences sharedChaptPref = parent.activity.getSharedPreferences(
                "paths_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorChapt = sharedChaptPref.edit();
        editorChapt.putInt("storychaptermain", 1);
        // commit writes synchronously, so the chapter reset is stored before saveAllPreferences
        // runs and before PagesActivity starts.
        editorChapt.commit();
        parent.activity.saveAllPreferences();
        Intent myIntent = new Intent(parent.activity.activity, PagesActivity.class);
        // The chapter is fixed at 1 rather than read back, matching the value just written.
        myIntent.putExtra("current_chapter", 1);
        myIntent.putExtra("is_restored", false);
        Log.d(MainActivity.logTag, "Here start NEW");
        parent.activity.startActivity(myIntent);


    }

}
