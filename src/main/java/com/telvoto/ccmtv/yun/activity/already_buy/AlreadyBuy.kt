/*
 * Holds one record of eleven string properties, each defaulting to an empty string, and asks Moshi
 * for a dedicated JSON adapter class.
 */
package com.telvoto.ccmtv.yun.activity.already_buy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlreadyBuy(

    var aid: String="",
    var fid: String="",
    var cid: String="",
    var posttime: String="",
    var paymoney: String="",
    var vipflg: String="",
    var title: String="",
    var hits: String="",
    var flg: String="",
    var picurl: String="",
    var label: String=""
)
