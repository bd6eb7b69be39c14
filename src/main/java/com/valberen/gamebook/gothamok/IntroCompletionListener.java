/*
 * Runs when the intro video ends. If the database load has finished it opens MainActivity.
 * Otherwise it sets waitingForLoad and shows a wait dialog, and IntroLoadCallback dismisses that
 * dialog and opens MainActivity when loading completes.
 */
package com.valberen.gamebook.gothamok;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;

class IntroCompletionListener implements MediaPlayer.OnCompletionListener {

    final IntroActivity activity;

    IntroCompletionListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        //We start the activity when we can, in case we can.
        if (activity.databaseLoaded) {
            Intent mainActivity = new Intent(activity, MainActivity.class);
            activity.startActivity(mainActivity);
        } else {
            activity.waitingForLoad = true;
            activity.progressDialog = ProgressDialog.show(activity.hostActivity, "Please Wait", "Loading...");
        }
    }
}
