/*
 * Opens the full story text in a FullStoryDialog that covers the whole screen over the extras
 * activity.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.FullStoryDialog;

class ShowFullStoryListener implements View.OnClickListener {

    final ExtrasActivity activity;

    ShowFullStoryListener(ExtrasActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        FullStoryDialog dialog = new FullStoryDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // This keeps the back key from dismissing the story dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
