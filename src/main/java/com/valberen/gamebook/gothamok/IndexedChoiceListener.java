package com.valberen.gamebook.gothamok;

import android.view.View;

/**
 * Jumps to the fixed chapter number given at construction, passing the current chapter along.
 */
class IndexedChoiceListener implements View.OnClickListener
{
  ChapterFragment outer;
  int index;
  
  IndexedChoiceListener(ChapterFragment outer, int index) { this.outer = outer;
                                                            this.index = index;
                                                          }
  
  @Override
  public void onClick(View v)
  { outer.goToChapter(index, outer.chapter);
  }
  
 }
