/*
 * Carries thirteen string properties read from JSON through a Moshi adapter that
 * @JsonClass(generateAdapter = true) requests, and only status can be reassigned after
 * construction.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingManagementListModel(
    val id:String,
    val name:String,
    val place:String,
    val add_time:String,
    val end_time:String,
    var status:String,
    val type_name:String,
    val manage_id:String,
    val username:String,
    val base_id:String,
    val base_name:String,
    val hos_name:String,
    val ing:String
)
