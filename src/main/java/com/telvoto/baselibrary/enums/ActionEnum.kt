package com.telvoto.baselibrary.enums

/**
 * Broadcast actions the app sends to itself: video details to reload, audio playing state,
 * download progress and completion, the user home header, and the college/learning video events.
 */
enum class ActionEnum(val action: String) {
    ACTION_CCMTV_VIDEO_DETAILS_REFRESH("com.telvoto.ccmtv.yun.ACTION_CCMTV_VIDEO_DETAILS_REFRESH"),
    ACTION_AUDIO_STATUS("com.telvoto.ccmtv.yun.ACTION_AUDIO_STATUS"),
    ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE("com.telvoto.ccmtv.yun.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE"),
    ACTION_VIDEO_DOWNLOADING("com.telvoto.ccmtv.yun.ACTION_VIDEO_DOWNLOADING"),
    NOTIFY_USERHOME_UI("com.telvoto.ccmtv.yun.NOTIFY_USERHOME_UI"),
    ACTION_COLLEGE_VIDEO_PLAY("com.telvoto.ccmtv.yun.ACTION_COLLEGE_VIDEO_PLAY"),
    EVENT_DETAIL_SELECT_VIDEO("com.telvoto.ccmtv.yun.EVENT_DETAIL_SELECT_VIDEO")
}
