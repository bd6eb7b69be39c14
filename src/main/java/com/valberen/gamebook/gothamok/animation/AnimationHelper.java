/*
 * Builds AnimationRunner objects for the dialogs' images. Each factory method picks a rotation or
 * alpha ObjectAnimator and passes it to create, which gives it the platform's long animation
 * duration and wraps it. Callers begin with from(context).
 */
package com.valberen.gamebook.gothamok.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes the dialogs' animations on their image: the dice and the wheel turn, the symbols fade out
 * and back in.
 */
public class AnimationHelper {

    private final long duration;

    private AnimationHelper(Context context) {

        duration = context.getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public static AnimationHelper from(Context context) {

        return new AnimationHelper(context);
    }

    public AnimationRunner createDiceAnimation(ImageView image) {

        // 720 degrees is two full turns; the wheel's 360 is one.
        return create(ObjectAnimator.ofFloat(image, View.ROTATION, 0f, 720f));
    }

    public AnimationRunner createWheelAnimation(ImageView image) {

        return create(ObjectAnimator.ofFloat(image, View.ROTATION, 0f, 360f));
    }

    public AnimationRunner createSymbolsAnimation(ImageView image) {

        // Alpha goes 1 to 0 to 1, so the image ends fully visible again.
        return create(ObjectAnimator.ofFloat(image, View.ALPHA, 1f, 0f, 1f));
    }

    private AnimationRunner create(ObjectAnimator animator) {

        animator.setDuration(duration);
        return new AnimationRunner(animator);
    }
}
