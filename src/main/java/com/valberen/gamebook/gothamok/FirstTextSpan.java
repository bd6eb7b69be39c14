/*
 * Clickable span for the first option in a chapter's text. A click loads the chapter whose id is
 * texts[0], and the span is drawn with the three colors handed to TextSpan.
 */
package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

class FirstTextSpan extends TextSpan
{ 
   	ChapterFragment outer;	
	String[] texts;

    FirstTextSpan(ChapterFragment outer, int textColor, int unclickedColor, int clickedColor,
		          String[] texts) { super(textColor, unclickedColor, clickedColor);
		                            this.outer = outer;
		                            this.texts = texts; 
		                          }
    
    @Override
    public void onClick(View v)
    { outer.loadChapterFromId(texts[0]);
    }
   
    @Override
    public void updateDrawState(TextPaint ds)
    { super.updateDrawState(ds);
      // Runs after the parent's draw state, so the colors stay while the underline is removed.
      ds.setUnderlineText(false);
    }   
}
