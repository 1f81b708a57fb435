/*
 * Declares a one-method contract that implementers fulfil with print().
 */
package com.telvoto.ccmtv.yun.service.video

interface DownLoadHelper {
    fun print()
}
