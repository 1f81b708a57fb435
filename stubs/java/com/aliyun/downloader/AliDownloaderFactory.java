// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.downloader;

import android.content.Context;

/** Makes media downloaders. */
public class AliDownloaderFactory {
    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }
}
