package com.telvoto.ccmtv.yun.activity.dwaywithyou

import com.squareup.moshi.JsonClass

/**
 * One row of the manuscript list (uploaded videos and their review state). Shape fixed by
 * ManageItemJsonAdapter: ten Strings defaulting to "", so `ManageItem()` builds an empty row that
 * ManuscriptManagementActivity fills key by key.
 */
@JsonClass(generateAdapter = true)
data class ManageItem(
    var id: String = "",
    var aid: String = "",
    var ali_video_id: String = "",
    var imgurl: String = "",
    var mvtitle: String = "",
    /** "1" under review, "2" published, "3" rejected. */
    var mvstatus: String = "",
    var mvcheckremark: String = "",
    var isend: String = "",
    var sharelink: String = "",
    var shareicon: String = ""
)
