/*
 * Seven string properties, each defaulting to an empty string, read from and written to JSON by
 * TaskVideoListJsonAdapter.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskVideoList(
    var aid: String = "",
    var title: String = "",
    var picurl: String = "",
    var vtime: String = "",
    var is_show: String = "",
    var type: String = "",
    var status: String = ""
)
