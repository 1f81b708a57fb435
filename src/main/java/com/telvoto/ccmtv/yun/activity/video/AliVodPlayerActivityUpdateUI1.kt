/*
 * Supplies the keyword tags for a FlowLayout by inflating one TextView per keyword, with the first
 * tag styled differently from the rest.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.telvoto.ccmtv.yun.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

internal class AliVodPlayerActivityUpdateUI1(var keywords: ArrayList<String>, private val activity: AliVodPlayerActivity) : TagAdapter<String>(keywords) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
        // Only position 0 uses the _txt layout. For keywords [a, b, c], a gets
        // auto_wrap_line_layout_item_txt while b and c get auto_wrap_line_layout_item.
        val tv: TextView = if (position == 0) {
            LayoutInflater.from(AliVodPlayerActivity.getMContext(activity)).inflate(R.layout.auto_wrap_line_layout_item_txt, null, false) as TextView
        } else {
            LayoutInflater.from(AliVodPlayerActivity.getMContext(activity)).inflate(R.layout.auto_wrap_line_layout_item, null, false) as TextView
        }
        // The text is read from keywords by position, not from the t argument.
        tv.text = keywords[position]
        return tv
    }
}
