/*
 * Cancel button of the dialog built by SaveBookmarkClickListener; it closes that dialog and saves
 * nothing.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class SaveBookmarkCancelListener implements DialogInterface.OnClickListener {

    final SaveBookmarkClickListener owner;
    
    SaveBookmarkCancelListener(SaveBookmarkClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
