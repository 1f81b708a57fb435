package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import com.lxj.xpopup.core.PositionPopupView
import com.telvoto.cloudlibrary.R

/**
 * Filter panel shown below the anchor given to XPopup's atView: a label list (my_label_list) with
 * reset and confirm buttons. Subclasses bind them in onCreate.
 */
open class BaseCustomPartShadowPopup(context: Context) : PositionPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_task_screen
    }
}
