/*
 * Reads aid from the arguments, where a null bundle or a missing key gives "", sets the title, and
 * loads the article in the WebView by placing aid inside the path of a fixed URL.
 */
package com.telvoto.ccmtv.yun.activity.hospital_training

import android.os.Bundle
import android.webkit.WebView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** One policy/regulation article (extra aid), shown as its article page. */
class Details_of_policies_and_regulations : BaseActivity() {
    private var aid = ""

    override fun getContentLayoutId() = R.layout.details_of_policies_and_regulations

    override fun initArgs(bundle: Bundle?): Boolean {
        aid = bundle?.getString("aid") ?: ""
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_hospital_6)
        // An empty aid still loads, with an empty path segment.
        findViewById<WebView>(R.id.mWebView).loadUrl("http://www.portal.example/article/$aid/.html")
    }
}
