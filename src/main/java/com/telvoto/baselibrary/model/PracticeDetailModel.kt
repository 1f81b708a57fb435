package com.telvoto.baselibrary.model

/** One video of a practising-physician course (examDocQualificationDetails). */
data class PracticeDetailModel(
    val aid: String = "",
    val title: String = "",
    val label: String = "",
    val picurl: String = ""
)
