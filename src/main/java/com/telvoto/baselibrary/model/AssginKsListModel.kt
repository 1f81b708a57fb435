/*
 * Serializable model of three strings, each defaulting to empty, with a generated Moshi adapter.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AssginKsListModel(
    val title:String = "",
    val month:String = "",
    val year:String = "")
    :Serializable
