package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonClass

/**
 * The examinee shown at the top of the test-help home (TestHelpStarHomeModel.user_info). Both
 * fields default to "", so either may be absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class UserInfoModel(
    var name: String = "",
    var icon: String = ""
)
