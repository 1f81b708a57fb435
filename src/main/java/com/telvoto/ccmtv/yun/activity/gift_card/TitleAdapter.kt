/*
 * Binds each Gift_Title into a tab item that shows "name:count". The selected item gets the select
 * background with white text, and every other item gets the normal background with dark grey text.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.ccmtv.yun.R

class TitleAdapter: BaseQuickAdapter<Gift_Title, BaseViewHolder>(R.layout.fragment_my_gift_card_title_item) {

    override fun convert(helper: BaseViewHolder, item: Gift_Title) {
        helper.setText(R.id.nav_name, item.name + ":" + item.count)
        if (item.isSelect) {
            helper.setBackgroundResource(R.id.ll_title, R.drawable.title_bg_select)
            helper.setTextColor(R.id.nav_name, Color.parseColor("#FFFFFF"))
        } else {
            helper.setBackgroundResource(R.id.ll_title, R.drawable.title_bg_normal)
            helper.setTextColor(R.id.nav_name, Color.parseColor("#333333"))
        }
    }
}
