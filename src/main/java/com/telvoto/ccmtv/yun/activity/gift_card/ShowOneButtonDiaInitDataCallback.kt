/*
 * Fills the one-button gift-card popup from the detail response and stores the share link,
 * description and icon on the fragment. Unlike the bottom-popup version, the title it shows and
 * stores comes from the constructor, and it leaves the fragment's picture URL and share words
 * unchanged.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.loadImage

import org.json.JSONObject

class ShowOneButtonDiaInitDataCallback(private val popup: ShowOneButtonDiaPopup,
                                       private val title: String,
                                       private val fragment: My_Gift_Card_Fragment) : CommonStringLoadingCallback() {
    override fun onSuccess(result: String) {
        // The popup's views are bound only for the dialog_gift_card_get layout, and that is the
        // only layout that starts this request.
        val model = MoshiHelper.getInstance().convertObj(Gift_CardModel::class.java, JSONObject(result).getJSONObject("data").getJSONObject("data").getJSONObject("data").toString())
        if (model.usagetime.length > 10) {
            popup.tv_time!!.text = model.usagetime.subSequence(0, 10)
        }
        popup.img!!.loadImage(model.picurl, true)
        popup.et_content!!.setText(model.words)
        popup.tv_title!!.text = title
        popup.this_name!!.text = "\n\n\n" + model.username
        val model1 = MoshiHelper.getInstance().convertObj(Gift_SendModel::class.java, JSONObject(result).getJSONObject("data").getJSONObject("data").getJSONObject("share").toString())
        fragment.mLinkUrl = model1.linkurl
        fragment.mTitle = title
        fragment.mDescription = model1.description
        fragment.mShareIcon = model1.shareicon
    }
}
