/*
 * Shows the scores for one paper as a horizontal list of cards that snaps one card at a time, and
 * loads them from the server when the screen starts. initArgs reads pid, number and qid.
 * initWidget sets up the list, and initData posts the request. Each object in the reply's
 * data.data array becomes one Live_video_score card, and the page indicator is then bound to the
 * list. Each card shows the teacher's comment in an X5 WebView. MyWebViewClient injects sizing and
 * click scripts into that page, JavaScriptInterface receives the clicks under the name
 * imagelistner, and xWebChromeClient moves full-screen video into the video_view frame.
 */
package com.telvoto.cloudlibrary.activity.live_video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Problem_img
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.HtmlFormat
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.indicator.IndicatorView
import com.telvoto.baselibrary.widget.recyclerview.MyRecyclerView
import com.telvoto.cloudlibrary.R
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.live_video_view_scoring.*

import org.json.JSONObject

class Live_video_View_scoring : BaseActivity() {
    /**
     * Set by the scroll listener to the index of the last fully visible card. LinearLayoutManager
     * gives -1 (NO_POSITION) when no card is fully visible, for example partway through a swipe.
     */
    var currentPos = 0
    var number = ""
    var pid = ""
    var qid = ""

    /**
     * Missing keys become empty strings, which then go unchanged into the title and the request
     * parameters.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        pid = bundle.getString("pid", "")
        number = bundle.getString("number", "")
        qid = bundle.getString("qid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.live_video_view_scoring
    }


    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(number)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                // 获取最后一个完全可见view的位置
                currentPos = manager!!.findLastCompletelyVisibleItemPosition()
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // PagerSnapHelper makes each swipe settle on a single card instead of scrolling freely.
        val snapHelper = PagerSnapHelper() // 创建对象
        snapHelper.attachToRecyclerView(recyclerView) // 关联到recyclerView
        // The adapter starts empty and is filled by userGetQuestionForm once the reply arrives.
        recyclerView.adapter = mAdapter
    }

    val mAdapter: BaseQuickAdapter<Live_video_score, BaseViewHolder> =
        object : BaseQuickAdapter<Live_video_score, BaseViewHolder>(R.layout.item_live_video_view_scoring_card_list) {
            override fun convert(helper: BaseViewHolder, model: Live_video_score) {
                helper.setText(R.id.item_form_name, model.form_name)
                helper.setText(R.id.item_score, Utils.getHtml(model.question_score))
                helper.setText(R.id.item_score2, Utils.getHtml(model.form_score))
                helper.setText(
                    R.id.item_teacher_name,
                    String.format(getString(R.string.label_feedback_35), model.teacher_name)
                )
                //表单
                val view = helper.getView<MyRecyclerView>(R.id.item_form_list)
                // Each bind gives the inner form list a new layout manager and the model's own
                // adapter, so a recycled holder shows that model's form_list rather than the
                // previous item's.
                view.layoutManager = LinearLayoutManager(mContext)
                view.adapter = model.adapter
                model.adapter.setNewInstance(model.form_list)
                //教师评语
                var mWebView = helper.getView<WebView>(R.id.item_webview)

                // 5.0以上默认禁止了https和http混用，以下方式是开启
                if (Build.VERSION.SDK_INT >= 21) {
                    mWebView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    )
                }
                //拦截链接跳转，交给路由打开
                mWebView.setWebViewClient(MyWebViewClient(mWebView))
                //需设置webChromeClient,否则onHideCustomView方法回调不到
                mWebView.setWebChromeClient(xWebChromeClient(this@Live_video_View_scoring, findViewById(R.id.video_view)))

                mWebView.getSettings().setJavaScriptEnabled(true)
                // The comment HTML is wrapped by appendHtml, given a line-height script and the
                // closing body and html tags, then loaded with a null base URL.
                mWebView.loadDataWithBaseURL(null, appendHtml(HtmlFormat.getNewContent(model.comment) + " <script>  document.body.style.lineHeight = 1.5</script> \n</body></html>"), "text/html", "utf-8", null)
                // The name imagelistner must match the window.imagelistner calls that
                // MyWebViewClient injects after the page finishes loading.
                mWebView.addJavascriptInterface(JavaScriptInterface(mWebView.getContext()), "imagelistner")

                //浏览数量等于1时，宽度设置为match_parent
                if(data.size == 1){
                    // A single card fills the width and has a 20dp margin on each side.
                    val params = helper.getView<CardView>(R.id.item_card).layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    (params as ViewGroup.MarginLayoutParams).leftMargin = Utils.dp2px(mContext, 20f)
                    params.rightMargin = Utils.dp2px(mContext, 20f)

                    helper.getView<CardView>(R.id.item_card).layoutParams = params
                }

                // With several cards, the first and last are 340dp wide with a 20dp outer margin.
                // For 3 cards, position 0 gets the left margin, position 2 gets the right margin,
                // and position 1 keeps its layout width.
                if (data.size > 1 && helper.adapterPosition == 0) {
                    val params = helper.getView<CardView>(R.id.item_card).layoutParams
                    params.width = Utils.dp2px(mContext, 340f)
                    (params as ViewGroup.MarginLayoutParams).leftMargin = Utils.dp2px(mContext, 20f)
                    helper.getView<CardView>(R.id.item_card).layoutParams = params
                } else if (data.size > 1 && helper.adapterPosition == data.size - 1) {
                    val params = helper.getView<CardView>(R.id.item_card).layoutParams
                    params.width = Utils.dp2px(mContext, 340f)
                    (params as ViewGroup.MarginLayoutParams).rightMargin = Utils.dp2px(mContext, 20f)
                    helper.getView<CardView>(R.id.item_card).layoutParams = params
                }


            }
        }


    /**
     * Opens the html and head tags and adds a style that hides the video download button and
     * widens the control panel 50px past its clipped enclosure. The body is capped at 500px, and
     * the caller appends the closing tags.
     */
    private fun appendHtml(content: String): String {
        val j =
            "<style>video::-internal-media-controls-download-button {\n" +
                    "    display:none;\n" +
                    "}" +
                    "\n" +
                    "video::-webkit-media-controls-enclosure {\n" +
                    "    overflow:hidden;\n" +
                    "}" +
                    "\n" +
                    "video::-webkit-media-controls-panel {\n" +
                    "    width: calc(100% + 50px); \n" +
                    "}" +
                    "</style>"
        return "<html><head> $j<body style=\"max-width:500px\"   >$content"
    }

    override fun initData() {
        super.initData()

        // The request runs once per initData call, after the widgets exist, so the adapter and
        // indicator are ready for the reply.
        userGetQuestionForm()
    }

    /**
     * 获取考卷列表
     */
    fun userGetQuestionForm() {

        // The endpoint is chosen by the act field, and uid, pid and qid go in a JSON string body.
        val url = Urls.GpApplyfordelay
        val params = JSONObject()
        params.put("act", Urls.userGetQuestionForm)
        params.put("uid", Utils.getUid())
        params.put("pid", pid)
        params.put("qid", qid)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Expects a reply shaped like {"data":{"data":[...]}}. getJSONObject and
                // getJSONArray throw JSONException if either level is missing.
                var data = JSONObject(result).getJSONObject("data").getJSONArray("data")
                // Cleared first so that a repeated request replaces the cards instead of adding to
                // them.
                mAdapter.data.clear()
                for (i in 0 until data.length()) {
                    val auto_Effect_anwser = data.getJSONObject(i)
                    val score = Live_video_score()
                    score.doJSON(auto_Effect_anwser)
                    mAdapter.addData(score)
                }
                // The indicator is set up after all cards are added so that its count equals
                // itemCount. An empty array gives a count of 0.
                indicator.setIndicatorIds(R.mipmap.ic_indicator_normal, R.mipmap.ic_indicator_selector)
                indicator.setIndicatorCount(mAdapter.itemCount)
                indicator.setUp(recyclerView)
            }

        })
    }

    /**
     * Shows a WebView's full-screen video inside the activity's video_view frame, forcing
     * landscape while it is shown and portrait when it is hidden.
     */
    class xWebChromeClient(val context: Activity, val video_view: FrameLayout) : WebChromeClient() {
        private var myView: View? = null
        /**
         * Decoded on first request and reused for every later poster request.
         */
        private var xdefaltvideo: Bitmap? = null

        /**
         * 视频默认封面
         */
        override fun getDefaultVideoPoster(): Bitmap {
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.login_logo
                )
            }
            return xdefaltvideo!!
        }

        /**
         * Gives the video view a black background, adds it to video_view, and remembers it in
         * myView so onHideCustomView can remove it later.
         */
        override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, customViewCallback)
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            video_view.visibility = View.VISIBLE
            view.setBackgroundColor(context.resources.getColor(R.color.black))
            video_view.addView(view)
            myView = view
            setFullScreen() // 全屏
        }

        override fun onHideCustomView() {
            // Portrait is restored on every call, but views and full-screen flags change only if a
            // custom view is currently held.
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            if (myView != null) {
                (myView!!.parent as ViewGroup).removeView(myView)
                video_view.visibility = View.GONE
                myView = null
                quitFullScreen()
            }
        }

        fun setFullScreen() {
            //设置全屏
            context.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        fun quitFullScreen() {
            //声明当前屏幕的属性
            val params = context.window.attributes
            // AND-ing with the inverted flag clears only the FLAG_FULLSCREEN bit and leaves every
            // other window flag as it was.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() // 取消全屏:
            context.window.attributes = params
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        /**
         * Builds the same HTML wrapper as the activity's appendHtml.
         */
        fun appendHtml(content: String): String {
            val j =
                "<style>video::-internal-media-controls-download-button {\n" +
                        "    display:none;\n" +
                        "}" +
                        "\n" +
                        "video::-webkit-media-controls-enclosure {\n" +
                        "    overflow:hidden;\n" +
                        "}" +
                        "\n" +
                        "video::-webkit-media-controls-panel {\n" +
                        "    width: calc(100% + 50px); \n" +
                        "}" +
                        "</style>"
            return "<html><head> $j<body style=\"max-width:500px\"   >$content"
        }
    }

    /**
     * Keeps the WebView it was created with, and the injected scripts run on that view rather than
     * on the view passed to each callback.
     */
    class MyWebViewClient(var webView: WebView) : WebViewClient() {

        /**
         * Runs after each page load. Images and videos are sized first, then click handlers are
         * attached and 2% body padding is applied. Handlers reach only the elements present at
         * this point.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            //修改图片宽度
            imgReset(webView)
            videoReset(webView)
            addImageClickListner(webView)
            addHrefClickListner(webView)
            webView.loadUrl("javascript:document.body.style.padding=\"2%\"; void 0")
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every navigation goes to the /ccmtv/webactivity route with the URL, and returning
            // true keeps the card's WebView on its current content.
            ARouter.getInstance().build("/ccmtv/webactivity").withString("url", url).navigation()
            return true
        }


        // 重置webview中img标签的图片大小
        fun imgReset(webView: WebView) {
            // A max width of 100% with auto height shrinks wide images to the card's width and
            // keeps their aspect ratio.
            webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];       " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()"
            )
        }

        // 重置webview中video标签的大小
        fun videoReset(webView: WebView) {
            webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('video'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var video = objs[i];       " +
                        "video.style.maxWidth = '100%'; video.style.height = 'auto';  " +
                        "}" +
                        "})()"
            )
        }

        /**
         * Each img click passes its src to window.imagelistner.openImage, which is the
         * JavaScriptInterface registered in convert.
         */
        fun addImageClickListner(webView: WebView) {
            webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  {" +
                        "    objs[i].onclick=function() " +
                        "     { " +
                        "         window.imagelistner.openImage(this.src);    " +
                        "  }  " +
                        "}" +
                        "})()"
            )
        }

        /**
         * Each anchor click passes its href and title to window.imagelistner.openHref.
         */
        fun addHrefClickListner(webView: WebView) {
            webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"a\"); " +
                        "for(var i=0;i<objs.length;i++)  {" +
                        "    objs[i].onclick=function() " +
                        "     { " +
                        "         window.imagelistner.openHref(this.href,this.title);    " +
                        "  }  " +
                        "}" +
                        "})()"
            )
        }
    }

    /** 注入js函数监听  */
    class JavaScriptInterface(private val context: Context) {

        /**
         * 点击图片查看大图
         * @param img
         */
        @JavascriptInterface
        fun openImage(img: String) {
            // The clicked URL is wrapped in a one-element list, opened at index 0.
            onclick_img(context, arrayListOf(Problem_img(img)), 0)
        }

        /**
         * 这里面可自定义处理点击链接地址处理，也可以自动以处理js里面的函数事件
         * @param url
         * @param title
         */
        @JavascriptInterface
        fun openHref(url: String, title: String) {
            // Opens the same route as shouldOverrideUrlLoading. The title argument is not used.
            ARouter.getInstance().build("/ccmtv/webactivity").withString("url", url).navigation()

        }
    }

}
