/*
 * Mutable list-item record: several string fields plus two boolean flags, each defaulting to empty
 * or false.
 */
package com.telvoto.ccmtv.yun.activity.helptest

data class ListDataBean(
	var title: String = "",
	var subtitle: String = "",
	var img: String = "",
	var id: String = "",
	var price: String = "",
	var type: String = "",
	var isCheck: Boolean = false,
	var tag: Boolean = false
)
