/*
 * Shows an exercise page in a WebView, using the URL taken from the host CollegeLearningActivity
 * when the widget is set up. initWebView configures the view for scripts, storage and zoom,
 * attaches the two clients held in fields, loads the page and registers a script bridge under the
 * name android. After each page finishes, the client calls the page's getIsApp function with the
 * encoded user id, and the IS_NEED_CLAER flag decides whether the navigation history is wiped on
 * every visit.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.CollegeLearningActivity
import com.telvoto.cloudlibrary.widget.js.JavaScriptinterface
import kotlinx.android.synthetic.main.fragment_exercise.*

/**
 * 练习
 */
class ExerciseFragment : BaseFragment() {

    companion object {
        fun newInstance(): ExerciseFragment {
            return ExerciseFragment()
        }
    }

    // Starts false; it is copied into the bridge when the WebView is set up and read again on
    // every history update in the client.
    var IS_NEED_CLAER = false

    override fun getContentLayoutId(): Int = R.layout.fragment_exercise
    var url = ""

    override fun initWidget(root: View?) {
        super.initWidget(root)
        // Must run before initWebView, which loads this URL; the cast throws if the host is
        // another activity.
        url = (activity as CollegeLearningActivity).renderExerciseUrl()
        initWebView()
    }

    private fun initWebView() {
        mWebView.settings.javaScriptEnabled = true
        // Every load goes to the network and ignores cached copies.
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView.settings.useWideViewPort = true
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.displayZoomControls = false
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.setSupportZoom(true)
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.loadsImagesAutomatically = true
        mWebView.settings.saveFormData = true
        mWebView.settings.allowFileAccess = true
        mWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        mWebView.settings.databaseEnabled = true
        mWebView.settings.setGeolocationEnabled(true)
        mWebView.settings.domStorageEnabled = true
        // The suffix is appended to the default agent string, so every request from this view
        // carries it.
        mWebView.settings.userAgentString = mWebView.settings.userAgentString + ";linlicccmtvapp"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.settings
                .mediaPlaybackRequiresUserGesture = false
        }
        // Only http and https download links are handed to another app as a view intent; any other
        // scheme is ignored.
        mWebView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
        }
        // Both clients are field initializers, so they already exist when this runs during widget
        // setup.
        mWebView.webChromeClient = webChromeClient
        mWebView.webViewClient = webViewClient
        mWebView.clearHistory()
        mWebView.loadUrl(url)
        mWebView.addJavascriptInterface(
            JavaScriptinterface(
                mContext,
                mWebView,
                IS_NEED_CLAER
            ), "android"
        )
    }

    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        //For Android 5.0+
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>?>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            return true
        }
    }

    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Any certificate error cancels the load, so such a page is not shown.
            handler.cancel()
        }


        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Returning false keeps every navigation inside this WebView instead of passing it to
            // another app.
            return false
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            if (IS_NEED_CLAER) {
                view!!.clearHistory()
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // 用户id经两次Base64编码后传给页面
            val ss1 = Utils.getUid()
            val sss = Base64utils.getBase64(ss1)
            val base: String = Base64utils.getBase64(sss)
            // Runs after every finished page, including later navigations, so the page receives
            // the value each time; the value is placed inside single quotes in the script call.
            mWebView.loadUrl("javascript:getIsApp('$base')")
        }
    }
}
