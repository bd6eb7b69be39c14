package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final BookmarkClickListener2 owner;

    DismissDialogListener4(BookmarkClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Only closes the fight notice; no bookmark is written.
        dialog.cancel();
    }
}
