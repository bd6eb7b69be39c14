package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.os.AsyncTask;

// Plays one of the story screen's sounds off the main thread
class MediaPlayerTask extends AsyncTask<MediaPlayer, Void, Void> {
    final ChapterFragment activity;
    MediaPlayerTask(final ChapterFragment activity) {
        this.activity = activity;
    }
    /**
     * Starts only params[0] on the background thread; empty params throws.
     */
    protected Void play(MediaPlayer... params) {
        MediaPlayer mp = params[0];
        mp.start(); // start playback
        return null;
    }
    @Override
    protected Void doInBackground(MediaPlayer... params) {
        return play(params);
    }
}
