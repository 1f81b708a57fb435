/*
 * After storage permission is granted, downloads the image at url into ccmtvCache/download_file
 * under the app's external files dir. JavaScriptinterfaceDownloadImageCallback then saves it to
 * the gallery.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.lzy.okgo.OkGo
import java.io.File

class JavaScriptinterfaceDownloadImageSuccess(private val javaScriptinterface: JavaScriptinterface,private val url: String) : PermissionWithOutFinishCallBack() {
    override fun onSuccess() {
        val fileDir = File(
            javaScriptinterface.context.getExternalFilesDir(null).toString() + File.separator + "ccmtvCache",
            "download_file"
        )
        if (!fileDir.exists()) fileDir.mkdir()
        // Named from the current time in milliseconds plus ".jpg", so each download gets a new
        // name unless two start in the same millisecond.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        OkGo.get<File>(url)
            .execute(JavaScriptinterfaceDownloadImageCallback(fileName,javaScriptinterface,fileDir.absolutePath))
    }
}
