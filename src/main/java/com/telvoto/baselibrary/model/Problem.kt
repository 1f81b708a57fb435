/*
 * Holds one question record parsed by Moshi, with JSON keys such as "id", "question", "config" and
 * "img_list" mapped onto differently named properties. itemType is read from "type" and satisfies
 * MultiItemEntity, so a multi-type adapter can choose a layout for each record. The two @Transient
 * fields, content and basePosition, are skipped by Moshi and keep their defaults after parsing.
 */
package com.telvoto.baselibrary.model

import android.text.SpannableStringBuilder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telvoto.baselibrary.widget.fill_in_the_blanks.AnswerRange
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

/**
 * Moshi's generated adapter needs a value for itemType because it has no default, so JSON that
 * lacks "type" fails to parse instead of producing a record.
 */
@JsonClass(generateAdapter = true)
data class Problem(
    @Json(name = "id")
    var title_serial_number: String = "",

    var question_type: String = "",

    @Json(name = "number")
    var serial_number: String = "",

    @Json(name = "type_name")
    var question_type_text: String = "",

    @Json(name = "question")
    var problem: String = "",//题目
    @Json(name = "title_a")
    var problem2: String = "",//题目(有json示例格式时)

    var judge_status: String = "",

    var true_answer: String = "",

    var user_answer: String = "",

    var descrip: String = "",

    var accuracy: String = "",

    var position: Int = 0,//条目所处位置，其作用与[.basePosition]有所不同

    @Json(name = "type")
    override val itemType: Int,

    @Json(name = "config")
    var options: MutableList<Option> = ArrayList(),//选项列表

    @Json(name = "title_config")
    var title_config: MutableList<Option> = ArrayList(),//题目选项成员列表(目前只用于页面刷新)

    @Json(name = "img_list")
    var img_url: MutableList<Problem_img> = ArrayList(),//图片链接集合

    var rangeList: MutableList<AnswerRange> = ArrayList(),//题目中每个填空位置观察序号，以正确顺序为准

    @Transient
    var content: SpannableStringBuilder = SpannableStringBuilder(),//完整题目视图，是填空题的必要数据

    @Transient
    var basePosition: Int = 0,//此条目若属于一道题中的若干道子题，则标注所属题号在一组数据中所有数据的题号(serial_number或数据的position)以合并同类项

    var answerList: MutableList<String> = ArrayList(),//为保存每个填空位置填写的结果

    var color: String = "#",//颜色

    var subs: MutableList<AnswerRange> = ArrayList(),//下标结果

    var sups: MutableList<AnswerRange> = ArrayList(),//上标结果

    var isDelHTML: Boolean = false//是否已经除去最外层的HTML语法
) : MultiItemEntity
