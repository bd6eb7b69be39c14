/*
 * Handles a dialog button by cancelling the dialog and writing nothing, so any existing bookmark
 * stays as it was.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class OverwriteBookmarkCancelListener implements DialogInterface.OnClickListener {
    final SaveBookmarkClickListener owner;

    OverwriteBookmarkCancelListener(SaveBookmarkClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
