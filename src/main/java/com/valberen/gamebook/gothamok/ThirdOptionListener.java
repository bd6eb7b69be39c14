/*
 * Loads the chapter whose id is the third entry of the array; the array needs at least three
 * entries.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class ThirdOptionListener implements View.OnClickListener
{
    ChapterFragment outer;
    String[] texts;
    
    ThirdOptionListener(ChapterFragment outer, String[] texts) { this.outer = outer;
                                                                 this.texts = texts;
                                                               }
      
    @Override
    public void onClick(View v)
    { outer.loadChapterFromId(texts[2]);
    } 
}
