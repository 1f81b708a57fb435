package com.telvoto.baselibrary.model

/** A recommended video under the player (secvideoRelevant). */
data class MoreRecommondVideoModel(
    val aid: String = "",
    val title: String = "",
    val hits: String = "",
    val posttime: String = "",
    val picurl: String = "",
    val label: String = ""
)

/** The comments of a video (getRecommentList): count (digits) and one page of comments. */
data class VideoCommetsModel(
    val count: String = "0",
    val data: List<VideoCommetDataModel> = listOf()
)

/** The experts of a video (getVideoExpert). */
data class VideoExpertListModel(val data: List<VideoExpertModel> = listOf())

/** One expert of a video; aid is the expert's id (empty while the profile is not filled in). */
data class VideoExpertModel(
    val aid: String = "",
    val title: String = "",
    val smalltitle: String = "",
    val description: String = "",
    val picurl: String = ""
)

/** An expert's detail (getExpertOnly): content is HTML; their videos and recommended experts. */
data class VideoExpertDetailModel(
    val title: String = "",
    val hosks: String = "",
    val picurl: String = "",
    val content: String = "",
    val relatedinfo: List<RelatedinfoModel> = listOf(),
    val zjs: List<ZjsModel> = listOf()
)

/** A video of an expert. */
data class RelatedinfoModel(
    val aid: String = "",
    val title: String = "",
    val picurl: String = "",
    val label: String = ""
)

/** A recommended expert. */
data class ZjsModel(
    val aid: String = "",
    val title: String = "",
    val smalltitle: String = "",
    val content: String = "",
    val picurl: String = ""
)
