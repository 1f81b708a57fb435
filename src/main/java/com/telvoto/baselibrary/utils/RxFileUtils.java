package com.telvoto.baselibrary.utils;

import android.content.Context;
import android.net.Uri;

import com.telvoto.baselibrary.model.FormetFile;

import java.io.File;
import java.util.Locale;

/** File sizes. */
public class RxFileUtils {

    /** The file path of a file or content Uri (as GetPathFromUri4kitkat gives it). */
    public static String getRealFilePath(Context context, Uri uri) {
        return GetPathFromUri4kitkat.getPath(context, uri);
    }

    /** The size in bytes of a file, or of everything under a folder; 0 when there is nothing. */
    public static long getFileAllSize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** size in the largest unit under which it is at least 1: sizeType 0 B, 1 KB, 2 MB, 3 GB. */
    public static FormetFile FormetFileSize(long size) {
        FormetFile result = new FormetFile();
        double value = size;
        int type = 0;
        while (type < 3 && value >= 1024) {
            value /= 1024;
            type++;
        }
        result.sizeType = type;
        result.fileSizeString = String.format(Locale.US, "%.2f", value);
        return result;
    }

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
