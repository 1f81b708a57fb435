package com.telvoto.ccmtv.yun.activity.video

import com.telvoto.baselibrary.network.callback.CommonStringCallback

/**
 * Success leaves the screen unchanged.
 */
internal class AliVodPlayerActivityShareSuccess1 : CommonStringCallback() {
    override fun onSuccess(s: String) {
        // The response is not used.
    }
}
