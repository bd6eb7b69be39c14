/*
 * Loads the chapter whose id sits at the stored index, so one class handles any position in the
 * option array. The index must lie inside the array.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class SecondPickedOptionListener implements View.OnClickListener
{
  ChapterFragment outer;
  String[] texts;
  int index; 
  
  SecondPickedOptionListener(ChapterFragment outer, String[] texts, int index) { this.outer = outer;
                                                                             this.texts = texts;
                                                                             this.index = index;
                                                                           }
  
  @Override
  public void onClick(View v)
  { outer.loadChapterFromId(texts[index]);
  }
}
