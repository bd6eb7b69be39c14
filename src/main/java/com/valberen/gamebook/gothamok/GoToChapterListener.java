/*
 * Goes to the chapter fixed at construction. The second argument is the chapter the fragment shows
 * at click time, not at construction.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class GoToChapterListener implements View.OnClickListener
{
  ChapterFragment outer;
  int chapter;
  
  GoToChapterListener(ChapterFragment outer, int chapter) { this.outer = outer;
                                                            this.chapter = chapter;
                                                          }
  
  @Override
  public void onClick(View v)
  { outer.goToChapter(chapter, outer.chapter);
  }
  
 }
