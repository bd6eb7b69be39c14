package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.net.Uri;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class IntroErrorListener implements MediaPlayer.OnErrorListener {

    final IntroActivity activity;
    boolean retried;

    IntroErrorListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // On the first playback error, the standard video is tried from the expansion file. A
        // failure of that copy moves on as the video's end does.
        if (retried) {
            new IntroCompletionListener(activity).onCompletion(mp);
            return true;
        }
        retried = true;
        Uri uri = ExpansionAPEZProvider.getContentUri("gothamok.mp4");
        activity.videoView.setVideoURI(uri);
        activity.videoView.start();

        //If we return false, the VideoView displays the error dialog (which cannot be dismissed).
        //If we return true, then the error is handled by us.
        return true;
    }
}
