/*
 * Arrays of Android permission names that belong together, passed whole to
 * AndPermissionHelper.permission(String[]...), which flattens them into one request.
 */
package com.telvoto.baselibrary.permission.andPermission.util;

import android.Manifest;

/** Permission groups asked for together. */
public final class PermissionConstants {
    public static final class Group {
        /**
         * Fine and coarse location are asked for together, so one dialog covers both precision
         * levels.
         */
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        /**
         * Read and write storage share a group, so a single request covers both.
         */
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
