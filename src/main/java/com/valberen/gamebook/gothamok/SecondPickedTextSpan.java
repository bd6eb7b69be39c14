/*
 * Clickable span that loads the chapter whose id is at the index fixed at construction. The index
 * must lie inside the array, and the span is drawn with the three colors passed to TextSpan.
 */
package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

class SecondPickedTextSpan extends TextSpan
{ 
    ChapterFragment outer;	
	String[] texts;
	int index;

    SecondPickedTextSpan(ChapterFragment outer, int textColor, int unclickedColor, int clickedColor,
		            String[] texts, int index) 
    { 
       super(textColor, unclickedColor, clickedColor);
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
       // Set after the parent's draw state, so the colors remain but the underline is removed.
       ds.setUnderlineText(false);
    }   
}
