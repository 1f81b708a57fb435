/*
 * Holds one order's logistics record as mutable string fields, each defaulting to empty, plus the
 * receiver's contact details for delivery.
 */
package com.telvoto.baselibrary.model

/**
 * Equality, hashCode and copy cover every constructor field, the receiver fields included.
 */
data class LogisticsModel(
    var order_num: String = "",
    var name: String = "",
    var points: String = "",
    var total_points: String = "",
    var num: String = "",
    var username: String = "",
    var express: String = "",
    var status: String = "",
    var sku_item: String = "",
    var created_at: String = "",
    var area_id: String = "",
    var address: String = "",
    var express_order: String = "",
    var express_at: String = "",
    var note: String = "",
    var cover_img: String = "",
    var status_msg: String = "",

    // 收货人邮箱 | 收货人 | 收货人联系方式 | 收货人邮政编码
    var email: String = "",
    var receiver: String = "",
    var telephone: String = "",
    var postcode: String = ""
)
