package com.telvoto.baselibrary.dialog

/**
 * One entry of the share sheet. type says what a tap does: 1 QQ, 2 QZone, 3 WeChat, 4 Moments,
 * 5 Weibo, 6 copy link.
 */
class ShareItem(val iconRes: Int, val name: String, val type: Int)
