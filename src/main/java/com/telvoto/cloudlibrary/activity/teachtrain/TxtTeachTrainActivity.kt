/*
 * Shows a teaching-training page as one line of text built from its extras. initArgs keeps tid and
 * aid, and a missing extra becomes an empty string. initWidget titles the page and writes kind,
 * aid and tid into tv_info, so kind "视频" with aid "5" and tid "2" reads "视频 5（2）".
 */
package com.telvoto.cloudlibrary.activity.teachtrain

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/** A teaching-training 图文 page (extras tid, aid, status); [kind] names the page's form. */
open class TxtTeachTrainActivity : BaseActivity() {
    protected open val kind = "图文"
    private var tid = ""
    private var aid = ""
    private var status = ""

    override fun getContentLayoutId(): Int = R.layout.activity_simple_info

    override fun initArgs(bundle: Bundle): Boolean {
        tid = bundle.getString("tid").orEmpty()
        aid = bundle.getString("aid").orEmpty()
        status = bundle.getString("status").orEmpty()
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("师资培训")
        findViewById<TextView>(R.id.tv_info).text = "$kind $aid（$tid）"
    }
}
