/*
 * Each click opens a new summary dialog with no title that can be cancelled. The window feature is
 * requested before show, as Android requires it before the dialog's content is set.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;
import android.view.Window;

import com.valberen.gamebook.gothamok.dialog.SummaryListDialog;

class OpenSummaryListener implements View.OnClickListener
{
	ControlsFragment outer;
	
	OpenSummaryListener(ControlsFragment outer) { this.outer = outer; }
	 
	@Override
	public void onClick(View v)
	{
	  SummaryListDialog slDialog = new SummaryListDialog(outer.getActivity()); 
	  slDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  slDialog.setCancelable(true);
	  slDialog.show();
	}   
}
