/*
 * Binds each reply row by building one SpannableString and coloring parts of it by character
 * offsets, which are computed from the two user name lengths.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.ChildrenModel
import com.telvoto.ccmtv.yun.R

/** A comment's reply rows: "username回复p_username:content". */
class CommetReplyAdapter : BaseQuickAdapter<ChildrenModel, BaseViewHolder>(R.layout.item_video_menu_comment_text, null) {

    override fun convert(helper: BaseViewHolder, item: ChildrenModel) {
        val spanText = SpannableString(item.getUsername() + "回复" + item.getP_username() + ":" + item.getContent())
        val span1 = ForegroundColorSpan(context.resources.getColor(R.color.app_Text_color_999))
        val span2 = ForegroundColorSpan(context.resources.getColor(R.color.app_Text_color_333))
        val span3 = ForegroundColorSpan(context.resources.getColor(R.color.app_Text_color_999))
        // Example: username Ann and p_username Bo give the text "Ann回复Bo:…". Color 999 covers 0 to
        // 3 (Ann), 333 covers 3 to 5 (回复), and 999 covers 5 to 7 (Bo). The colon and the content
        // get no span.
        spanText.setSpan(span1, 0, item.getUsername().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The +2 is the length of 回复. If that word changes, these offsets must change with it.
        spanText.setSpan(span2, item.getUsername().length, item.getUsername().length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanText.setSpan(span3, item.getUsername().length + 2, item.getUsername().length + 2 + item.getP_username().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.item_tv_text, spanText)
    }
}
