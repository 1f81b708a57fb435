/*
 * Holds one shared DownLoadVideoService reference and its bind handle for callers to set and read;
 * both stay null until something assigns them.
 */
package com.telvoto.ccmtv.yun.manager

import com.telvoto.ccmtv.yun.service.video.DownLoadVideoService

object DownLoadServiceManager{
    private var mDownLoadVideoService: DownLoadVideoService?=null
    var bind: DownLoadVideoService.VideoBind?=null

    fun setService(service: DownLoadVideoService) {
        mDownLoadVideoService=service
    }

    fun getService(): DownLoadVideoService? {
        return mDownLoadVideoService
    }

}
