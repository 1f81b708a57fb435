package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

/**
 * One schedule (calendar) entry. Shape fixed by ScheduleModelJsonAdapter: eleven Strings
 * defaulting to "", which its synthetic-constructor call relies on for absent keys.
 */
@JsonClass(generateAdapter = true)
data class ScheduleModel(
    var id: String = "",
    var uid: String = "",
    var start_time: String = "",
    var time_duration: String = "",
    var time_content: String = "",
    var cat_flg: String = "",
    var catname: String = "",
    var title: String = "",
    var content: String = "",
    var is_redirect: String = "",
    var url: String = ""
)
