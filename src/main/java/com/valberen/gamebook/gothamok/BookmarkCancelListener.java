/*
 * Negative-button handler for the bookmark restore dialog; it only cancels the dialog, leaving
 * saved progress as it was.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class BookmarkCancelListener implements DialogInterface.OnClickListener {

    final BookmarkClickListener parent;

    BookmarkCancelListener(BookmarkClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();


    }

}
