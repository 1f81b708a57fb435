package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

/**
 * One single-station (OSCE / stage) exam in a list. Shape fixed by SingleStationExamJsonAdapter:
 * ten Strings defaulting to "", so absent keys read as empty strings.
 */
@JsonClass(generateAdapter = true)
data class SingleStationExam(
    var exam_name: String = "",
    var s_time: String = "",
    var e_time: String = "",
    var is_more: String = "",
    var type_name: String = "",
    var base_name: String = "",
    var detail_id: String = "",
    var status: String = "",
    var status_n: String = "",
    var exam_id: String = ""
)
