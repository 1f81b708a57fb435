package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import com.lxj.xpopup.core.BasePopupView

/** What a loading callback shows while it waits, in place of the screen's loading dialog: a popup. */
typealias Loading = BasePopupView
