/*
 * Moshi-serializable subscription item; every property has a default, so missing JSON keys leave
 * defaults.
 */
package com.telvoto.ccmtv.yun.activity.home.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubScribeBean(
    var id: String = "",
    var name: String = "",
    var num: Int = 0,
    var icon: String = "",
    var likecount: String = "",
    var is_select: Boolean = false
)
