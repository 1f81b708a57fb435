/*
 * Moshi-mapped pair of name and accuracy strings, each defaulting to empty.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Accuracy_types(
        var name:String = "",
        var accuracy:String = "")
