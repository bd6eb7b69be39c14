package com.valberen.gamebook.gothamok;

import android.content.Intent;
import android.util.Log;

/**
 * Runs when DatabaseLoadTask finishes. The touch and completion listeners check the flag set here
 * before starting MainActivity.
 */
class IntroLoadCallback implements LoadCallback {

    final IntroActivity activity;

    IntroLoadCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete() {
        Log.d(IntroActivity.logTag, "LOAD DB COMPLETED");

        //We don't try to start the main activity if complete, unless we
        //click on the button (waitingForLoad is set to true).
        activity.databaseLoaded = true;

        // waitingForLoad is set by a tap or by the video's end. Either has already shown the wait
        // dialog, which must be closed before leaving.
        if (activity.waitingForLoad) {

            //IMPORTANT: We hide the progress dialog if we click on the button and the DB is not yet finished
            activity.progressDialog.dismiss();
            Intent mainActivity = new Intent(activity, MainActivity.class);
            activity.startActivity(mainActivity);
        }
    }
}
