/*
 * When a page-change animation ends, swaps in the new chapter while the scroll content is hidden,
 * resets the scroll to the top, shows the content again and starts the fade-in.
 */
package com.valberen.gamebook.gothamok;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PageTransitionListener extends AnimatorListenerAdapter {
    final ChapterFragment activity;
    final int chapter;
    PageTransitionListener(final ChapterFragment activity, final int chapter) {
        this.activity = activity;
        this.chapter = chapter;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.scrollInnerFrame.setVisibility(View.GONE);
        activity.showChapter(chapter);
        // Scrolling happens while the frame is still hidden, so the old scroll offset is never
        // shown with the new chapter.
        activity.scrollView.scrollTo(0, 0);
        activity.scrollInnerFrame.setVisibility(View.VISIBLE);
        activity.fadeIn();
    }
}
