/*
 * Shows a title and one info line built from the search extras. custom_title becomes the title, or
 * 搜索 when it is absent. Mode "6" gives 分类： followed by video_class and disease_class; any other
 * mode gives 搜索： followed by the title.
 */
package com.telvoto.ccmtv.yun.activity.search

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** Search results page: the searched words (custom_title, mode "1") or a category (video_class/disease_class, mode "6"). */
class CustomActivity2 : BaseActivity() {
    private var title = ""
    private var info = ""

    override fun getContentLayoutId(): Int = R.layout.activity_simple_info

    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("custom_title") ?: "搜索"
        // Missing classes become empty strings, so mode "6" with only video_class "A" shows "分类：A
        // ".
        info = if (bundle.getString("mode") == "6") "分类：" + bundle.getString("video_class").orEmpty() + " " + bundle.getString("disease_class").orEmpty()
        else "搜索：" + title
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        findViewById<TextView>(R.id.tv_info).text = info
    }
}
