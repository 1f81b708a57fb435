/*
 * Holds one followed person's details as strings that default to empty; Moshi reads and writes it
 * through FollowListJsonAdapter.
 */
package com.telvoto.ccmtv.yun.activity.follow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowList (
    var uid:String="",
    var name:String="",
    var icon:String="",
    var keshi:String="",
    var username:String="",
    var isMyColleague:String=""
)
