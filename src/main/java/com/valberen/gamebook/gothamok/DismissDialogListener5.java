package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

/**
 * Dismiss button listener that only cancels the dialog and changes no game state.
 */
class DismissDialogListener5 implements DialogInterface.OnClickListener {

    final BookmarkClickListener2 owner;
    
    DismissDialogListener5(BookmarkClickListener2 owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
