package com.valberen.gamebook.gothamok;

import android.text.TextPaint;
import android.view.View;

import com.valberen.gamebook.gothamok.texts.TextSpan;

/**
 * Like FifthTextSpan, but its target is the chapter id at index 5 of links.
 */
class SixthTextSpan extends TextSpan {
    final ChapterFragment activity;
    final String[] links;
    SixthTextSpan(ChapterFragment activity, int textColor, int unclickedColor, int clickedColor, final String [] links) {
        super(textColor, unclickedColor, clickedColor);
        this.activity = activity;
        this.links = links;
    }
    @Override
    public void onClick(View widget) {
        // Reads links[5], so links needs at least six entries or the click throws.
        activity.loadChapterFromId(links[5]);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // remove the underline
        ds.setUnderlineText(false);
    }
}
