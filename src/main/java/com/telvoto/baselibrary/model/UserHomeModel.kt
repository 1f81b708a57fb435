package com.telvoto.baselibrary.model

/** A user's or expert's home page (getexperthomepage): the profile and the share entry. */
data class UserHomeModel(
    val userinfo: UserHomeInfo? = null,
    val share: Shareinfo? = null
)

data class UserHomeInfo(
    val uid: String = "",
    val username: String = "",
    val truename: String? = null,
    val icon: String = "",
    val fanscount: String = "",
    val attentioncount: String = "",
    val introduction: String = "",
    val my_694: String = "",
    val hospitalname: String = "",
    val keshi: String = ""
)

/** The share entry of a home page: shown when show is "1". */
data class Shareinfo(
    val show: String = "",
    val title: String = "",
    val picurl: String = "",
    val description: String = "",
    val linkurl: String = ""
)
