package com.telvoto.ccmtv.yun.activity.dwaywithyou

/** One entry of a pick list (department, title, work type, video type...): its id and its name. */
data class ChooseItem(var id: String = "", var name: String = "")
