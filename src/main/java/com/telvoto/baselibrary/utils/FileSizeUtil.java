package com.telvoto.baselibrary.utils;

import java.text.DecimalFormat;
import java.util.Locale;

/** Sizes and durations as text. */
public class FileSizeUtil {
    /** 512 → "512B", 2048 → "2.00KB", then MB and GB. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String formatLongToTimeStr(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A duration given in seconds as text, e.g. "125" → "00:02:05"; other text is returned as it is. */
    public static String formatLongToTimeStr(String seconds) {
        try {
            return formatLongToTimeStr(Long.parseLong(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
