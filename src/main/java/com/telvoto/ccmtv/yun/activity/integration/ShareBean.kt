/*
 * Holds one share target's id and display name, both defaulting to empty.
 */
package com.telvoto.ccmtv.yun.activity.integration

data class ShareBean(var id: String = "", var name: String = "")
