/*
 * List adapter that fills each row of the given layout from a Question_type. It passes the item's
 * name and detail through toHtml and puts them into the row's two text views.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Question_type
import com.telvoto.baselibrary.utils.toHtml
import com.telvoto.cloudlibrary.R

class QuestionTypeAdapter(layoutResId: Int) : BaseQuickAdapter<Question_type, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Question_type) {

        helper.setText(R.id._item_text1, toHtml(item.type_name))
        helper.setText(R.id._item_text2, toHtml(item.type_detail))
    }

}
