/*
 * Keeps a link span highlighted for as long as it is pressed. On ACTION_DOWN the touch point is
 * mapped to a text offset, and the first TextSpan at that offset is marked clicked. ACTION_UP or
 * ACTION_CANCEL unmarks it. Every event redraws the view and then goes to LinkMovementMethod,
 * which fires the click.
 */
package com.valberen.gamebook.gothamok.texts;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The links' movement method: tells the touched TextSpan it is clicked until the touch ends;
 * LinkMovementMethod then runs its onClick.
 */
public class ClickableMovement extends LinkMovementMethod {

    /**
     * Held between events so that the up or cancel unmarks the same span, even if the finger has
     * moved off it; it is null while no span is pressed.
     */
    private TextSpan touchedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Layout layout = widget.getLayout();
            // Padding is subtracted and scroll added so the touch lands in the layout's own
            // coordinates before line and offset are looked up.
            int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
            int off = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
            TextSpan[] spans = buffer.getSpans(off, off, TextSpan.class);
            if (spans.length != 0) {
                touchedSpan = spans[0];
                touchedSpan.setClicked(true);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchedSpan != null) {
            touchedSpan.setClicked(false);
            touchedSpan = null;
        }
        // Redraws on every event so updateDrawState picks up the changed clicked state.
        widget.invalidate();
        return super.onTouchEvent(widget, buffer, event);
    }
}
