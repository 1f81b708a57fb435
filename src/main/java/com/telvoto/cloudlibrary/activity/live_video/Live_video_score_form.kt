/*
 * Models one score form as an expandable node whose children are its scoring configs. The children
 * are filled either by Moshi from the "config" key or by doJSON from a JSONObject.
 */
package com.telvoto.cloudlibrary.activity.live_video

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class Live_video_score_form(
    var name: String = "",
    var total_score: String = "",
    var total_grade: String = "",
    @Json(name = "config") override val childNode: MutableList<BaseNode> = ArrayList(),
) : BaseExpandNode() {
    fun doJSON(json: JSONObject){
        name = if(json.has("name"))json.getString("name") else ""
        total_score = if(json.has("total_score"))json.getString("total_score") else ""
        total_grade = if(json.has("total_grade"))json.getString("total_grade") else ""
        // Children are appended, so repeated calls add to them. A missing "config" key leaves them
        // as they are.
        if(json.has("config")){
            for (i in 0 until json.getJSONArray("config").length()) {
                childNode.add(Live_video_scoring_config().apply { doJSON(json.getJSONArray("config").getJSONObject(i)) })
            }
        }
    }
}
