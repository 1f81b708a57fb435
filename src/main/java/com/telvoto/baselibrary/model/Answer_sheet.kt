package com.telvoto.baselibrary.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * One cell of an exam's answer card, built by Examination_paper.initData. A header names a
 * question type; any other cell stands for one question: title is its number as shown, id its
 * title_serial_number (the key of Examination_paper.answer_status) and position its index in
 * Examination_paper.problems, which is also its row in the question list.
 */
data class Answer_sheet(
    override val isHeader: Boolean,
    val title: String,
    val id: String = "",
    val position: Int = 0
) : SectionEntity
