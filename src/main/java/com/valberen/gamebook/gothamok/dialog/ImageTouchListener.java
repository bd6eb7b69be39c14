/*
 * Logs pointer-down touch events on the dialog image without consuming them, since it always
 * returns false.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {

    final ImageDialog dialog;

    ImageTouchListener(ImageDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The masked action is needed to detect a second finger, because its raw action also
        // carries the pointer index.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            Log.d(ImageDialog.TAG, "ACTION POINTER DOWN");
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(ImageDialog.TAG, "ACTION DOWN");
        }
        return false;
    }
}
