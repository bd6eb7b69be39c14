/*
 * On click, opens a full-screen, title-less ImageDialog on the host activity, showing the image at
 * the URI given at construction.
 */
package com.valberen.gamebook.gothamok;

import android.net.Uri;
import android.view.View;

import com.valberen.gamebook.gothamok.dialog.ImageDialog;

class ImageDialogClickListener implements View.OnClickListener {
    final ChapterFragment activity;
    final Uri imageUri;
    ImageDialogClickListener(ChapterFragment activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }
    @Override
    public void onClick(View v) {
        new ImageDialog(activity.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen, imageUri).show();
    }
}
