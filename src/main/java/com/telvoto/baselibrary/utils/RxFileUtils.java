package com.telvoto.baselibrary.utils;

import java.io.File;

/** File helpers. */
public class RxFileUtils {
    /** Deletes the folder at dirPath with everything in it. */
    public static boolean deleteDir(String dirPath) {
        return deleteDir(new File(dirPath));
    }

    private static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }
}
