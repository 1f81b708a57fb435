package com.telvoto.baselibrary.utils;

import android.graphics.Bitmap;

/** Code-scanning callbacks. */
public class CodeUtils {
    /** A scanned code's text (null when none was found). */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);
    }
}
