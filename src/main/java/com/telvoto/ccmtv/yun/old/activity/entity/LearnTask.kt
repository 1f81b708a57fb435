/*
 * Holds one learning task as Moshi reads it from JSON; each field has a default, so an absent key
 * leaves an empty string or 0.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnTask(
    var tasktitle: String = "",
    var starttime: String = "",
    var endtime: String = "",
    var taskid: String = "",
    var cid: String = "",
    var is_look: String = "",
    var msg_title: String = "",
    var msg_content: String = "",
    var ongoing: String = "",
    var rate_of_progress: Int = 0
)
