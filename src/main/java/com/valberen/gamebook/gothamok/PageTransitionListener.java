package com.valberen.gamebook.gothamok;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PageTransitionListener extends AnimatorListenerAdapter {
    final ChapterFragment activity;
    final int position;
    PageTransitionListener(final ChapterFragment activity, final int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // The frame stays hidden while the chapter is swapped and scrolled to the top, then it
        // fades back in.
        activity.scrollInnerFrame.setVisibility(View.GONE);
        activity.showChapter(position);
        activity.scrollView.scrollTo(0, 0);
        activity.scrollInnerFrame.setVisibility(View.VISIBLE);
        activity.fadeIn();
    }
}
