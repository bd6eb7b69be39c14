/*
 * Clickable span that loads the chapter whose id is at the stored index rather than at a fixed
 * position. The index must lie inside the array, and the span is drawn with the three colors
 * handed to TextSpan.
 */
package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

class ThirdPickedTextSpan extends TextSpan
{ 
    ChapterFragment outer;	
	String[] texts;
	int index;
     
    ThirdPickedTextSpan(ChapterFragment outer, int textColor, int unclickedColor, int clickedColor,
		        String[] texts, int index) { super(textColor, unclickedColor, clickedColor);
		                                      this.outer = outer;
		                                      this.texts = texts; 
		                                      this.index = index;
		                                     }
     
    @Override
    public void onClick(View v)
    { 
       outer.loadChapterFromId(texts[index]);
    }
   
    @Override
    public void updateDrawState(TextPaint ds)
    {
      super.updateDrawState(ds);
      // Runs after the parent's draw state, so the link keeps its colors but shows no underline.
      ds.setUnderlineText(false);
    }   
}
