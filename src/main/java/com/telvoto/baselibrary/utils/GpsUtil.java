package com.telvoto.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/** Location service and permission checks for pages that locate the user. */
public class GpsUtil {
    /** Request code of the location permission request. */
    public static final int REQUEST_LOCATION_PERMISSION = 1;

    /** Whether the GPS or network location service is on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocServiceEnable(Context context) {
        return isOPen(context);
    }

    /** Opens the system's location settings; the result comes back with requestCode. */
    public static void openGPS(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Asks for the location permission when it is not granted yet (answer: request code 1). */
    public static void checkGpsPermission(Context context) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (ActivityCompat.checkSelfPermission(context, permissions[0]) != PackageManager.PERMISSION_GRANTED
                && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Tells the user that locating is not possible. type 0: the location service is off (its
     * settings answer with request code 111); otherwise the permission was refused (the app's
     * settings answer with 112).
     */
    public static void showLocErrorDialog(Activity activity, int type) {
        new AlertDialog.Builder(activity)
                .setMessage(type == 0 ? "定位服务未开启，请打开定位服务" : "定位权限未开启，请允许定位权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (d, w) -> {
                    if (type == 0) {
                        openGPS(activity, 111);
                    } else {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), 112);
                    }
                })
                .show();
    }
}
