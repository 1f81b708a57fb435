/*
 * Runs once storage permission is granted. It creates the ccmtvCache/download_file folder under
 * the app's external files dir, then starts the OkGo download that
 * JavaScriptinterfaceDownloadFileCallback handles.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.lzy.okgo.OkGo
import java.io.File

class JavaScriptinterfaceDownloadFileSuccess(private val javaScriptinterface: JavaScriptinterface,
    private val url: String,private val fileName: String) : PermissionWithOutFinishCallBack() {
    override fun onSuccess() {
        val fileDir = File(
            javaScriptinterface.context.getExternalFilesDir(null).toString() + File.separator + "ccmtvCache",
            "download_file"
        )
        if (!fileDir.exists()) fileDir.mkdir()
        // Keeps only the last path segment, e.g. "a/b/report.pdf" becomes "report.pdf".
        val localName = File(fileName).name
        if (localName.isNotEmpty() && !isInsideDir(fileDir, localName)) return
        OkGo.get<File>(url)
            .execute(JavaScriptinterfaceDownloadFileCallback(localName,javaScriptinterface,fileDir.absolutePath))
    }

    /**
     * Compares canonical paths: the name ".." resolves to ccmtvCache, whose parent is not
     * download_file, so this returns false.
     */
    private fun isInsideDir(dir: File, name: String): Boolean {
        val target = File(dir, name).canonicalFile
        return target.parentFile == dir.canonicalFile
    }

}
