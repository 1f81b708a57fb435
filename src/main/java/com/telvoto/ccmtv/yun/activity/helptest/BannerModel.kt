/*
 * Moshi-serializable banner entry with image and link strings, defaulting empty.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerModel(
var img: String = "",
var url: String = ""
)
