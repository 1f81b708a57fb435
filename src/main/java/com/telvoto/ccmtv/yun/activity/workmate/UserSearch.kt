/*
 * Moshi-adapted holder for one user search result; every field defaults to an empty string.
 */
package com.telvoto.ccmtv.yun.activity.workmate

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSearch(
    var uid:String="",
    var name:String="",
    var icon:String="",
    var username:String="",
    var keshi:String="",
    var attentionflg:String=""
)
