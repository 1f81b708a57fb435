package com.telvoto.baselibrary.model

import com.squareup.moshi.Json

/**
 * One comment under a video, with its replies in children. KtExtensions' convert fills it from a
 * JSON object by hand; MoshiHelper reads it as an element of the comment list. _from and _checked
 * come from the JSON keys is_from and is_checked in both ways.
 */
data class VideoCommetDataModel(
    var id: String = "",
    var pid: String = "",
    var aid: String = "",
    var authorid: String = "",
    var uid: String = "",
    var username: String = "",
    var content: String = "",
    var createtime: String = "",
    var sourceflg: String = "",
    var status: String = "",
    var yz: String = "",
    var ifcom: String = "",
    @Json(name = "is_from") var _from: String = "",
    @Json(name = "is_checked") var _checked: String = "",
    var p_uid: String = "",
    var p_username: String = "",
    var lev: String = "",
    var icon: String = "",
    var children: MutableList<ChildrenModel> = mutableListOf()
)
