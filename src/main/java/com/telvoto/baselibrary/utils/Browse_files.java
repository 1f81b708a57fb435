package com.telvoto.baselibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvoto.baselibrary.toast.UIToast;

/** Opens a file (a link to it) in an app of the device that can show it. */
public class Browse_files {
    public static void open_file(String url, String name, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            UIToast.showMessage(name);
        }
    }
}
