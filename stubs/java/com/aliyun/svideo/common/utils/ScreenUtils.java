// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.svideo.common.utils;

import android.content.Context;

/** Screen size. */
public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
