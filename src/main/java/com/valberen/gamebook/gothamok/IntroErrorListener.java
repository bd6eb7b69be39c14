package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.net.Uri;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class IntroErrorListener implements MediaPlayer.OnErrorListener {

    final IntroActivity activity;

    IntroErrorListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // On any playback error, the same video is retried from the expansion file. The error
        // listener is not removed, so a failure of this copy runs this handler again.
        Uri uri = ExpansionAPEZProvider.getContentUri("gothamok.mp4");
        activity.videoView.setVideoURI(uri);
        activity.videoView.start();

        //If we return false, the VideoView displays the error dialog (which cannot be dismissed).
        //If we return true, then the error is handled by us.
        return true;
    }
}
