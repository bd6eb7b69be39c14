/*
 * Clears the fragment's dice and restore flags, hides the dice frame, then goes to the stored win
 * chapter from the current chapter.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class ResumeAfterEventListener implements View.OnClickListener
{
   	ChapterFragment outer;	

    ResumeAfterEventListener(ChapterFragment outer) { this.outer = outer; }
    
    @Override
    public void onClick(View v)
    { 
       outer.diceThrown = false;
       outer.isRestored = false;  
       outer.diceButtonFrame.setVisibility(View.GONE); 
       outer.goToChapter(outer.winChapter, outer.chapter);
    }
}
