/*
 * Closes the dialog whose button was pressed; the button index is ignored and no game state
 * changes.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class StrengthGameOverDismissListener implements DialogInterface.OnClickListener
{
    final FightFragment screen;

    StrengthGameOverDismissListener(FightFragment f)
    {
        screen = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
