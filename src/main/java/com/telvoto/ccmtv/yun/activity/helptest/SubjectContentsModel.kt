/*
 * Model with four string fields, each defaulting to empty, marked for a generated Moshi adapter.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectContentsModel(
        var title:String="", //题目
        var subtitle:String="",//题目副标题
        var img:String="",//图片
        var btn_id:String="", //button的id
)
