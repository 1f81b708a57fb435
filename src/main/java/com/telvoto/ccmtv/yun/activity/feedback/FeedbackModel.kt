/*
 * Holds a feedback option's title and checked flag for Moshi serialization.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackModel(
    var title: String = "",
    var check: Boolean = false
)
