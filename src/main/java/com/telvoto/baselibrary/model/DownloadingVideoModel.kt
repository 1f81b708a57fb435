package com.telvoto.baselibrary.model

import com.lzy.okserver.download.DownloadTask

/** A row of the downloading list: its task, cover and edit-mode state. */
class DownloadingVideoModel {
    var task: DownloadTask? = null
    var iconUrl: String = ""
    var isChecked: Boolean = false
    var isShow: Boolean = false
    var onlyUpdateProgress: Boolean = false
}
