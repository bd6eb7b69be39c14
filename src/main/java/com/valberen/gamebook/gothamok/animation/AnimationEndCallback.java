package com.valberen.gamebook.gothamok.animation;

/**
 * Called once, on the main thread, when an animation started by an AnimationRunner ends.
 */
public interface AnimationEndCallback {
    void onAction();
}
