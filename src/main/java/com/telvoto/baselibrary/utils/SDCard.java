package com.telvoto.baselibrary.utils;

import android.content.Context;
import android.os.StatFs;

import java.util.Locale;

/** Free space on the device's internal storage. */
public class SDCard {
    /** Free internal space as text: "N M" below 1 GB, else "x.xx GB" or "x.xx TB". */
    public static String getAvailableInternalMemorySize(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        long mb = stat.getAvailableBytes() / (1024 * 1024);
        if (mb < 1024) {
            return mb + " M";
        }
        if (mb < 1024 * 1024) {
            return String.format(Locale.US, "%.2f GB", mb / 1024.0);
        }
        return String.format(Locale.US, "%.2f TB", mb / (1024.0 * 1024.0));
    }
}
