/*
 * Holds one shared MusicService reference and its bind handle; both stay null until a caller
 * assigns them.
 */
package com.telvoto.ccmtv.yun.manager

import com.telvoto.ccmtv.yun.service.audio.MusicService

object AudioServiceManager{
    var bind: MusicService.MusicBind?=null
    private var mMusicService: MusicService?=null

    fun setService(service: MusicService) {
        mMusicService=service
    }

    fun getService(): MusicService? {
        return mMusicService
    }

}
