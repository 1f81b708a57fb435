/*
 * Logs at error level; a null message is logged as the text "null".
 */
package com.telvoto.baselibrary.utils;

import android.util.Log;

/**
 * 日志输出。
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
