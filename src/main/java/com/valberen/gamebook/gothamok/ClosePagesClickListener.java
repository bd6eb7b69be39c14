/*
 * Close button of the pages screen: it builds a player for the standard button sound, stores it in
 * the activity's mediaPlayer field and then finishes the activity.
 */
package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class ClosePagesClickListener implements View.OnClickListener {

    final PagesActivity activity;

    ClosePagesClickListener(PagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri homeSound = ExpansionAPEZProvider.getContentUri("sounds/button_standard.mp3");
        activity.mediaPlayer = MediaPlayer.create(activity, homeSound);
        activity.finish();
    }


}
