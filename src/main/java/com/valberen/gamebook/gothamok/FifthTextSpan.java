/*
 * A clickable text span that opens the chapter whose id is stored at index 4 of the links array
 * given at construction. It is drawn with the base TextSpan colours but without an underline.
 */
package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

class FifthTextSpan extends TextSpan {
    final ChapterFragment activity;
    final String[] links;
    FifthTextSpan(ChapterFragment activity, int textColor, int unclickedColor, int clickedColor, final String [] links) {
        super(textColor, unclickedColor, clickedColor);
        this.activity = activity;
        this.links = links;
    }
    @Override
    public void onClick(View widget) {
        // The id is read at click time, so the array must hold at least five entries when the span
        // is clicked.
        activity.loadChapterFromId(links[4]);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // remove the underline
        ds.setUnderlineText(false);
    }
}
