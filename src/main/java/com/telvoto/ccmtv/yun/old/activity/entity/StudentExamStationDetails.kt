/*
 * Holds one student's result at one exam station as ten strings; because of generateAdapter, Moshi
 * uses each property's empty-string default when that key is absent from the JSON.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentExamStationDetails(
        var score_id: String = "",
        var score: String = "",
        var station_id: String = "",
        var station_name: String = "",
        var s_time: String = "",
        var e_time: String = "",
        var point_name: String = "",
        var site_name: String = "",
        var check_score: String = "",
        var status: String = ""
)
