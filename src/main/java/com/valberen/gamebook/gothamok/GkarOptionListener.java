/*
 * On click, goes to chapter 189, passing the fragment's current chapter as the second argument.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class GkarOptionListener implements View.OnClickListener
{ 
  RandomAdventureListener outer;
  
  GkarOptionListener(RandomAdventureListener outer) { this.outer = outer; }
  
  @Override
  public void onClick(View v)
  { outer.outer.goToChapter(189, outer.outer.chapter);
  }  
}
