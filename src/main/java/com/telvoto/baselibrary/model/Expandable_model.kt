/*
 * Holds one selectable level of an expandable tree list, with its child nodes kept in childNode.
 * Moshi builds it from JSON through the adapter that the @JsonClass annotation asks it to create.
 */
package com.telvoto.baselibrary.model

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any key may be missing from the JSON; the children arrive under
 * the JSON key dataList.
 */
@JsonClass(generateAdapter = true)
data class Expandable_model (
    var id:String = "", //级别的主键id
    var name:String = "", //级别的单字符名称
    var act_name: String = "", //级别的多字符名称
    var preliminary_selection:Boolean = false, //是否预选
    var single_choice:String = "", //是否单选
    var is_select:Boolean = false, //是否被选中这一二级
    var is_head: Boolean = false, //是否已经在父布局中显示了，如果以显示则为 true
    var select_expandable:Expandable_child_model?=null, //被选中的对象
    @Json(name = "dataList") override var childNode:MutableList<BaseNode> = mutableListOf(), //子目录级别
    var select_expandables:MutableList<Expandable_child_model> = mutableListOf() //被选中的对象列表
):BaseExpandNode()
