/*
 * Opens the second cover concept image, read by its path inside the expansion file through
 * ExpansionAPEZProvider, in an ImageDialog over the extras activity.
 */
package com.valberen.gamebook.gothamok;

import android.net.Uri;
import android.view.View;

import com.valberen.gamebook.gothamok.dialog.ImageDialog;
import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

class OpenConceptCover2Listener implements View.OnClickListener {

    final ExtrasActivity activity;

    OpenConceptCover2Listener(ExtrasActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Uri uri = ExpansionAPEZProvider.getContentUri(
                "other_images/concept_cover_2a_zoom.jpg");
        // A new dialog is built on each tap, and the black no-title fullscreen theme makes it
        // cover the whole screen.
        ImageDialog imageDialog = new ImageDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen, uri);
        imageDialog.show();
    }
}
