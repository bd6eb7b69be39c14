/*
 * Switches the story picture to its second zoom drawable, then shows the left arrow and hides the
 * right one, so the only move offered is zooming back out.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

import com.valberen.gamebook.gothamok.R;

class ZoomInListener implements View.OnClickListener {

    final FullStoryDialog dialog;

    ZoomInListener(FullStoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.storyImage.setBackgroundDrawable(dialog.context.getResources().getDrawable(R.drawable.story03_zoom2));
        dialog.arrowLeft.setVisibility(View.VISIBLE);
        dialog.arrowRight.setVisibility(View.GONE);
    }
}
