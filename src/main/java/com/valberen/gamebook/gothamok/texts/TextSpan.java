package com.valberen.gamebook.gothamok.texts;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Base of the chapter's link spans: the text has unclickedColor, and textColor on clickedColor
 * while ClickableMovement tells it that it is clicked.
 */
public abstract class TextSpan extends ClickableSpan {

    private final int textColor;
    private final int unclickedColor;
    private final int clickedColor;
    private boolean clicked;

    public TextSpan(int textColor, int unclickedColor, int clickedColor) {
        this.textColor = textColor;
        this.unclickedColor = unclickedColor;
        this.clickedColor = clickedColor;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(clicked ? textColor : unclickedColor);
        ds.bgColor = clicked ? clickedColor : Color.TRANSPARENT;
    }
}
