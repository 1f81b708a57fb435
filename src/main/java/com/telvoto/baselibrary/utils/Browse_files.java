package com.telvoto.baselibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.telvoto.baselibrary.permission.andPermission.util.FileProvider;
import com.telvoto.baselibrary.toast.UIToast;

import java.io.File;

/**
 * Opens a file (a link to it, or a local path handed on as a content uri with its type and read
 * permission) in an app of the device that can show it.
 */
public class Browse_files {
    public static void open_file(String url, String name, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (url.startsWith("/")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", new File(url)),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.substring(url.lastIndexOf('.') + 1).toLowerCase()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            UIToast.showMessage(name);
        }
    }
}
