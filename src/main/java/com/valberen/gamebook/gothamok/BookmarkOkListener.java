/*
 * OK handler for the no-bookmark notice; it only cancels the dialog, since there is nothing to
 * restore.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class BookmarkOkListener implements DialogInterface.OnClickListener {

    final BookmarkClickListener parent;

    BookmarkOkListener(BookmarkClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();


    }

}
