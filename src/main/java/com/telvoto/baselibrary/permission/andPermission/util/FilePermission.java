package com.telvoto.baselibrary.permission.andPermission.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** File addresses for other apps and the media scanner. */
public class FilePermission {
    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
