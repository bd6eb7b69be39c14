/*
 * Closes the dialog whose button was pressed; the button index is ignored and no game state
 * changes.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class HealthGameOverDismissListener implements DialogInterface.OnClickListener
{
    final FightFragment screen;

    HealthGameOverDismissListener(FightFragment fightFragment)
    {
        screen = fightFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
