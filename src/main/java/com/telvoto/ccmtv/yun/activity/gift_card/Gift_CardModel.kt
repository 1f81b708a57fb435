package com.telvoto.ccmtv.yun.activity.gift_card

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A gift card, as listed in "my gift cards" and the shop and passed between screens in a Bundle
 * (hence Serializable). Shape fixed by Gift_CardModelJsonAdapter: 17 Strings defaulting to "", so
 * keys absent from the JSON read as empty strings.
 */
@JsonClass(generateAdapter = true)
data class Gift_CardModel(
    var id: String = "",
    var title: String = "",
    var money: String = "",
    /** "0" unused, "2" used. */
    var use: String = "",
    var picurl: String = "",
    var usagetime: String = "",
    var label: String = "",
    var validperiod: String = "",
    /** "0" not giftable, "1" giftable, "2" given by me (can be taken back). */
    var handsel: String = "",
    /** "2" is a course-package card (see learninglink). */
    var type: String = "",
    var givername: String = "",
    var detailspicurl: String = "",
    var vipflg: String = "",
    var salt: String = "",
    var username: String = "",
    var words: String = "",
    var learninglink: String = ""
) : Serializable
