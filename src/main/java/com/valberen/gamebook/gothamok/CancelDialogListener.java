package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BookmarkClickListener2 owner;

    CancelDialogListener(BookmarkClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Closes the overwrite prompt and leaves the existing bookmark unchanged.
        dialog.cancel();
    }
}
