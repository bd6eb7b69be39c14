/*
 * Restores the first zoom drawable and the arrow state FullStoryDialog sets up in onCreate, left
 * arrow hidden and right arrow shown, so zooming in is offered again.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

import com.valberen.gamebook.gothamok.R;

class ZoomOutListener implements View.OnClickListener {

    final FullStoryDialog dialog;

    ZoomOutListener(FullStoryDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Zoom back out
        dialog.storyImage.setBackgroundDrawable(dialog.context.getResources().getDrawable(R.drawable.story03_zoom1));
        dialog.arrowLeft.setVisibility(View.GONE);
        dialog.arrowRight.setVisibility(View.VISIBLE);
    }
}
