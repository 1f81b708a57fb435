/*
 * Maps Android runtime permission strings to the description text shown for them, and finds a
 * description from a permission string. The read and write entries for storage share one
 * description. So do the two calendar entries and the two location levels.
 */
package com.telvoto.baselibrary.enums

import android.Manifest

enum class PermissionEnum private constructor(permission: String, description: String)  {

    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限"),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限"),

    CAMERA(Manifest.permission.CAMERA, "相机权限"),

    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "录音权限"),
    READ_CALENDAR(Manifest.permission.READ_CALENDAR, "日历权限"),
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, "日历权限"),

    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "位置权限"),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "位置权限");

    var permission: String
    var description: String

    init {
        this.permission = permission
        this.description = description
    }

    companion object {
        /**
         * Scans the entries in declaration order and returns the first match's description. A
         * permission not listed here gives an empty string.
         */
        fun findDescByPermission(permission: String): String {
            for (pe in PermissionEnum.values()) {
                if (pe.permission == permission) {
                    return pe.description
                }
            }
            return ""
        }
    }
}
