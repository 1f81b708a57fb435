package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

/**
 * 未开始弹幕时间数据
 */
@JsonClass(generateAdapter = true)
data class VideoTrainNotStartModel(
        val tid: String,//弹幕id
        val title: String,//标题
        val time: String//播出时间
)
