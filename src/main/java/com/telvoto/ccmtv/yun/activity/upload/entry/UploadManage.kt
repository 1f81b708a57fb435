/*
 * Holds one upload record as string fields, each defaulting to an empty string, so the class can
 * also be built with no arguments.
 */
package com.telvoto.ccmtv.yun.activity.upload.entry

data class UploadManage(
        var id: String = "",
        var aid: String = "",
        var ali_video_id: String = "",
        var imgurl: String = "",
        var mvtitle: String = "",
        var mvstatus: String = "",
        var mvurl: String = "",
        var mvcheckremark: String = "",
        var sharelink:String = "",
        var shareicon:String = ""
)
