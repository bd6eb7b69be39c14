/*
 * Loads the chapter whose id is the second entry of the array, so the array needs at least two
 * entries or the click throws.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class SecondOptionListener implements View.OnClickListener
{
    ChapterFragment outer;
    String[] texts;
    
    SecondOptionListener(ChapterFragment outer, String[] texts) { this.outer = outer;
                                                                  this.texts = texts;
                                                                }
      
    @Override
    public void onClick(View v)
    { outer.loadChapterFromId(texts[1]);
    } 
}
