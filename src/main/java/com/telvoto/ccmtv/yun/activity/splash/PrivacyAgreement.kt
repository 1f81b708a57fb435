package com.telvoto.ccmtv.yun.activity.splash

import android.app.Activity
import com.lxj.xpopup.core.CenterPopupView
import com.telvoto.ccmtv.yun.R

/**
 * The privacy-consent popup shown on first launch: the text (tv_content) and the two buttons
 * (tv_cancel, tv_agreement); SplashActivity fills them in initPopupContent.
 */
open class PrivacyAgreement(activity: Activity) : CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_privacy_agreement
    }
}
