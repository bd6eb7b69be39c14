/*
 * Dismisses the dialog it is attached to by cancelling it when the button is pressed, and changes
 * no game state.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class BookmarkInFightOkListener implements DialogInterface.OnClickListener {
    final SaveBookmarkClickListener owner;

    BookmarkInFightOkListener(SaveBookmarkClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
