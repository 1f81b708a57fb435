/*
 * Handles the result of a face comparison: it closes the verify UI, then either calls
 * returnFaceStatus('1') in the page's WebView or shows a failure toast.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.FaceCompareUtil
import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.old.widget.ProgressWebView

class JavaScriptinterfaceAuthenticationListener(private val faceVerifyUtil: FaceVerifyUtil,
                                                 private val javaScriptinterface: JavaScriptinterface) :
    FaceCompareUtil.FaceCompareListener {
    override fun onResult(isPassed: Boolean, score: Double) {
        // Dismissed first, so the verify UI closes whether or not the check passed; only isPassed
        // picks the branch.
        faceVerifyUtil.dismiss()
        if (isPassed) {
            (javaScriptinterface.context as ActivityWebActivity).findViewById<ProgressWebView>(R.id.progresswebview).loadUrl("javascript:returnFaceStatus('1')")
        } else {
            UIToast.showLongMessage(R.string.label_medical_examination_55)
        }
    }
}
