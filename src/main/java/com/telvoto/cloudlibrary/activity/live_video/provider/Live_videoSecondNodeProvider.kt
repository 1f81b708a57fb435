/*
 * Renders one scoring-config row in a node tree as view type 1: the name, a "score/grade" string
 * passed through Utils.getHtml, and a reason row. convert casts every node to
 * Live_video_scoring_config, so a node of any other class throws ClassCastException.
 */
package com.telvoto.cloudlibrary.activity.live_video.provider

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.live_video.Live_video_scoring_config

class Live_videoSecondNodeProvider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_live_video_score2

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        val entity = data as Live_video_scoring_config
        helper.setText(R.id.item_layout2_text, entity.name)
        helper.setText(R.id.item_layout2_num, Utils.getHtml(entity.score + "/" + entity.grade))
        helper.setText(R.id.item_layout3_text, entity.reason)
        // The reason row hides when the reason is blank after trimming, so a reason of "  " hides
        // it just like "".
        helper.setGone(R.id.item_layout3, entity.reason.trim().length == 0)
    }
}
