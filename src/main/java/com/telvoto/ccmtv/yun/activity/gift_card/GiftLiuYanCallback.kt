/*
 * Shows a fixed toast after the edit request succeeds, without reading the response body.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast

class GiftLiuYanCallback: CommonStringLoadingCallback() {
    override fun onSuccess(result: String) {
        UIToast.showMessage("编辑完成")
    }
}
