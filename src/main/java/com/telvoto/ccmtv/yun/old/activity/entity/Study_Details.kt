/*
 * Holds three string properties, each empty by default, for JSON binding.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Study_Details(
    var teach_name: String = "",
    var tea_name: String = "",
    var sign_time: String = ""
)
