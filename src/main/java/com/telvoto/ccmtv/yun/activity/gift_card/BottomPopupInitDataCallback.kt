/*
 * Handles the gift-card detail response for the bottom popup. It fills the popup's date, image,
 * message, title and name views, then copies the card's picture and words and the share block's
 * link, title, description and icon onto the fragment, where the share poster code reads them
 * later.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.loadImage

import org.json.JSONObject

class BottomPopupInitDataCallback(private val popup: My_Gift_Card_Fragment.BottomPopup,
                                  private val fragment: My_Gift_Card_Fragment) : CommonStringLoadingCallback() {
    override fun onSuccess(result: String) {
        val model = MoshiHelper.getInstance().convertObj(Gift_CardModel::class.java, JSONObject(result).getJSONObject("data").getJSONObject("data").getJSONObject("data").toString())
        // A date longer than 10 characters keeps only its first 10 characters; a shorter one
        // leaves tv_time as it was.
        if (model.usagetime.length > 10) {
            popup.tv_time!!.text = model.usagetime.subSequence(0, 10)
        }
        popup.gift_img!!.loadImage(model.picurl, true)
        popup.et_content!!.setText(model.words)
        popup.tv_title!!.text = model.title
        popup.this_name!!.text = "\n\n\n" + model.username

        fragment.mSharePicUrl = model.picurl
        fragment.mShareWords = model.words
        val  model1 = MoshiHelper.getInstance().convertObj(Gift_SendModel::class.java, JSONObject(result).getJSONObject("data").getJSONObject("data").getJSONObject("share").toString())
        fragment.mLinkUrl = model1.linkurl
        fragment.mTitle = model1.title
        fragment.mDescription = model1.description
        fragment.mShareIcon = model1.shareicon
    }
}
