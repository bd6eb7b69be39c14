/*
 * Closes the dialog whose button was pressed, whatever button it was, and does nothing more.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

class ChapterGameOverDismissListener implements DialogInterface.OnClickListener
{
	ChapterFragment outer;
	
	ChapterGameOverDismissListener(ChapterFragment outer) { this.outer = outer; }
	
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        dialog.dismiss();
    }
}
