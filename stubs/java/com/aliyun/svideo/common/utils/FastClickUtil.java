// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.svideo.common.utils;

import android.app.Activity;
import android.os.SystemClock;

/** Tap filtering. */
public class FastClickUtil {
    private static long lastClick;

    /** true when at least 500 ms passed since the last accepted tap. */
    public static boolean fastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
