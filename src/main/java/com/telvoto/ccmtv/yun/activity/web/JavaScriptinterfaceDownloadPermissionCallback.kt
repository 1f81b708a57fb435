/*
 * First permission step of a file download. On success it asks AndPermissionHelper for the storage
 * group and passes url and fileName to JavaScriptinterfaceDownloadFileSuccess. On failure it shows
 * a toast asking the user to allow permissions.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.hjq.permissions.Permission
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.ccmtv.yun.activity.message.Message_details

class JavaScriptinterfaceDownloadPermissionCallback(
    private val type: Int,
    private val javaScriptinterface: JavaScriptinterface,
    private val url: String,
    private val fileName: String
) : KkxPermissionCallback {
    override fun success() {
        // A type of 0 needs the context to be an ActivityWebActivity, and any other value needs a
        // Message_details; a different context makes the cast throw.
        AndPermissionHelper.getInstance().init(if (type == 0) javaScriptinterface.context as ActivityWebActivity else javaScriptinterface.context as Message_details)
            .permission(Permission.Group.STORAGE).callback(
                JavaScriptinterfaceDownloadFileSuccess
                    (javaScriptinterface, url, fileName)
            )
            .apply()
    }

    override fun fail() {
        UIToast.showMessage("请允许相关权限")
    }
}
