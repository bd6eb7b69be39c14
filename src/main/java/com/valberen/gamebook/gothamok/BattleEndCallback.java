package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.DialogCallback;

/**
 * Called when the battle ends: hides the dice frame, then jumps to chapter 350.
 */
class BattleEndCallback implements DialogCallback
{
   	ChapterFragment outer;	 
	
   	BattleEndCallback(ChapterFragment outer) { this.outer = outer; }
   	
    @Override
    public void onConfirm()
    { 
       outer.diceButtonFrame.setVisibility(View.GONE);
       outer.goToChapter(350, 7);
    }
}
