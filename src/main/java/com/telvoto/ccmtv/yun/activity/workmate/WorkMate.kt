/*
 * Moshi-serialized record whose defaults, uid -1 and empty strings, fill in fields missing from
 * JSON.
 */
package com.telvoto.ccmtv.yun.activity.workmate

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkMate(
        var uid: Int = -1,
        var icon: String = "",
        var username: String = "",
        var name: String = "",
        var follow: String = "")
