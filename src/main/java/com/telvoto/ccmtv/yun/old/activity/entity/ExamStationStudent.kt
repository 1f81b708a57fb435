/*
 * Holds one examinee's record at an exam station, including the score and marking status, with
 * every field defaulting to an empty string when absent from the JSON.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExamStationStudent(
    var user_id: String = "",
    var realname: String = "",//考生名
    var IDphoto: String = "",//考生头像
    var score_id: String = "",
    var detail_id: String = "",
    var score: String = "",
    var site_detail_id: String = "",
    var errormsg: String = "",//阅卷失败原因
    var have_score: String = "",//是否已阅卷 1是，0否 ，-1阅卷对象更新
    var basename: String = ""
)
