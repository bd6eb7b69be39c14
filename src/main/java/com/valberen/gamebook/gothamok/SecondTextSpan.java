/*
 * Clickable span for the second option in a chapter's text. A click loads the chapter whose id is
 * texts[1], so the array needs at least two entries.
 */
package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

class SecondTextSpan extends TextSpan
{
    ChapterFragment outer;
    String[] texts;
	
    SecondTextSpan(ChapterFragment outer, int textColor, int unclickedColor, int clickedColor,
		           String[] texts) { super(textColor, unclickedColor, clickedColor);
		                             this.outer = outer;
		                             this.texts = texts;
		                           }
    
    @Override
    public void onClick(View v) 
    {
      outer.loadChapterFromId(texts[1]);
    }
    
    @Override
    public void updateDrawState(TextPaint ds)
    {
      super.updateDrawState(ds);
      // Applied after the parent's draw state, so only the underline is dropped and the colors
      // stay.
      ds.setUnderlineText(false); 
    }
}
