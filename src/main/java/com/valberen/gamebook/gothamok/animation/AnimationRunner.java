package com.valberen.gamebook.gothamok.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Plays one animation made by AnimationHelper and calls its callback when the animation ends.
 */
public class AnimationRunner extends AnimatorListenerAdapter {

    private final Animator animator;
    private AnimationEndCallback callback;

    AnimationRunner(Animator animator) {

        this.animator = animator;
        animator.addListener(this);
    }

    public void setCallback(AnimationEndCallback callback) {

        this.callback = callback;
    }

    public void start() {

        animator.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        callback.onAction();
    }
}
