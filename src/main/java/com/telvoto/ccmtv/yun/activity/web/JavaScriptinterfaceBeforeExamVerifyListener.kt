/*
 * Receives faces captured before an exam: a non-empty list goes to
 * javaScriptinterface.authentication along with the same FaceVerifyUtil, and a cancel reports '0'
 * to the page through returnExamFaceStatus.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.old.widget.ProgressWebView
import java.util.ArrayList

class JavaScriptinterfaceBeforeExamVerifyListener(private val javaScriptinterface: JavaScriptinterface,
                                                   private val faceVerifyUtil: FaceVerifyUtil) :
    FaceVerifyUtil.FaceVerifyListener {
    override fun onResult(faceList: ArrayList<String>) {
        // An empty list starts no authentication and sends no page callback.
        if (faceList.size > 0) {
            javaScriptinterface.authentication(faceList,faceVerifyUtil)
        }
    }

    override fun onCancel(msg: String) {
        (javaScriptinterface.context as ActivityWebActivity).findViewById<ProgressWebView>(R.id.progresswebview).loadUrl("javascript:returnExamFaceStatus('0')")
    }
}
