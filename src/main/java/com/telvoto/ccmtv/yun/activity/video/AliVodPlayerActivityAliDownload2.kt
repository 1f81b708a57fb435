/*
 * Logs the Alibaba Cloud media downloader's download and processing progress percentages under one
 * shared tag, without touching any other state.
 */
package com.telvoto.ccmtv.yun.activity.video

import com.aliyun.downloader.AliMediaDownloader
import com.telvoto.baselibrary.utils.LogUtil

internal class AliVodPlayerActivityAliDownload2 : AliMediaDownloader.OnProgressListener {
    override fun onDownloadingProgress(i: Int) {
        LogUtil.e("=====zzz====", "下载进度百分比 $i")
    }

    override fun onProcessingProgress(i: Int) {
        LogUtil.e("=====zzz====", "处理进度百分比 $i")
    }
}
