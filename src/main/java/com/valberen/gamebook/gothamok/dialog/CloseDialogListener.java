/*
 * Dismisses the FullStoryDialog it holds when clicked; FullStoryDialog attaches it to the down
 * arrow.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final FullStoryDialog dialog;

    CloseDialogListener(FullStoryDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
