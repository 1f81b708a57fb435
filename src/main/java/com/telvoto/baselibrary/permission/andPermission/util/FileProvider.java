package com.telvoto.baselibrary.permission.andPermission.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** A content:// address for a file, through the app's file provider of that authority. */
public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context, authority, file);
    }
}
