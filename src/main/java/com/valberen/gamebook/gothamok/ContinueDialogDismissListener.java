/*
 * OK handler for the no-saved-game notice from the continue button; it only cancels the dialog and
 * starts nothing.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class ContinueDialogDismissListener implements DialogInterface.OnClickListener {

    final ContinueClickListener parent;

    ContinueDialogDismissListener(ContinueClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }

}
