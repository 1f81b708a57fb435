/*
 * Finds the root path of a mounted storage volume of the requested kind through StorageManager. A
 * volume's path comes from getDirectory on API 30 and up, and from reflection below that. When no
 * volume matches, the API level is too low, or any exception is thrown, the primary external
 * storage directory is returned.
 */
package com.telvoto.ccmtv.yun.old.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 存储卡路径。
 */
public class getSdcardPath {

    /**
     * 可移除（isRemovable 为 true）或内置存储卷的根目录；找不到时返回外部存储目录。
     */
    public static String getStoragePath(Context context, boolean isRemovable) {
        try {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // getStorageVolumes needs API 24, so older devices go straight to the fallback.
            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (StorageVolume volume : manager.getStorageVolumes()) {
                    // Volumes of the other kind, or volumes that are not mounted, are skipped; the
                    // first match with a usable path wins.
                    if (volume.isRemovable() != isRemovable
                            || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                        continue;
                    }
                    String path = volumePath(volume);
                    if (path != null) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, isRemovable true on a device without an SD card matches no volume and
        // returns the primary external storage path.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String volumePath(StorageVolume volume) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File directory = volume.getDirectory();
            // A null directory makes the loop try the next volume.
            return directory == null ? null : directory.getAbsolutePath();
        }
        // getPath is not part of the public API, so it is looked up by reflection; a failure here
        // is thrown to the caller's catch.
        Method getPath = StorageVolume.class.getMethod("getPath");
        return (String) getPath.invoke(volume);
    }
}
