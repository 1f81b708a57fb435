package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

/**
 * 视频介绍
 */
@JsonClass(generateAdapter = true)
data class VideoTrainIntroModel(
        val video_id: String,
        val video_name: String,
        val video_time: String,
        val CoverURL: String,
        val status: String
)
