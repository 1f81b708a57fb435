// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.utils;

import android.util.Log;

/** The player's log. */
public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
