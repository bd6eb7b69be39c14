package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.SymbolDialogCallback;

/**
 * Result of the wheel dialog. The current chapter decides the destination: chapter 92 has its own
 * targets, and every other chapter uses those passed with 7.
 */
class WheelResultCallback implements SymbolDialogCallback
{   
     ChapterFragment outer;	
	 
    WheelResultCallback(ChapterFragment outer) { this.outer = outer; }
    
    @Override
    public void onSuccess() 
    {
        // The dice frame is hidden before navigating, on both success and failure.
        outer.diceButtonFrame.setVisibility(View.GONE);
        if(outer.chapter == 92) 
        	outer.goToChapter(109, 92);
        else 
        	outer.goToChapter(274, 7);
    }

    @Override
    public void onFailure() 
    {
        outer.diceButtonFrame.setVisibility(View.GONE); 
        if(outer.chapter == 92) 
        	outer.goToChapter(87, 92);
        else 
        	outer.goToChapter(4, 7);
    }
    
}
