package com.yorhp.recordlibrary.util;

import android.content.Context;

/**
 * Stands for the screen-recording library's MediaProjectionHelper (com.yorhp.recordlibrary), which
 * records the screen during an exam in a service of its own. Screen capture is a device service
 * not rebuilt here: nothing is ever recorded, so there is no recording service to stop.
 */
public class MediaProjectionHelper {
    private static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();

    public static MediaProjectionHelper getInstance() {
        return INSTANCE;
    }

    /** Stops the recording service; none runs here. */
    public void stopService(Context context) {
    }
}
