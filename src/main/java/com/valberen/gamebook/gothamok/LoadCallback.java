/*
 * A single-method callback that DatabaseLoadTask calls on the main thread once its sync returns.
 */
package com.valberen.gamebook.gothamok;

public interface LoadCallback {

    void onLoadComplete();
}
