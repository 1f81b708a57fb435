package com.telvoto.baselibrary.utils;

import android.content.Context;
import android.net.Uri;

/** The file path of a picked Uri: its own path where it has one, else a copy in the app's cache. */
public class GetPathFromUri4kitkat {
    public static String getPath(Context context, Uri uri) {
        String path = Utils.getRealPathFromURI(uri);
        return path != null ? path : Utils.getFilePathFromURI(context, uri);
    }
}
