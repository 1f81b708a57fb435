package com.telvoto.cloudlibrary.activity.medical_examination

import com.lxj.xpopup.core.BasePopupView
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback

/**
 * Reply to an error report (questionFeedback): the report popup stands for the wait and closes once
 * the report is in; on an error it stays open with what was typed.
 */
class questionFeedbackCallback(private val popup: BasePopupView) : CommonStringLoadingCallback() {
    override fun getLoadingView(): BasePopupView = popup

    override fun onSuccess(result: String) {
        popup.dismiss()
    }
}
