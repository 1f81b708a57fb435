/*
 * Single image URL string; it defaults to empty when the key is absent.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TxtImgs(
    var imgurl: String = ""
)
