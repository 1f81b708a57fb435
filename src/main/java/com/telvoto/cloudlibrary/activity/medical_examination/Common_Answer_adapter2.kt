/*
 * Read-only option list: each row shows the option id styled through setFormal_textColor3 from
 * option_type. It defines no click handling, so the options cannot be changed from this adapter.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Option
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R

class Common_Answer_adapter2(layoutResId: Int) :
    BaseQuickAdapter<Option, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Option) {
        helper.setText(R.id.radio_id, item.option_id)
        (helper.getView(R.id.radio_id) as BaseShapeTextView).setFormal_textColor3(item.option_type)
    }
}
