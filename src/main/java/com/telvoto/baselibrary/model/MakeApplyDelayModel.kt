/*
 * Describes one entry as string fields plus a list of TimeListModel items, with a JSON adapter
 * generated by Moshi.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Missing JSON keys fall back to the empty defaults.
 */
@JsonClass(generateAdapter = true) data class MakeApplyDelayModel(
        var standard_kid: String = "", var keshi_status: String = "", var keshi_class: String = "",
        var jmname: String = "", var standard_name: String = "", var time_list: List<TimeListModel> = emptyList()
) : Serializable
