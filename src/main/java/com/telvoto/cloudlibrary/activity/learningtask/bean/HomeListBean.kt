/*
 * Holds one entry of a task list read from JSON; every field is a string except the integer
 * progress, and each has a default.
 */
package com.telvoto.cloudlibrary.activity.learningtask.bean

import com.squareup.moshi.JsonClass

/**
 * Moshi uses a generated adapter for this class, so any JSON field that is absent keeps its
 * default below, such as an empty string or zero progress.
 */
@JsonClass(generateAdapter = true)
data class HomeListBean(
    var tasktitle: String = "",
    var starttime: String = "",
    var endtime: String = "",
    var tid: String = "",
    var cid: String = "",
    var is_look: String = "",
    var rate_of_progress: Int = 0,  // 进度
    var ongoing: String = "",
    var is_miss: String = "",//是否已过期
    var complete: String = "",
    var status: String = "",
    /**任务消息描述*/
    var msg_content: String = "",
    /**任务消息标题*/
    var msg_title: String = "",
    var is_qualified: String = "",//考试是否及格
    var task_info_url:String=""
)
