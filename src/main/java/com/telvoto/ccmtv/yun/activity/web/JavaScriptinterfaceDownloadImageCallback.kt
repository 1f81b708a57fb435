/*
 * Download callback for images: FileCallback stores the response in destFileDir under the given
 * name. A successful file is passed to saveImageToGallery with the interface's context, and an
 * error shows the exception message as a toast.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.toast.UIToast
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.io.File

class JavaScriptinterfaceDownloadImageCallback(fileName: String,private val javaScriptinterface: JavaScriptinterface,destFileDir: String) : FileCallback(destFileDir, fileName) {
    override fun onStart(request: Request<File, out Request<*, *>>?) {
        super.onStart(request)
    }

    override fun onSuccess(response: Response<File>) {
        javaScriptinterface.saveImageToGallery( javaScriptinterface.context,response.body())
    }

    override fun onError(response: Response<File>) {
        super.onError(response)
        UIToast.showMessage(response.exception.message)
    }
}
