/*
 * Holds one exam station's details as read from JSON, with every field defaulting to an empty
 * string.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExamStation(
    var id: String = "",//站点id
    var station_name: String = "",//站点名称
    var s_time: String = "",//开始时间
    var e_time: String = "",
    var site_name: String = "",//考核点
    var no_score: String = ""//未阅数量
)
