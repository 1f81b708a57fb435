/*
 * Download callback for files fetched with OkGo: FileCallback writes the body into destFileDir
 * under fileName. On success a centred popup offers to open the offline cache screen, and on
 * failure the exception message is shown as a toast.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.toast.UIToast
import com.lxj.xpopup.XPopup
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.io.File

class JavaScriptinterfaceDownloadFileCallback(fileName: String,private val javaScriptinterface: JavaScriptinterface,destFileDir: String) :FileCallback(destFileDir, fileName) {
    override fun onStart(request: Request<File, out Request<*, *>>?) {
        super.onStart(request)
    }

    /**
     * Runs after FileCallback has saved the response body to disk.
     */
    override fun onSuccess(response: Response<File>) {
        val file = response.body()
        XPopup.Builder(javaScriptinterface.context)
            .dismissOnBackPressed(true) //按退出键是否消失
            .dismissOnTouchOutside(true) //触碰外部是否消失
            .hasShadowBg(true) //是否有背景
            .asCustom(JavaScriptinterfaceDownloadPopup(javaScriptinterface.context))
            .show()
    }

    override fun onError(response: Response<File>) {
        super.onError(response)
        UIToast.showMessage(response.exception.message)
    }
}
