/*
 * Starts the MediaPlayer given as the first argument from the background step. FightClickListener
 * runs it on the thread pool executor with the player stored in sounds[4].
 */
package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.os.AsyncTask;

class SoundTask extends AsyncTask<MediaPlayer, Void, Void> {
    final FightFragment screen;

    SoundTask(FightFragment screen) {
        this.screen = screen;
    }

    @Override
    protected Void doInBackground(MediaPlayer... mp) {
        mp[0].start();
        return null;
    }
}
