/*
 * Dialog button handler whose click only dismisses the dialog it was pressed on, whatever button
 * index arrives.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class RestoredGameOverDismissListener implements DialogInterface.OnClickListener {

    final FightFragment screen;

    RestoredGameOverDismissListener(FightFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
