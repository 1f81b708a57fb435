/*
 * Holds one entry in mutable fields with defaults; @JsonClass asks Moshi for a dedicated adapter,
 * and itemType, required by MultiItemEntity, defaults to 0.
 */
package com.telvoto.baselibrary.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feedback_model(
    var name: String = "",
    var id: String = "",
    override val itemType: Int = 0,
    var show: String = "",
    var open: String = "",
    var Tname: String = "",
    var is_show: Boolean = false

) : MultiItemEntity {
}
