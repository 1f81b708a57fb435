/*
 * Models one scored question item as a tree node with string fields, filled by Moshi or by doJSON.
 */
package com.telvoto.cloudlibrary.activity.live_video

import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * @desc 问题答分
 */
@JsonClass(generateAdapter = true)
class Live_video_scoring_config(
    var name: String = "",
    var grade: String = "",
    var score: String = "",
    var reason: String = "",
    override val childNode: MutableList<BaseNode> = ArrayList(),
) : BaseNode() {
    /**
     * Any key missing from the JSON resets its field to an empty string. getString also turns a
     * number such as 85 into "85".
     */
    fun doJSON(json: JSONObject){
        grade = if(json.has("grade"))json.getString("grade") else ""
        score = if(json.has("score"))json.getString("score") else ""
        name = if(json.has("name"))json.getString("name") else ""
        reason = if(json.has("reason"))json.getString("reason") else ""
    }
}
