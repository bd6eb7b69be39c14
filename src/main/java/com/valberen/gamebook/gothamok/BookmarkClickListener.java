/*
 * Handles the bookmark button on the main menu. After the optional button sound it reads the saved
 * bookmark chapter. A value of 1 or -1 counts as no bookmark and shows a notice with a single OK.
 * Any other chapter shows a non-cancelable dialog, where Cancel goes to BookmarkCancelListener and
 * OK goes to BookmarkConfirmListener, which restores that chapter.
 */
package com.valberen.gamebook.gothamok;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class BookmarkClickListener implements View.OnClickListener {

    final MainActivity activity;

    BookmarkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.soundOn) {
            Uri homeSound = ExpansionAPEZProvider.getContentUri("sounds/button_standard.mp3");
            if (activity.mediaPlayer != null) activity.mediaPlayer.release();
            activity.mediaPlayer = MediaPlayer.create(activity.activity, homeSound);
            activity.mediaPlayer.start();
        }
        // Chapters 1 and -1 both mean there is no usable bookmark here; any other value, for
        // example 42, leads to the restore prompt.
        int bmark = GameProgressStore.getBookmarkChapter(activity.activity);
        if (bmark == 1 || bmark == -1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
            builder.setTitle(activity.getString(R.string.title_bookmark_dialog));
            builder.setMessage(activity.getString(R.string.text_no_bookmark_saved))
                    .setCancelable(true)
                    .setPositiveButton("OK", new BookmarkOkListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
            builder.setTitle(activity.getString(R.string.title_bookmark_dialog));
            // The dialog is not cancelable, so the back key or an outside tap cannot close it and
            // the player has to pick Cancel or OK.
            builder.setMessage(activity.getString(R.string.text_bookmark_get))
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new BookmarkCancelListener(this))
                    .setPositiveButton("OK", new BookmarkConfirmListener(this));
            AlertDialog alert = builder.create();
            alert.show();


        }
    }


}
