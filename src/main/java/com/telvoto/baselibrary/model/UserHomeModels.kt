package com.telvoto.baselibrary.model

/** A video (or post) on a user's home page (getuserdocumentation). */
data class UserVideoModel(
    val aid: String = "",
    val title: String = "",
    val label_tag: String = "",
    val picurl: String = "",
    val posttime: String = "",
    val hits: String = ""
)

/** A document on a user's home page (getuserdocumentation). */
data class UserDocumentModel(
    val aid: String = "",
    val title: String = "",
    val videoclass: String = "",
    val picurl: String = ""
)

/**
 * A course on a user's home page (getuserdocumentation): charge "1" is paid; activit "1" has an
 * activity price (activitymoney) until countdown (seconds) runs out.
 */
data class UserCourseModel(
    val id: String = "",
    val picurl: String = "",
    val money: String = "",
    val activitymoney: String = "",
    val charge: String = "",
    val activit: String = "",
    var countdown: String = ""
)

/** A good of the points mall (getpointlist). */
data class MedicalCardModel(
    val id: String = "",
    val cover_img: String = "",
    val name: String = "",
    val subtitle: String = "",
    val points: String = "",
    val cost: String = ""
)
