/*
 * Holds one score record read from a JSONObject, together with a node adapter that shows its forms
 * as a two-level tree. doJSON fills five strings, using an empty string for any absent key, then
 * builds a Live_video_score_form for each form_list element. Each form fills its own child
 * configs, so one call builds the whole tree.
 */
package com.telvoto.cloudlibrary.activity.live_video

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.telvoto.cloudlibrary.activity.live_video.provider.Live_videoRootNodeProvider
import com.telvoto.cloudlibrary.activity.live_video.provider.Live_videoSecondNodeProvider
import org.json.JSONObject

/**
 * @desc 成绩
 */
class Live_video_score(
    var form_name: String="",
    var form_score: String="",
    var question_score: String="",
    var comment: String="",
    var teacher_name: String="",
    var form_list: MutableList<BaseNode> = ArrayList<BaseNode>(), //BaseExpandNode,BaseNode
    var adapter: BaseNodeAdapter = object : BaseNodeAdapter() {
        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            val node = data[position]
            // The view type comes from the node's class: a Live_video_score_form gives 0, a
            // Live_video_scoring_config gives 1, and any other node gives -1.
            return if (node is Live_video_score_form) {
                0
            } else if (node is Live_video_scoring_config) {
                1
            }else {
                -1
            }
        }

    }.apply {
        addFullSpanNodeProvider(Live_videoRootNodeProvider())
        addNodeProvider(Live_videoSecondNodeProvider())
    }
) {
    fun doJSON(json: JSONObject){
        form_name = if(json.has("form_name"))json.getString("form_name") else ""
        form_score = if(json.has("form_score"))json.getString("form_score") else ""
        question_score = if(json.has("question_score"))json.getString("question_score") else ""
        comment = if(json.has("comment"))json.getString("comment") else ""
        teacher_name = if(json.has("teacher_name"))json.getString("teacher_name") else ""
        // form_list is only appended to and never cleared, so calling doJSON twice on one instance
        // keeps the earlier forms. A missing key leaves the list unchanged.
        if(json.has("form_list")){
            for (i in 0 until json.getJSONArray("form_list").length()) {
                form_list.add(Live_video_score_form().apply { doJSON(json.getJSONArray("form_list").getJSONObject(i)) })
            }
        }
    }
}
