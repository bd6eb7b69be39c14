package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.DialogCallback;

/**
 * Called when chapter 7's symbols are opened: hides the dice frame, then jumps to chapter 350.
 */
class SymbolsSolvedCallback implements DialogCallback
{
   	ChapterFragment outer;	 
	
   	SymbolsSolvedCallback(ChapterFragment outer) { this.outer = outer; }
   	
    @Override
    public void onConfirm()
    { 
       outer.diceButtonFrame.setVisibility(View.GONE);
       outer.goToChapter(350, 7);
    }
}
