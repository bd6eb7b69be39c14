package com.muzhiwan.sdk.utils;

import android.app.Activity;

/**
 * Stand-in for the Muzhiwan app store SDK's signature check (not served by any registry). No
 * genuine store signature can be had here, so it refuses: checkSign throws SecurityException,
 * unless a test's own call to acceptNextCheckForTest has let the next check pass.
 */
public class Env {

    private static boolean acceptNext;

    /** Test-only: the next checkSign passes (once, so no test's acceptance outlives it). */
    public static void acceptNextCheckForTest() {
        acceptNext = true;
    }

    public static void checkSign(Activity activity) {
        if (!acceptNext) {
            throw new SecurityException("Store signature check refused: no store signature for "
                    + activity.getPackageName());
        }
        acceptNext = false;
    }
}
