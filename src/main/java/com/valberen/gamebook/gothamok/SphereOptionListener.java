/*
 * On click, goes to chapter 191, passing the fragment's current chapter as the second argument.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class SphereOptionListener implements View.OnClickListener
{ 
  RandomAdventureListener outer;
  
  SphereOptionListener(RandomAdventureListener outer) { this.outer = outer; }
  
  @Override
  public void onClick(View v)
  { outer.outer.goToChapter(191, outer.outer.chapter);
  }  
}
