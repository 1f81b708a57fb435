/*
 * Home-screen payload bundling user info, subject info and banners, plus a btn_id that defaults to
 * empty.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TestHelpStarHomeModel(
    var user_info: UserInfoModel,
    var subject_info: SubjectInfoModel,
    var banners: MutableList<BannerModel>,
    var btn_id: String=""
)
