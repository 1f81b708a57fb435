package com.telvoto.baselibrary.utils;

import android.os.Environment;
import android.os.StatFs;

/** Size of the internal storage that holds the app's files, in bytes. */
public class SDCardUtils {
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
