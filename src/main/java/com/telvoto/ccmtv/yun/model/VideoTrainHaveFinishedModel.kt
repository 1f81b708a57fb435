package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

/**
 * 已参加弹幕时间数据
 */
@JsonClass(generateAdapter = true)
data class VideoTrainHaveFinishedModel(
        val tid: String,//弹幕id
        val title: String,//标题
        val time: String//播出时间
)
