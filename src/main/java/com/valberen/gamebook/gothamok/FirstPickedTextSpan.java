/*
 * Clickable span that loads the chapter whose id is at the index given at construction, so it can
 * point at any entry of the option array. It is drawn with the three colors passed to TextSpan.
 */
package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

class FirstPickedTextSpan extends TextSpan
{ 
   	ChapterFragment outer;	
	String[] texts;
	int index;

   FirstPickedTextSpan(ChapterFragment outer, int textColor, int unclickedColor, int clickedColor,
		             String[] texts, int index) { super(textColor, unclickedColor, clickedColor);
		                                         this.outer = outer;
		                                         this.texts = texts; 
		                                         this.index = index;
		                                       }
   
   @Override
   public void onClick(View v)
   { outer.loadChapterFromId(texts[index]);
   }
   
   @Override
   public void updateDrawState(TextPaint ds)
   { super.updateDrawState(ds);
     // Applied after the parent's draw state, so the span keeps those colors but shows no
     // underline.
     ds.setUnderlineText(false);
   }   
}
