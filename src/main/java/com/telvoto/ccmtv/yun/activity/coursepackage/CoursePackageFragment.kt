/*
 * Hosts the course package web page from Urls.CCMTV_URL in a WebView and links it to native
 * screens through a JavaScript object named android. When a page on the trusted host finishes
 * loading, the fragment calls the page's getIsApp function with either "1" or the user id
 * Base64-encoded twice. Through the bridge, the page can ask for the uid, navigate, play a video
 * or open a web screen. Both shouldOverrideUrlLoading and redirect check URLs with isTrustedUrl
 * and send those on another host to an external viewer instead of this WebView.
 */
package com.telvoto.ccmtv.yun.activity.coursepackage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import kotlinx.android.synthetic.main.fragment_course_package.*

/**
 * 课程包
 */
class CoursePackageFragment : BaseFragment(), SimpleImmersionOwner {

    companion object {
        fun newInstance(): Fragment {
            return CoursePackageFragment()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_course_package
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        initImmersionBar()
        initSetting()
    }

    private fun initSetting() {
        val settings: WebSettings = course_webview.getSettings()
        settings.javaScriptEnabled = true //开启WebView支持JavaScript
        settings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        settings.useWideViewPort = true //将图片调整到适合WebView的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.setSupportZoom(true) //支持缩放，默认为true。
        settings.defaultFontSize = 16
        course_webview.addJavascriptInterface(JavaScriptinterface(mContext), "android")
        course_webview.setWebChromeClient(WebChromeClient())
        course_webview.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val uid = Utils.getUid()
                // An empty uid means no user is signed in, and in that case the page receives "1".
                // Otherwise it receives the uid encoded twice.
                val substring: String = if (uid == "") {
                    "1"
                } else {
                    Base64utils.getBase64(Base64utils.getBase64(uid))
                }
                // The script call is skipped for pages on other hosts, so those pages never
                // receive the encoded uid.
                if (isTrustedUrl(url)) course_webview.loadUrl("javascript:getIsApp('$substring')")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // A page of another site opens in the browser, away from the bridge.
                if (!isTrustedUrl(request.url?.toString())) {
                    // Off-host http and https links are handed to an external app, and any other
                    // scheme is dropped. Returning true stops the WebView from loading either
                    // kind.
                    if (request.url?.scheme?.startsWith("http") == true) startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }


        })
        course_webview.loadUrl(Urls.CCMTV_URL)
    }

    private fun isTrustedUrl(url: String?): Boolean {
        // A null or hostless URL counts as untrusted. Hosts are compared without regard to case
        // and must match exactly, so a subdomain of the CCMTV_URL host is rejected.
        val host = Uri.parse(url ?: return false).host
        return host != null && host.equals(Uri.parse(Urls.CCMTV_URL).host, ignoreCase = true)
    }

    inner class JavaScriptinterface(var context: Context) {

        /**
         * Returns the raw uid to page script, unlike getIsApp, which receives the double-encoded
         * form. An empty string means the user is signed out.
         */
        @JavascriptInterface
        fun getUid(): String {
            return Utils.getUid()
        }

        @JavascriptInterface
        fun redirect(url1: String?) {
            // Bridge methods are called off the main thread, and a WebView may only be driven from
            // the main thread, so the work is posted to the UI thread.
            activity!!.runOnUiThread {
                val webView = view?.findViewById<WebView>(R.id.course_webview)
                if (isTrustedUrl(url1)) webView!!.loadUrl(url1!!) else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url1!!)))
            }
        }

        @JavascriptInterface
        fun palyVideo(aid: String?) {
            val intent = Intent(getActivity(), AliVodPlayerActivity::class.java)
            intent.putExtra("aid", aid)
            startActivity(intent)
        }


        @JavascriptInterface
        fun jump_url(url: String, uidflag: String) {
            val uid = Utils.getUid()
            // A signed-out user is sent to the login screen, and the requested URL is dropped.
            if (uid == "") {
                activity!!.startActivity(
                    Intent(this@CoursePackageFragment.context, LoginActivity::class.java)
                        .putExtra("source", "")
                )
            } else {
                var mUrl = ""
                val base64Url = Base64utils.getBase64(uid)
                val s = Base64utils.getBase64(base64Url)
                val bundle = Bundle()
                // Only when uidflag is "1" is the double-encoded uid appended to the end of url,
                // so the page's url must already end where that value belongs.
                if (uidflag == "1") {
                    mUrl = url + s
                    bundle.putString("url", mUrl)
                } else {
                    bundle.putString("url", url)
                }
                bundle.putString("course", "1")
                runActivity(activity, ActivityWebActivity::class.java, bundle)
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(view!!.findViewById<View>(R.id.top_view))
            .init()
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

}
