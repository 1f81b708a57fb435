package com.telvoto.baselibrary.widget.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView

/** Bottom sheet showing [layoutId]; subclasses look its views up in onCreate. */
open class MyBottomPopupView(context: Context, private val layoutId: Int) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = layoutId
}
