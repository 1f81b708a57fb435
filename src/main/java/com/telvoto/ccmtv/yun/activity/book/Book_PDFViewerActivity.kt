/*
 * Shows a book's chapters one at a time in a web view, with a right-side drawer that lists every
 * chapter. initArgs takes the title and book entity from the launch bundle. initWidget then marks
 * the chapter whose cid equals the entity's currently value, fills the drawer list, configures the
 * web view and loads that chapter's pdfurl. Tapping a chapter loads its URL, closes the drawer and
 * posts a read record. After each page finishes, the page's getIsApp script is called with the
 * encoded user id.
 */
package com.telvoto.ccmtv.yun.activity.book

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Video_book_Entity
import com.telvoto.baselibrary.model.Video_book_chapter
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.old.widget.ProgressWebView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.JavaScriptinterface

import org.json.JSONObject

class Book_PDFViewerActivity:BaseActivity() {
    var title:String = ""
    var videoBookEntity: Video_book_Entity? = null

    /**
     * The bundle must hold a Video_book_Entity under the key pdf_url; if it is absent or of
     * another type, the cast throws.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("title","")
        videoBookEntity =  bundle.getSerializable("pdf_url") as Video_book_Entity
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_book_pdfviewer
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.title = title
        titleBar.setRightText(R.string.label_book_40)
        titleBar.isRightVisible = true
        titleBar.setRightClickListener {
            findViewById<DrawerLayout>(R.id.drawerlayout).openDrawer(Gravity.RIGHT)
        }
        // Scans for the chapter whose cid equals currently. For example, if it matches the third
        // entry, current_position becomes 2. If several match, the last one wins; if none match,
        // current_position keeps its earlier value and selectName stays empty.
        videoBookEntity?.book_url?.forEachIndexed { index, video_book_chapter ->
            if (video_book_chapter.cid==videoBookEntity?.currently){
                selectName = video_book_chapter.title
                videoBookEntity?.current_position = index
            }
        }

        findViewById<RecyclerView>(R.id.chapter).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.chapter).adapter = address_adapter
        address_adapter.addData(videoBookEntity!!.book_url)

        findViewById<ProgressWebView>(R.id.progresswebview).settings.run {

            javaScriptEnabled = true//设置webview可用js
            //设置缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            useWideViewPort = true// 将图片调整到适合webview的大小
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            loadWithOverviewMode = true // 缩放至屏幕的大小

            setDisplayZoomControls(false)//隐藏缩放控件
            builtInZoomControls = true
            setSupportZoom(true) // 支持缩放
        }

        findViewById<ProgressWebView>(R.id.progresswebview).settings.run {
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
            loadsImagesAutomatically = true
            setSaveFormData(true)
            // Appends a marker to the existing user agent, so pages can tell they are running
            // inside the app.
            userAgentString = userAgentString + ";linlicccmtvapp"
            setAllowFileAccess(true)
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setDatabaseEnabled(true)
            //使用localStorage则必须打开
            domStorageEnabled = true
            // mixedContentMode only exists from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= 21) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        findViewById<ProgressWebView>(R.id.progresswebview).run {
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.mediaPlaybackRequiresUserGesture = false
            }
        }

        // Only http and https downloads are handed to another app through ACTION_VIEW; any other
        // scheme is ignored.
        findViewById<ProgressWebView>(R.id.progresswebview).setDownloadListener { url, _, _, _, _ ->
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        // Uses the client declared below, so SSL handling and the uid call apply to every load.
        findViewById<ProgressWebView>(R.id.progresswebview).webViewClient = webViewClient

        // Opens the chapter picked above; current_position must be a valid index into book_url.
        findViewById<ProgressWebView>(R.id.progresswebview).loadUrl(videoBookEntity!!.book_url.get(videoBookEntity!!.current_position).pdfurl)
        // Exposes the interface object to page scripts under the name android.
        findViewById<ProgressWebView>(R.id.progresswebview).addJavascriptInterface(JavaScriptinterface(mContext, findViewById(R.id.progresswebview), false), "android")

    }

    override fun onPause() {
        enterUrl="http://www.videoportal.example"
        // Pauses the web view before the base class pause; enterUrl is reassigned on every pause.
        findViewById<ProgressWebView>(R.id.progresswebview).onPause()
        super.onPause()
    }


    /**
     * Posts the book id, chapter cid and user id with pageid fixed at 1; the reply is ignored.
     * videoBookEntity must already be set.
     */
    fun setrecordDzsRead(item: Video_book_chapter) {
        val url = Urls.CCMTVAPPTP
        val param = JSONObject()
        param.put("act", Urls.recordDzsRead)
        param.put("uid", Utils.getUid())
        param.put("id", videoBookEntity!!.id)
        param.put("cid", item.cid)
        param.put("pageid", 1)
        OkGoUtils.post(url, param.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {


            }
        })
    }

    override fun onResume() {
        findViewById<ProgressWebView>(R.id.progresswebview).onResume()
        super.onResume()
    }

    /**
     * Each row shows only the chapter title; the view id comes from the cloudlibrary resources.
     */
    val address_adapter = object : BaseQuickAdapter<Video_book_chapter, BaseViewHolder>(R.layout.chapter_item) {
        override fun convert(helper: BaseViewHolder, item: Video_book_chapter) {
            helper.setText(com.telvoto.cloudlibrary.R.id.name, item.title)
        }
    }

    private var selectName: String = ""

    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // 页面加载完成后把两次Base64编码的用户id传给页面
            val uid = Base64utils.getBase64(Base64utils.getBase64(Utils.getUid()))
            // Runs after every finished load, including chapter switches, and passes the uid to
            // getIsApp as a single-quoted string.
            findViewById<ProgressWebView>(R.id.progresswebview).loadUrl("javascript:getIsApp('"+uid+"')")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Cancelling makes any page with a certificate error fail to load, rather than load
            // anyway.
            handler.cancel()
        }
    }

    /**
     * The listener is attached when the activity is constructed, but it only looks up views when a
     * row is tapped, which is after initWidget has built them.
     */
    init {
        address_adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Video_book_chapter
            // Updates currently but leaves current_position unchanged.
            videoBookEntity?.currently = item.cid
            findViewById<ProgressWebView>(R.id.progresswebview).loadUrl(item.pdfurl)
            findViewById<DrawerLayout>(R.id.drawerlayout).closeDrawer(Gravity.RIGHT)
            setrecordDzsRead(item)
        }
    }
}
