package com.telvoto.baselibrary.model

import java.io.Serializable

/** One points-mall exchange order (getpointorders). type "0" is a gift card; status "0" is not yet shipped. */
data class IntegralRecordModel(
    var order_num: String = "",
    var type: String = "",
    var status: String = "",
    var status_msg: String = "",
    var cover_img: String = "",
    var name: String = "",
    var username: String = "",
    var express: String = "",
    var points: String = "",
    var num: String = "",
    var total_points: String = "",
    var product_id: String = ""
) : Serializable
