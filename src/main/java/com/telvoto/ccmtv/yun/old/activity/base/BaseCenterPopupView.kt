package com.telvoto.ccmtv.yun.old.activity.base

import android.content.Context
import com.telvoto.baselibrary.dialog.BaseCenterPopup

/** Centre popup showing [layoutId]; the old screens' name for the library's [BaseCenterPopup]. */
open class BaseCenterPopupView(context: Context, layoutId: Int) : BaseCenterPopup(context, layoutId)
