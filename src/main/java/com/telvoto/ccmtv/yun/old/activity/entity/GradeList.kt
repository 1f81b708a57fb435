/*
 * Holds one grade entry's six string fields, each defaulting to an empty string, for Moshi JSON
 * conversion.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GradeList(
    var score_id: String = "",/*分数ID编号*/
    var detail_id: String = "",/*详情id分数*/
    var score: String = "",/*分数*/
    var manage_id: String = "",/*管理ID*/
    var station_name: String = "",/*站点名*/
    var detail_msg: String = "",/*其他信息*/
)
