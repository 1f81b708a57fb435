package com.telvoto.baselibrary.utils;

import android.app.NotificationManager;
import android.content.Context;

/** The launcher icon's badge, which counts the app's notifications. */
public class BadgeUtil {
    public static void removeBadgeCount(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
