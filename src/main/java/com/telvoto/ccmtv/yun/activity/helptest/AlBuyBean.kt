/*
 * Holds one purchased item's id and display name, both defaulting to empty.
 */
package com.telvoto.ccmtv.yun.activity.helptest

data class AlBuyBean(
var id: String = "",
var name: String = ""
)
