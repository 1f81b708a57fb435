package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonClass

/**
 * One collected article. Moshi reads it through the hand-kept ArticleCollectionModelJsonAdapter,
 * which calls this constructor by parameter name and, when keys are missing, its defaults
 * constructor.
 */
@JsonClass(generateAdapter = true)
data class ArticleCollectionModel(
    val aid: String = "",
    val title: String = "",
    val picurl: String = "",
    val posttime: String = "",
    val cid: String = "",
    val type: String = "",
    val videoclass: String = ""
)
