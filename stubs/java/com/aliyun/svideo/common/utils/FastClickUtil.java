// Stand-in for the video SDK's click/lifecycle helper (SDK not served): whether a screen is gone, and a
// guard against repeated taps.
package com.aliyun.svideo.common.utils;

import android.app.Activity;
import android.os.SystemClock;

public class FastClickUtil {
    private static long lastClick;

    /** true when activity is missing, finishing or destroyed. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** true when at least half a second has passed since the last allowed tap. */
    public static boolean fastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
