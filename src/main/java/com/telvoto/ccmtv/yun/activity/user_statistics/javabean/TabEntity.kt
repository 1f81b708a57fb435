package com.telvoto.ccmtv.yun.activity.user_statistics.javabean

import com.flyco.tablayout.listener.CustomTabEntity

/** A tab with a title and its selected / unselected icons (0: none). */
class TabEntity(private val title: String, private val selIcon: Int, private val unselIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title
    override fun getTabSelectedIcon(): Int = selIcon
    override fun getTabUnselectedIcon(): Int = unselIcon
}
