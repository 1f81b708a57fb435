package com.telvoto.baselibrary.model

/**
 * The chapter video of a college-learning chapter (CollegeHomeModel.video): its cover picture and
 * play address. Read through MoshiHelper with the rest of CollegeHomeModel.
 */
data class Video(
    var cover: String = "",
    var video_url: String = ""
)
