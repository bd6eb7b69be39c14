/*
 * On click, goes to chapter 190, passing the fragment's current chapter as the second argument.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class GkarGroupOptionListener implements View.OnClickListener
{ 
  RandomAdventureListener outer;
  
  GkarGroupOptionListener(RandomAdventureListener outer) { this.outer = outer; }
  
  @Override
  public void onClick(View v)
  { outer.outer.goToChapter(190, outer.outer.chapter);
  }  
}
