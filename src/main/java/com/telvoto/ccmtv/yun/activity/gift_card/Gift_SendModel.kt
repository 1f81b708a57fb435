/*
 * Share details that Moshi maps from JSON; every field except show has a default, so show must be
 * supplied.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Gift_SendModel(var linkurl: String = "", var title: String = "", var shareicon: String = "", var description: String = "", var show: String)
