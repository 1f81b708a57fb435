package com.telvoto.baselibrary.widget.dialog

import android.content.Context
import com.telvoto.baselibrary.dialog.BaseCenterPopup

/** Centre popup showing [layoutId]; another name for [BaseCenterPopup]. */
open class BaseCenterPopupView(context: Context, layoutId: Int) : BaseCenterPopup(context, layoutId)
