package com.telvoto.cloudlibrary.activity.learningtask.bean

import com.squareup.moshi.JsonClass

//任务详情
@JsonClass(generateAdapter = true)
data class DetailsBean(
    var aid: String = "",
    var title: String = "",
    var picurl: String = "",
    var vtime: String = "",
    var is_show: String = "",
    var status: String = "",
    var task_status_new: String = "",
    var complete_status: String = "", // 完成度
    var study_score: String = "", // 学习分数
    var id: String = "",
    var cid: String = "",
    var test_percentage_str: String =""  //测试未完成时  当前进度
)
