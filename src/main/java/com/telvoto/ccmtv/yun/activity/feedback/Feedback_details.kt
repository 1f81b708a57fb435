/*
 * Shows one feedback entry in a WebView. It resolves the entry id from either the router-injected
 * fields or the launch bundle. It then posts a details request and writes the returned name into a
 * TextView and the returned HTML remark into the WebView. getFeedbackDetails reads id, so it has
 * to run after initWidget has resolved it.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.DownloadListener
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.JavaScriptinterface

import org.json.JSONObject

class Feedback_details : BaseActivity() {
    /**
     * Set by the router injector from the "id" extra; an empty string means the router supplied
     * nothing.
     */
    @JvmField
    @Autowired(name = "id")
    var arout_id: String = ""
    /**
     * The resolved entry id that is sent as the "id" request parameter.
     */
    var id: String = ""

    @JvmField
    @Autowired(name = "title")
    var arout_title: String = ""
    var title: String = ""
    /**
     * Opens the HTML document up to an open style element; the body CSS rule is placed between
     * this and codePrefixTwo.
     */
    val codePrefixOne: String = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=\"><meta charset=\"utf-8\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0\"/><style type=\"text/css\">"
    val codePrefixTwo: String = "</style></head><body></body></html>"
    val codeSubfix: String = "</body></html>"

    /**
     * A missing key yields an empty string, which the fallback in initWidget treats as not
     * supplied.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        id = bundle.getString("id", "")
        title = bundle.getString("title", "")

        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()

        // Values injected by the router take precedence over the bundle arguments
        id = if (arout_id.length > 0) arout_id else id;
        // An empty router value falls back to the bundle value, so "" and "A" resolve to "A".
        title = if (arout_title.length > 0) arout_title else title;
        // The title bar always shows a fixed string resource rather than the resolved title.
        titleBar.setTitle(R.string.label_medical_examination_58)

        // JavaScript must be enabled for the page to call the interface registered below.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // Together with the wide viewport, this scales the page to fit the screen width.
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).settings.displayZoomControls = false

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        findViewById<WebView>(R.id.webView).settings.builtInZoomControls=true
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webView).webViewClient = MyWebViewClient()
        // Downloads are handed to an external app through ACTION_VIEW; URLs with any other scheme
        // are ignored.
        findViewById<WebView>(R.id.webView).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent);
            }
        })
        // Exposes the interface to page scripts under the global name "android".
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JavaScriptinterface(this, findViewById<WebView>(R.id.webView), false), "android");
    }

    private class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        /**
         * Returns true for every URL, so the WebView never navigates by itself: http and https
         * links open externally and other schemes are dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            return true
        }
    }

    override fun initData() {
        super.initData()
        getFeedbackDetails()

    }

    fun getFeedbackDetails() {
        var params: JSONObject? = JSONObject()
        params!!.put("act", Urls.getFeedbackDetails)
        params!!.put("uid", Utils.getUid())
        params!!.put("id", id)
        // The body carries act, uid and id; the response is read in the callback below.
        OkGoUtils.post(Urls.CCMTVAPPTP, params!!.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {

                // The payload is nested twice under "data"; a missing key throws JSONException.
                var data = JSONObject(result).getJSONObject("data").getJSONObject("data")

                findViewById<TextView>(R.id.title_text).text = data.getString("name")

                var str = data.getString("remark")
                // Forces images to the page width, e.g. "<img src=a>" becomes "<img
                // style=\"width:100%;height:auto\" src=a>".
                str = str.replace("<img", "<img style=\"width:100%;height:auto\"")
                str = codePrefixOne + " body{word-wrap:break-word;font-family:Arial;font-size:15sp;}" + codePrefixTwo + str + codeSubfix
                // With a null base URL, relative links in the remark have no site to resolve
                // against.
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, str, "text/html", "utf-8", null)
            }
        });
    }

    override fun getContentLayoutId(): Int {
        return R.layout.feedback_details
    }
}
