package com.valberen.gamebook.gothamok;

import android.view.View;

/**
 * Listener to be used when the activity is finished and we wish to stop the music player.
 */
class StopAndFinishListener implements View.OnClickListener {

    final ExtrasActivity activity;

    StopAndFinishListener(ExtrasActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Music stops before finish so that playback does not outlive the activity.
        activity.musicPlayer.stop();
        activity.finish();
    }
}
