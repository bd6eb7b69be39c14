/*
 * Loads the chapter whose id is the fourth entry of the array, so the array needs at least four
 * entries or the click throws.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class FourthOptionListener implements View.OnClickListener
{
    ChapterFragment outer;
    String[] texts;
    
    FourthOptionListener(ChapterFragment outer, String[] texts) { this.outer = outer;
                                                                  this.texts = texts;
                                                                }
      
    @Override
    public void onClick(View v)
    {  outer.loadChapterFromId(texts[3]);
    } 
}
