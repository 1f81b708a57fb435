/*
 * Shows each DefinitionModel as a single-line text row holding only its name. The adapter is built
 * with null data, so rows appear only once data is set later.
 */
package com.telvoto.ccmtv.yun.activity.video

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.ccmtv.yun.R

internal class AliVodPlayerActivityBottomPopupOnCreate1 : BaseQuickAdapter<DefinitionModel, BaseViewHolder>(R.layout.item_conference_singleline_text, null) {

    override fun convert(holder: BaseViewHolder, model: DefinitionModel) {
        holder.setText(R.id.id_tv_item_conference_singleline, model.getName())
    }
}
