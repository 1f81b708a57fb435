/*
 * One choosable entry under an Expandable_model group of the filter tree (for example one staff
 * type in the training screens). Moshi reads and writes it through the hand-kept
 * Expandable_child_modelJsonAdapter that the @JsonClass annotation names.
 */
package com.telvoto.baselibrary.model

import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.JsonClass

/**
 * The parameter order and types are the ones Expandable_child_modelJsonAdapter looks up for the
 * defaults constructor. act_name may be null: Select_staff builds children without one.
 */
@JsonClass(generateAdapter = true)
data class Expandable_child_model(
    var id: String = "", //主键id
    var name: String = "", //名称
    var act_name: String? = "", //提交时使用的键名
    var preliminary_selection: Boolean = false, //是否预选（未提交的选择）
    var single_choice: String = "", //是否单选
    var is_select: Boolean = false, //是否已选中（已提交的选择）
    var is_head: Boolean = false, //是否已经在父布局中显示
    var select_expandable: BaseNode? = null, //被选中的对象
    override var childNode: MutableList<BaseNode> = mutableListOf(), //子级别
    var select_expandables: MutableList<BaseNode> = mutableListOf() //被选中的对象列表
) : BaseNode()
