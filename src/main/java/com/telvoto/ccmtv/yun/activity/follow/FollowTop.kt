package com.telvoto.ccmtv.yun.activity.follow

/** A recommended user in the strip above the followed list (recommendAttention). */
data class FollowTop(
    var uid: String = "",
    var keshi: String = "",
    var icon: String = "",
    var username: String = ""
)
