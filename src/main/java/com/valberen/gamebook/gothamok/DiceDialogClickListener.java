/*
 * Each click builds and shows a new dice dialog that can't be cancelled. The dialog uses the
 * fragment's shared dice listener and the text and value fixed at construction.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.DiceDialog;

class DiceDialogClickListener implements View.OnClickListener
{
   	ChapterFragment outer;	
	int value;
	String text;
	
    DiceDialogClickListener(ChapterFragment outer, String text, int value) 
    {
       this.outer = outer;
       this.text = text;
       this.value = value;
    }
     
    @Override
    public void onClick(View v)
    {
      DiceDialog dice = new DiceDialog(outer.getActivity(), outer.diceListener, text, 
    		                            value);
      dice.setCancelable(false);
      dice.show();
    }
   
}
