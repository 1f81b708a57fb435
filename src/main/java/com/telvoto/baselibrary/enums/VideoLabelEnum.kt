package com.telvoto.baselibrary.enums

import com.telvoto.baselibrary.R

/**
 * The badge a video list shows for a video's label: the three kinds the player knows (VIP, paid,
 * points). The label values are the kinds' names; other labels have no badge.
 */
enum class VideoLabelEnum(val label: String, val res: Int) {
    VIP("vip", R.mipmap.ic_consume_detail_vip),
    CHARGE("charge", R.mipmap.ic_consume_detail_charge),
    INTEGRAL("integral", R.mipmap.ic_consume_detail_jifen);

    companion object {
        /** The badge drawable of [label], or 0 when it has none. */
        @JvmStatic
        fun findResByLabel(label: String?): Int = values().firstOrNull { it.label == label }?.res ?: 0
    }
}
