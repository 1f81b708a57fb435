/*
 * Handles the result of the first storage permission prompt. On success it asks
 * AndPermissionHelper for the storage group and chains StoragePermissionSuccessCallback. On
 * failure it only shows a toast.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.scan

import com.hjq.permissions.Permission
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.toast.UIToast

class StoragePermissionCallback(private val fragment: ZxingCaptureFragment) : KkxPermissionCallback {
    override fun success() {
        AndPermissionHelper.getInstance().init(fragment.activity)
            .permission(Permission.Group.STORAGE)
            .callback(StoragePermissionSuccessCallback(fragment))
            .apply()
    }

    override fun fail() {
        UIToast.showMessage("请允许相关权限")
    }
}
