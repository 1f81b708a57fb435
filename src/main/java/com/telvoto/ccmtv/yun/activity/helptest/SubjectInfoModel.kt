/*
 * Data holder for catalogue_id, name and a mutable contents list, with a Moshi-generated JSON
 * adapter.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectInfoModel(
    var catalogue_id: String = "",
    var name: String = "",
    var contents:MutableList<SubjectContentsModel>
)
