/*
 * Shows one medal's name and picture from the Serializable MedalDetialBean in the launch extras;
 * initWidget reads the bean that initArgs stored.
 */
package com.telvoto.ccmtv.yun.activity.medal

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.medal.bean.MedalDetialBean

/** One medal: its picture and name (extra medalDetialActivity_detial_key). */
class MedalDetialActivity : BaseActivity() {
    private var bean: MedalDetialBean? = null

    override fun getContentLayoutId() = R.layout.activity_medal_detial

    override fun initArgs(bundle: Bundle?): Boolean {
        bean = bundle?.getSerializable("medalDetialActivity_detial_key") as MedalDetialBean?
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("勋章详情")
        // With no bean or no medal data, the title is still set, but the name and picture stay as
        // the layout has them.
        val medal = bean?.data ?: return
        findViewById<TextView>(R.id.tv_medal_name).text = medal.name
        findViewById<ImageView>(R.id.iv_medal).loadImage(medal.icon)
    }
}
