package com.telvoto.ccmtv.yun.manager

import com.telvoto.ccmtv.yun.service.video.DownLoadVideoService

/**
 * Process-wide holder for the download service and its binder. Both start null and stay null until
 * set, so getters may return null.
 */
object DownLoadServiceManager{
    private var mDownLoadVideoService: DownLoadVideoService?=null
    private var mVideoBind: DownLoadVideoService.VideoBind?=null

    fun setService(service: DownLoadVideoService) {
        mDownLoadVideoService=service
    }

    fun getService(): DownLoadVideoService? {
        return mDownLoadVideoService
    }

    fun setBind(bind: DownLoadVideoService.VideoBind) {
        mVideoBind=bind
    }

    fun getBind(): DownLoadVideoService.VideoBind? {
        return mVideoBind
    }

}
