/*
 * Loads the chapter whose id is the first entry of the array given at construction; an empty array
 * makes the click throw.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class FirstOptionListener implements View.OnClickListener
{
    ChapterFragment outer;
    String[] texts;
    
    FirstOptionListener(ChapterFragment outer, String[] texts) { this.outer = outer;
                                                                 this.texts = texts;
                                                               }
    
    @Override
    public void onClick(View v)
    { outer.loadChapterFromId(texts[0]);
    }  
}
