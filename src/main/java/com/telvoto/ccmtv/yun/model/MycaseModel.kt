/*
 * Describes a JSON-mapped item with icon and info strings and a list of URLs that defaults to
 * empty.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MycaseModel (val icon:String,
                        val info:String,
                        val urls:List<String> = emptyList())
