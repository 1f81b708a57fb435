package com.telvoto.baselibrary.model

import java.io.Serializable

/** getMyMedal's reply: the medal categories (banner) and the medals of the category asked for. */
data class MedalModel(
    val medal: List<MedalBannerModel> = ArrayList(),
    val data: List<MedalDataModel> = ArrayList()
)

/** One medal category: id "1".."3", grades (comma list), medals got (cont) of allnum. */
data class MedalBannerModel(
    val id: String = "",
    val name: String = "",
    val grade: String = "",
    val cont: String = "0",
    val allnum: String = "0"
)

/** One medal of the grid: reached or not (mygrade.achieve "1"), its lit and dim icons; is_showBox marks it new. */
data class MedalDataModel(
    val mygrade: MedalGrade = MedalGrade(),
    val mymedal: MedalIcons = MedalIcons(),
    var is_showBox: Boolean = false
)

data class MedalGrade(val achieve: String = "", val id: String = "")

data class MedalIcons(val icon: String = "", val d_icon: String = "")

/** seeMedal's medal: its name and picture. */
data class MedalDetailModel(val name: String = "", val icon: String = "") : Serializable
