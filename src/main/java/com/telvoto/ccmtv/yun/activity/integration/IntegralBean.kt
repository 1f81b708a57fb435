/*
 * One points record: order id, description, signed amount, post time.
 */
package com.telvoto.ccmtv.yun.activity.integration

data class IntegralBean(
    var orderId: String = "",
    var about: String = "",
    var money: Int = 0,
    var posttime: String = ""
)
