/*
 * Holds one question record as strings that default to empty for Moshi: asker id, name and avatar,
 * plus question id, content and post time.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommonProblems(
        /*** 提问用户id*/
        var uid: String = "",
        /*** 提问内容*/
        var content:String ="",
        /*** 提问时间*/
        var posttime:String = "",
        /*** 问题Id*/
        var id:String = "",
        /*** 提问者姓名*/
        var username:String = "",
        /*** 头像*/
        var icon:String= "",
)
