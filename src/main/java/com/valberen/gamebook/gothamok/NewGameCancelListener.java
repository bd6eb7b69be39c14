/*
 * Cancel handler for the start-new-game confirmation; it only cancels the dialog, so the saved
 * chapter is kept.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class NewGameCancelListener implements DialogInterface.OnClickListener {

    final NewGameClickListener parent;

    NewGameCancelListener(NewGameClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }

}
