/*
 * Holds four string properties, each defaulting to empty, for Moshi JSON binding.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Study_ItemInfo(
    var type:String = "",
    var type_name:String = "",
    var credit:String = "",
    var year_data:String = ""
)
