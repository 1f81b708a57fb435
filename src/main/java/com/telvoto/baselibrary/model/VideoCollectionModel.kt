package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonClass

/**
 * One collected video. Moshi reads it through the hand-kept VideoCollectionModelJsonAdapter, which
 * calls this constructor positionally in this parameter order and, when keys are missing, its
 * defaults constructor.
 */
@JsonClass(generateAdapter = true)
data class VideoCollectionModel(
    val videopaymoney: String = "",
    val money: String = "",
    val title: String = "",
    val hits: String = "",
    val picurl: String = "",
    val posttime: String = "",
    val aid: String = "",
    val flag: String = "",
    val id: String = "",
    val label: String = ""
)
