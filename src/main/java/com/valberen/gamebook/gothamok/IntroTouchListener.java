/*
 * Lets a tap skip the intro. On the press it stops the video, sets waitingForLoad, and then either
 * opens MainActivity at once or shows a wait dialog. Because waitingForLoad is already set, a load
 * that completes later dismisses the dialog and opens MainActivity through IntroLoadCallback.
 */
package com.valberen.gamebook.gothamok;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class IntroTouchListener implements View.OnTouchListener {

    final IntroActivity activity;

    IntroTouchListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap's press skips the rest of the intro video; its other events are only consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
        activity.videoView.stopPlayback();

        activity.waitingForLoad = true;

        if (activity.databaseLoaded) {
            Intent mainActivity = new Intent(activity, MainActivity.class);
            activity.startActivity(mainActivity);
        } else {
            activity.progressDialog = ProgressDialog.show(activity.hostActivity, "Please Wait", "Loading...");
        }
        return true;
    }
}
