/*
 * Shows each option's option_id and colours it from option_type through setFormal_textColor3.
 * Unlike Colleage_Common_Answer_adapter, it defines no click handling and saves nothing.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Option
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R

class Colleage_Common_Answer_adapter2(layoutResId: Int) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Option) {
        helper.setText(R.id.radio_id, item.option_id)
        val radio_id = helper.getView<BaseShapeTextView>(R.id.radio_id)
        radio_id.setFormal_textColor3(item.option_type)
    }
}
