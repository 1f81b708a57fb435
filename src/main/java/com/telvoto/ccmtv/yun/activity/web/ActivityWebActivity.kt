/*
 * Shows one web page in a WebView and links it to native features. Launch extras, or a routed url
 * placed in arouter_url, choose the page, the title bar and whether assisted location runs.
 * initWidget then sets up the WebView, attaches both clients, loads the page and adds a
 * JavaScriptinterface bridge named "android". Page file uploads go through a permission dialog and
 * then a system chooser or gallery picker. The files come back through onActivityResult or the
 * Luban compression callbacks, which answer whichever pending ValueCallback is stored and then
 * null it. Back handling walks WebView history before finishing, and some paths open
 * MainActivity2.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import cn.finalteam.galleryfinal.CoreConfig
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.ThemeConfig
import cn.finalteam.galleryfinal.model.PhotoInfo
import cn.finalteam.galleryfinal.utils.MediaScanner
import cn.finalteam.toolsfinal.DeviceUtils
import cn.finalteam.toolsfinal.io.FilenameUtils

import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.ServiceSettings
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.telvoto.baselibrary.dialog.BaseCenterPopup
import com.telvoto.baselibrary.kotlinExtension.share
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.AndroidBug5497Workaround
import com.telvoto.baselibrary.utils.GlideImageLoader
import com.telvoto.baselibrary.utils.GpsUtil
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.RxFileUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.old.config.URLConfig
import com.telvoto.ccmtv.yun.old.utils.Base64utils
import com.telvoto.ccmtv.yun.old.utils.SharedPreferencesTools
import com.telvoto.ccmtv.yun.old.utils.TextToSpeechUtils
import com.telvoto.ccmtv.yun.activity.medlineLive.bean.LiveShareBean
import com.lxj.xpopup.XPopup

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_webview.*

import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 加载webView
 */
class ActivityWebActivity : BaseActivity(),View.OnClickListener {

    /**
     * Built once by showUploadDialog and then reused; later showUploadDialog calls only refresh
     * its text before showing it again.
     */
    var uploadDialog: BaseCenterPopup?=null

    /**
     * Pending single-file callback from openFileChooser. onActivityResult answers it for
     * FILE_CHOOSER_RESULT_CODE and then sets it back to null.
     */
    var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending multi-file callback from onShowFileChooser or openFileNoMultiple. onActivityResult
     * or the compression path in imgComPress answers it, and several of those paths dereference it
     * with !!, so it must be set before a result arrives.
     */
    var mUploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null
    @JvmField
    var arouter_url: String = ""
    var title: String = ""
    var url: String = ""
    /**
     * Holds the last URL seen by shouldOverrideUrlLoading. onActivityResult reloads it for request
     * code 3, but only when it is non-empty.
     */
    var reload_url: String = ""
    /**
     * Only the value "1" makes back navigation open MainActivity2 once the WebView has no history
     * left.
     */
    var is_amin: String = "0"
    var is_title: Boolean = false
    var is_close: Boolean = false
    var is_H5LOCATION: Boolean = false
    var locationClient: AMapLocationClient? = null
    /**
     * Assigned in initWidget. onActivityResult calls into it for request code 9999, so that result
     * must not arrive before initWidget has run.
     */
    private lateinit var bridge: JavaScriptinterface
    /**
     * When true, doUpdateVisitedHistory clears history after every navigation, so canGoBack stays
     * false and back closes the screen. Its value is passed into the bridge constructor once, in
     * initWidget.
     */
    var IS_NEED_CLAER: Boolean = false

    /**
     * Request codes for the two chooser flows. Permission cancel and failure paths also pass them
     * to onActivityResult by hand, with a null intent.
     */
    val FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2
    val FILE_CHOOSER_RESULT_CODE = 1

    /**
     * An empty value, the default, turns on AndroidBug5497Workaround in initBefore.
     */
    var course: String = ""

    /**
     * Flips the requested orientation: a portrait configuration asks for landscape, anything else
     * asks for portrait. Calling it on entering and again on leaving a custom view therefore
     * returns the screen to its starting orientation.
     */
    private fun fullScreen() {
        if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            LogUtil.e("ToVmp","横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            LogUtil.e("ToVmp","竖屏");
        }
    }


    /**
     * In portrait the fullscreen flag is swapped for FLAG_FORCE_NOT_FULLSCREEN, and a wait popup
     * that cannot be dismissed by back or outside touch covers the screen for 200 ms. In landscape
     * the flags are reversed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 非全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) // 取消全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) // 取消全屏

            val waitPop= object : BaseCenterPopup(mContext, R.layout.dialog_wait){}
            XPopup.Builder(mContext).hasShadowBg(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).isLightStatusBar(true).hasNavigationBar(true).asCustom(waitPop).show()

            Handler().postDelayed({
                waitPop.dismiss()
                waitPop.destroy()
            }, 200)
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_webview
    }

    /**
     * Each key is optional, and a missing key leaves the field's default. Example: is_close given
     * as the String "1" or the Boolean true gives true, but the String "true" gives false.
     * is_showTitle "1" forces is_title true even when is_title itself is false.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        if (bundle != null) {
            if (bundle!!.containsKey("url")) {
                url = bundle.getString("url", "")
            }
        }
        if (bundle != null) {
            if (bundle!!.containsKey("title")) {
                title = bundle.getString("title", "")
            }
        }
        if (bundle != null) {
            if (bundle!!.containsKey("is_close")) {
                is_close = bundle.get("is_close").let { it == true || it == "1" }
            }
        }
        if (bundle != null) {
            if (bundle!!.containsKey("is_title")) {
                is_title = bundle.getBoolean("is_title", false)
            }
            if (bundle.getString("is_showTitle") == "1") {
                is_title = true
            }
        }
        if (bundle != null) {
            if (bundle!!.containsKey("is_H5LOCATION")) {
                is_H5LOCATION = bundle.getBoolean("is_H5LOCATION", false)
            }
        }

        if (bundle != null) {
            if (bundle!!.containsKey("course")) {
                course = bundle.getString("course", "")
            }
        }
        // With hasAuth true, back finishes the screen instead of stepping back when the WebView's
        // current history index is 1.
        if (bundle!=null && bundle.containsKey("hasAuth")){
            hasAuth=bundle.getBoolean("hasAuth",false)
        }
        // fromSplash lives in the companion object, so it stays set for later instances until
        // onBackPressed clears it.
        if (bundle!=null&&bundle!!.containsKey("fromSplash")){
            fromSplash = bundle!!.getBoolean("fromSplash")
        }
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()

        if (course == "") {
            AndroidBug5497Workaround.assistActivity(this)
        }
    }

    override fun initWidget() {
        super.initWidget()

        // is_amin is read straight from the intent, not from initArgs. A missing or null extra
        // becomes "0" or "null", and neither counts as "1".
        if (getIntent().hasExtra("is_amin")) {
            is_amin = getIntent().getStringExtra("is_amin").toString()
        } else {
            is_amin = "0"
        }
        if (is_title) {
            getTitleBar().setTitle(title)
            if (is_close) {
                getTitleBar().setRightVisible(true)
                getTitleBar().setRightImageResource(R.mipmap.x_icon03)
                getTitleBar().setRightClickListener(View.OnClickListener { finish() })
            }
            view_line.setVisibility(View.GONE)
        } else {
            view_line.setVisibility(View.VISIBLE)
            hideTitleBar()
        }
        // Starts assisted location bound to this WebView after the privacy calls. onDestroy stops
        // it.
        if (is_H5LOCATION) {
            ServiceSettings.updatePrivacyAgree(mContext, true)
            ServiceSettings.updatePrivacyShow(mContext, true, true)
            locationClient = AMapLocationClient(mContext)
            locationClient!!.startAssistantLocation(progresswebview as WebView?)
        }
        // Example: arouter_url "" keeps the url from the bundle, while a routed "url" extra
        // replaces it.
        url = if ((arouter_url.length > 0)) arouter_url else url

        progresswebview.getSettings().setJavaScriptEnabled(true)
        progresswebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)

        //自适应屏幕
        progresswebview.getSettings().setUseWideViewPort(true)
        progresswebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        progresswebview.getSettings().setLoadWithOverviewMode(true)
        //其他细节操作
        progresswebview.getSettings().setDisplayZoomControls(false)  //隐藏webview缩放按钮
        progresswebview.getSettings().setBuiltInZoomControls(true); //支持缩放按钮
        progresswebview.getSettings().setSupportZoom(true)
        progresswebview.getSettings().setDomStorageEnabled(true);
        progresswebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        progresswebview.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        progresswebview.getSettings().setSaveFormData(true)
        progresswebview.getSettings().setAllowFileAccess(true);
        progresswebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        progresswebview.getSettings().setDatabaseEnabled(true);
        progresswebview.getSettings().setGeolocationEnabled(true);
        //开启 DOM storage API 功能
        progresswebview.getSettings().setDomStorageEnabled(true);

        // The page sees the default user agent followed by this suffix.
        progresswebview.getSettings().setUserAgentString(progresswebview.getSettings().getUserAgentString() + ";linlicccmtvapp")

        //适配5.0不允许http和https混合使用情况
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            progresswebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        progresswebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        //适配4.2以上（版本代号17）可以不需要用户手势点击就自动播放音频资源
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            progresswebview.getSettings().setMediaPlaybackRequiresUserGesture(false)
        }
        // Only http and https download URLs are handed to an ACTION_VIEW intent; any other scheme
        // is ignored.
        progresswebview.setDownloadListener(DownloadListener { downloadUrl, userAgent, contentDisposition, mimeType, contentLength ->
            if (downloadUrl != null) {
                if (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                    startActivity(intent)
                }
            }
        })

        progresswebview.setWebChromeClient(this.webChromeClient);
        progresswebview.setWebViewClient(webViewClient)
        // Clears history before the first load, so back cannot return to an earlier page in this
        // WebView.
        progresswebview.clearHistory()
        progresswebview.loadUrl(url)
        progresswebview.addJavascriptInterface(JavaScriptinterface(mContext, progresswebview as WebView, IS_NEED_CLAER).also { bridge = it }, "android")
        // The receiver reloads the page on the "video of message" action. onDestroy unregisters
        // it, so it is registered exactly once per initWidget call.
        val filter = IntentFilter()
        filter.addAction("video of message")
        registerReceiver(mBroadcastReceiver, filter)

    }
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "video of message") {
                progresswebview.reload()
            }
        }
    }

    private fun initSpeech() {
        TextToSpeechUtils.getInstance().initTextToSpeech(this)
    }

    /**
     * Throttle flags: each toast can appear at most once per second, and a delayed post sets its
     * flag back to true.
     */
    private var couldShow1: Boolean = true
    private var couldShow2: Boolean = true

    private val webViewClient = object : WebViewClient() {

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            reload_url = url
            return false//false表示可以加载，true表示加载受限制
        }

        // After every finished page, including redirects, the stored uid is Base64-encoded twice
        // and passed to the page function getIsApp.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val uid = Base64utils.getBase64(Base64utils.getBase64(SharedPreferencesTools.getUidONnull(mContext)))
            progresswebview!!.loadUrl("javascript:getIsApp('$uid')")
        }

        // Runs on every history update, so with IS_NEED_CLAER set the WebView keeps at most the
        // current entry.
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            if (IS_NEED_CLAER) {
                view!!.clearHistory()
            }
        }

        // Any SSL error cancels the load, so a page with a certificate problem is not shown.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel()
        }

    }

    /**
     * The upload dialog writes its first tip only while this is true, and nothing in this class
     * sets it back to true.
     */
    var isFirst = true

    /**
     * webViewchromeClient
     */
    private val webChromeClient = object : WebChromeClient() {

        //扩展浏览器上传文件
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
            initPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE,"相册","上传图片",object: KkxPermissionCallback {
                override fun success() {
                    AndPermissionHelper
                            .getInstance()
                            .init(this@ActivityWebActivity)
                            .permission(Permission.Group.STORAGE)
                            .callback(object : PermissionWithOutFinishCallBack() {
                                override fun onSuccess() {
                                    openFileChooserImpl(uploadMsg)
                                }
                                override fun onCancel() {
                                    super.onCancel()
                                    mUploadMessage=uploadMsg
                                    onActivityResult(FILE_CHOOSER_RESULT_CODE, 1, null)
                                }

                                override fun onFailed(click: Int) {
                                    super.onFailed(click)
                                    mUploadMessage=uploadMsg
                                    onActivityResult(FILE_CHOOSER_RESULT_CODE, 1, null)
                                }
                            })
                            .apply()
                }
                override fun fail() {
                    UIToast.showMessage("请允许相关权限")
                }
            })
        }

        // Returning true tells the WebView the app now owns the callback and will answer it later.
        // Cancel and failure go through onActivityResult's null-intent branch, which sends null.
        // fail() sends null directly.
        override fun onShowFileChooser(webView: WebView, uploadMsg: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams?): Boolean {
            initPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE,"相册","上传图片",object: KkxPermissionCallback {
                override fun success() {
                    AndPermissionHelper
                            .getInstance()
                            .init(this@ActivityWebActivity)
                            .permission(Permission.Group.STORAGE)
                            .callback(object : PermissionWithOutFinishCallBack() {
                                override fun onSuccess() {
                                    onenFileChooseImpleForAndroid(uploadMsg)
                                }
                                override fun onCancel() {
                                    super.onCancel()
                                    mUploadMessageForAndroid5=uploadMsg
                                    onActivityResult(FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5, 1, null)
                                }

                                override fun onFailed(click: Int) {
                                    super.onFailed(click)
                                    mUploadMessageForAndroid5=uploadMsg
                                    onActivityResult(FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5, 1, null)
                                }
                            })
                            .apply()
                }
                override fun fail() {
                    UIToast.showMessage("请允许相关权限")
                    uploadMsg.onReceiveValue(null)
                }
            })
            return true
        }

        //定位权限
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        // 视频播放相关的方法

        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            fullScreen()
            view_line.setVisibility(View.GONE)
            fl_web.setVisibility(View.GONE)
            videoContainer.setVisibility(View.VISIBLE)
            videoContainer.addView(view)
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            fullScreen()
            view_line.setVisibility(View.VISIBLE)
            fl_web.setVisibility(View.VISIBLE)
            videoContainer.setVisibility(View.GONE)
            videoContainer.removeAllViews()
            super.onHideCustomView()
        }

    }

    //扩展浏览器上传文件
    fun openFileChooserImpl(uploadMsg: ValueCallback<Uri>) {
        mUploadMessage = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        this@ActivityWebActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    private fun showToast1() {
        if (couldShow1) {
            UIToast.showMessage("请等待所有图片上传结束")
            couldShow1 = false
            Handler().postDelayed(Runnable { couldShow1 = true }, 1000)
        }
    }

    private fun showToast2() {
        if (couldShow2) {
            UIToast.showMessage("点太快啦，请重新选择")
            couldShow2 = false
            Handler().postDelayed(Runnable { couldShow2 = true }, 1000)
        }
    }

    /**
     * android 5.0++
     *
     * @param filePathCallback
     */
    fun onenFileChooseImpleForAndroid(filePathCallback: ValueCallback<Array<Uri>>) {
        mUploadMessageForAndroid5 = filePathCallback
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        this@ActivityWebActivity.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5)

    }


    /**
     * Offers a choice between a gallery picker and a file chooser. On API 23 and above, a missing
     * camera permission sends a request and returns before the dialog is shown, so the user must
     * start this flow again.
     */
    private fun openFileNoMultiple(filePathCallback: ValueCallback<Array<Uri>>) {

        mUploadMessageForAndroid5 = filePathCallback

        val dialogSelectpic = object : BaseCenterPopup(mContext, R.layout.dialog_select_file_type) {
            override fun initPopupContent() {
                super.initPopupContent()

                val btnimg = findViewById<TextView>(R.id.btn_img)
                val btnfile = findViewById<TextView>(R.id.btn_file)

                btnimg.setOnClickListener {
                    // GalleryFinal is set up again on each tap. Request code 100 is the value
                    // resultForList checks for.
                    dismiss()
                    val multiSelectList = java.util.ArrayList<String?>()
                    val functionConfig = FunctionConfig.Builder()
                            .setSelected(multiSelectList)
                            .setMutiSelectMaxSize(100)
                            .setEnableCamera(true)
                            .build()
                    val imageLoader = GlideImageLoader()
                    val themeConfig = ThemeConfig.DEFAULT
                    val coreConfig = CoreConfig.Builder(mContext, imageLoader, themeConfig)
                            .setFunctionConfig(functionConfig)
                            .build()
                    GalleryFinal.init(coreConfig)

                    //单选
                    GalleryFinal.openGallerySingle(100, functionConfig, mOnHanlderResultCallback)
                }

                btnfile.setOnClickListener {
                    dismiss()
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.addCategory(Intent.CATEGORY_OPENABLE)
                    i.type = "*/*"
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
                    startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5)
                }


                val btncancel = findViewById<TextView>(R.id.btn_cancel)
                // Cancel answers the pending callback with null so the page's file input is freed.
                btncancel.setOnClickListener {
                    mUploadMessageForAndroid5!!.onReceiveValue(null)
                    dismiss()
                }
            }

        }
        if (Build.VERSION.SDK_INT >= 23) {
            val REQUEST_CODE_CONTACT = 101
            val permissions = arrayOf(Manifest.permission.CAMERA)
            //验证是否许可权限
            for (str in permissions) {
                if (this@ActivityWebActivity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    this@ActivityWebActivity.requestPermissions(permissions, REQUEST_CODE_CONTACT)
                    return
                }
            }

        }
        XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).hasNavigationBar(false).asCustom(dialogSelectpic).show()

    }

    /**
     * A non-empty result goes to resultForList. An empty result drops the pending callback without
     * answering it, and a failure only shows the message.
     */
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            if (resultList.size > 0) {
                resultForList(reqeustCode, resultList)
            } else {
                mUploadMessageForAndroid5 = null
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            UIToast.showMessage(errorMsg)
        }
    }

    /**
     * Only request code 100 is handled. With photos, pressSize is set, the upload dialog may be
     * shown, the imgCache directory is emptied and recreated, and each photo is compressed. The
     * web side is answered later, from imgComPress.
     */
    private fun resultForList(reqeustCode: Int, resultList: List<PhotoInfo>) {
        if (reqeustCode == 100) {
            if (resultList.size <= 0) {
                val data = intent.clipData
                if (data != null) {
                    val results = arrayOfNulls<Uri>(data.itemCount)
                    for (i in 0 until data.itemCount) {
                        val item = data.getItemAt(i)
                        results[i] = item.uri
                    }
                    mUploadMessageForAndroid5!!.onReceiveValue(results as Array<Uri>)
                }
                mUploadMessageForAndroid5 = null
            } else {
                //在这里处理图片，然后通知web端已处理完成
                couldUploadImage = false
                pressSize = resultList.size
                if (isMultiple && isUploadingShow) {
                    showUploadDialog()
                }
                // Deleting before mkdirs means the directory exists empty before any compressed
                // file is written into it.
                RxFileUtils.deleteDir(URLConfig.ccmtvapp_basesdcardpath + "/imgCache")
                val img_file = File(URLConfig.ccmtvapp_basesdcardpath + "/imgCache")
                if (!img_file.exists()) {
                    img_file.mkdirs()
                }
                for (i in resultList.indices) {
                    val photoInfo = resultList[i]
                    val path = photoInfo.photoPath
                    imgComPress(path, resultList.size)
                }
            }
        }
    }

    /**
     * Counts compressions finished in the current batch and goes back to 0 once it reaches the
     * batch size.
     */
    var i = 0

    /**
     * 压缩图片
     */
    private fun imgComPress(img_path: String, size: Int) {

        Luban.with(mContext).load(img_path)
                .setTargetDir(URLConfig.ccmtvapp_basesdcardpath + "/imgCache")
                .filter { path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif") }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {

                        i++

                        val photoInfo = PhotoInfo()
                        LogUtil.e("压缩", "压缩后" + file!!.path)
                        photoInfo.photoPath = file.path
                        // pressResult is a companion list that is not cleared here, so the answer
                        // holds every entry added since the last initUploadData.
                        pressResult.add(photoInfo)
                        if (i == size) {
                            i = 0
                            val results = arrayOfNulls<Uri>(pressResult.size)
                            for (i in pressResult.indices) {
                                results[i] = Utils.getImageContentUri(mContext, File(pressResult.get(i).photoPath))
                            }
                            mUploadMessageForAndroid5!!.onReceiveValue(results as Array<Uri>)
                            mUploadMessageForAndroid5 = null
                        }

                    }

                    override fun onError(e: Throwable?) {}
                }).launch()
    }

    /**
     * pressSize is the dialog's total when fileListSize is 0. resultForList shows the dialog only
     * when both flags below are true.
     */
    var pressSize = 0
    var isMultiple: Boolean = false
    var isUploadingShow: Boolean = false

    /**
     * The first blocks are separate ifs keyed only by request code. After them comes a chain that
     * needs a non-null intent, and super is called last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 998) {
            // Request code 998 needs a non-null intent with a "reloadUrl" extra; otherwise the !!
            // throws. The double-Base64 uid is appended to that URL.
            val bundle = intent!!.getExtras()
            val reloadUrl = bundle!!.getString("reloadUrl")
            val jiami_url=reloadUrl+ Base64utils.getBase64(Base64utils.getBase64(Utils.getUid()))
            progresswebview!!.loadUrl(jiami_url)
        }
        if (requestCode == 999 ){
            progresswebview.reload()
        }
        // Wraps the path of mTakePhotoUri as one PhotoInfo and passes it to the bridge handler.
        // mTakePhotoUri must be set, or the !! throws.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            bridge.onHandlerAfterImgPick.onHanlderSuccess(requestCode, listOf(PhotoInfo().apply { photoPath = mTakePhotoUri!!.path }))
        }
        // While GPS is off, the settings screen is reopened under the same code 111, so this
        // repeats until GPS is turned on.
        if(requestCode==111){
            if(!GpsUtil.isOPen(mContext)){
                GpsUtil.openGPS(this,111)
            }else{
                GpsUtil.checkGpsPermission(mContext)
            }
        }

        if(requestCode==112){
            GpsUtil.checkGpsPermission(mContext)
        }

        if (intent != null) {
            val result: Uri? = intent.data

            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (null == mUploadMessage) {
                    return
                }

                // On KitKat the content Uri is turned into a file path through MediaStore DATA and
                // sent as a file Uri, but only if that file exists. The callback is nulled in
                // every case.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    if (intent.data == null) {
                        mUploadMessage = null
                        return
                    }
                    val path = getRealPathFromURI(intent.data!!)
                    val f = File(path)
                    if (f.exists()) {
                        val u = Uri.fromFile(f)
                        mUploadMessage!!.onReceiveValue(u)
                    }
                } else {
                    mUploadMessage!!.onReceiveValue(result)
                }
                mUploadMessage = null
            } else if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
                if (null == mUploadMessageForAndroid5) {
                    return
                }


                // A single pick comes back in data. Several picks come back with data null and the
                // items in clipData; for example, 2 items give an array of 2 Uris.
                if (result != null) {
                    mUploadMessageForAndroid5!!.onReceiveValue(arrayOf(result))
                } else {
                    val resultsFather = intent.clipData
                    if (resultsFather != null) {
                        val results = arrayOfNulls<Uri>(resultsFather.itemCount)
                        for (i in 0 until resultsFather.itemCount) {
                            val item = resultsFather.getItemAt(i)
                            results[i] = item.uri
                        }
                        mUploadMessageForAndroid5!!.onReceiveValue(results as Array<Uri>)
                    }
                }
                mUploadMessageForAndroid5 = null

            } else if (requestCode == 9) {
                if (intent.hasExtra("token")) {
                    val token: String = intent.getStringExtra("token")!!
                    if (token.length > 0) {
                        LogUtil.e("我要看的值", intent.getStringExtra("token"))
                        QR_code_results(intent.getStringExtra("token")!!)
                    }
                }
            } else if (requestCode == 3) {
                if (reload_url != "") {
                    progresswebview.loadUrl(reload_url)
                }
            }
        } else {//intent为空的情况
            // A null intent counts as a cancelled pick for the multi-file flow and is answered
            // with null.
            if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
                mUploadMessageForAndroid5!!.onReceiveValue(null)
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Reads the EXIF rotation and, if it is not 0, saves a rotated bitmap over the same file. jpg
     * and jpeg, in any case, are saved as JPEG; every other extension is saved as PNG.
     */
    private fun setPhotoOrien(path: String) {
        val widthPixels = DeviceUtils.getScreenPix(this).widthPixels
        mScreenWidth = widthPixels
        val heightPixels = DeviceUtils.getScreenPix(this).heightPixels
        mScreenHeight = heightPixels
        val angle = cn.finalteam.galleryfinal.utils.Utils.readPictureDegree(path)
        if (angle != 0) {

            val bitmap = cn.finalteam.galleryfinal.utils.Utils.rotateBitmap(path, angle, mScreenWidth, mScreenHeight)

            val extension = FilenameUtils.getExtension(path)

            //保存图片
            cn.finalteam.galleryfinal.utils.Utils.saveBitmap(bitmap, if ((extension.equals("jpg", true) || extension.equals("jpeg", true))) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, File(path))

        }
    }


    /**
     * The scanner is created on the first call and reused; every file is scanned as image/jpeg.
     */
    private fun updateGallery(filePath: String) {
        if (mMediaScanner == null) {
            mMediaScanner = MediaScanner(mContext)
        }
        mMediaScanner!!.scanFile(filePath, "image/jpeg")
    }

    private var mMediaScanner: MediaScanner? = null

    /**
     * Defaults used until setPhotoOrien overwrites them with the real screen size.
     */
    protected var mScreenWidth = 720
    protected var mScreenHeight = 1280

    /**
     * Returns null when the query has no rows. It throws if the resolver returns a null cursor
     * (through !!) or if the DATA column is missing (through getColumnIndexOrThrow).
     */
    fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor = mContext.contentResolver.query(contentUri, proj, // Which columns to return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null)!!// Order-by clause (ascending by name)
        var res: String? = null

        if (cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            res = cursor.getString(column_index)
        }
        cursor.close()
        return res
    }

    @JavascriptInterface
    fun QR_code_results(results: String) {
        // 扫码结果作为JS字符串字面量传入，避免注入
        val script = "QR_code_results(" + JSONObject.quote(results) + ")"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            progresswebview!!.evaluateJavascript(script, null)
        } else {
            progresswebview!!.loadUrl("javascript:$script")
        }
    }

    /**
     * Stops assisted location, removes the receiver registered in initWidget, and loads a blank
     * page so the old page stops running.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (locationClient != null) {
            locationClient!!.stopAssistantLocation() // 停止辅助定位服务
        }
        unregisterReceiver(mBroadcastReceiver)
        progresswebview!!.loadUrl("about:blank")
    }

    /**
     * Forwards the lifecycle to the WebView. onPause below does the same when the screen is
     * paused.
     */
    override fun onResume() {
        progresswebview.onResume()
        super.onResume()

    }

    override fun onPause() {
        progresswebview.onPause()
        super.onPause()
    }

    /**
     * Companion state is shared by every instance and outlives any one of them. initUploadData
     * resets the upload fields.
     */
    companion object{
        var pressResult: ArrayList<PhotoInfo> = ArrayList()
        var countUploadImg = 0
        var couldUploadImage = true
        var fileListSize = 0
        var fromSplash = false

        /**
         * Must be set before a 9999 result arrives, because onActivityResult reads it with !!.
         */
        var mTakePhotoUri: Uri? = null
    }

    private fun initUploadData(){
        pressResult= ArrayList()
        countUploadImg=0
        couldUploadImage=true
        fileListSize=0
    }

    /**
     * 显示上传页面的dialog
     */
    fun showUploadDialog() {
        if(uploadDialog == null){
            uploadDialog = object : BaseCenterPopup(mContext, R.layout.dialog_upload){
                var tvTip: TextView? = null
                override fun initPopupContent() {
                    super.initPopupContent()

                    tvTip = findViewById(R.id.tv_tip)

                    if (isFirst) {
                        tvTip!!.text = "上传中：" + (ActivityWebActivity.countUploadImg + 1) + '/'.toString() + (if (ActivityWebActivity.fileListSize == 0) pressSize else ActivityWebActivity.fileListSize);
                        isFirst = false
                    }
                }

                override fun notifyDataChanged() {
                    super.notifyDataChanged()

                    tvTip!!.text = "上传中：" + (ActivityWebActivity.countUploadImg + 1) + '/'.toString() + (if (ActivityWebActivity.fileListSize == 0) pressSize else ActivityWebActivity.fileListSize);
                }
            }
        }else{
            notifyDialogChange()
        }

        XPopup.Builder(mContext).hasShadowBg(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).isLightStatusBar(true).hasNavigationBar(true).asCustom(uploadDialog).show()
    }

    /**
     * 隐藏上传页面的dialog
     */
    fun hideUploadDialog() {
        // Posts to the UI thread, so it can be called from any thread; notifyDialogChange below
        // does the same.
        runOnUiThread {
            if (uploadDialog != null) {
                uploadDialog!!.dismiss()
            }
        }
    }

    /**
     * dialog通知刷新数据
     */
    fun notifyDialogChange(){
        runOnUiThread {
            if (uploadDialog != null) {
                uploadDialog!!.notifyDataChanged()
            }
        }
    }


    /**
     * Click handler with the same history rule as onBackPressed, except that it always finishes
     * once history runs out.
     */
    fun back(view: View?) {
        if (progresswebview!!.canGoBack()) {
            // Example: with a back list [A, B] and B current at index 1, hasAuth finishes the
            // screen instead of going back to A.
            if (hasAuth && progresswebview!!.copyBackForwardList().getCurrentIndex() == 1) {
                finish()
            } else {
                progresswebview!!.goBack()
            }
        } else {
            if (is_amin == "1") {
                val intent = Intent(this, MainActivity2::class.java)
                intent.putExtra("uri", "0")
                intent.putExtra("is_search_patch", getIntent().getStringExtra("is_search_patch"))
                intent.putExtra("message", getIntent().getStringExtra("message"))
                intent.putExtra("push_url", getIntent().getStringExtra("push_url"))
                startActivity(intent)
            }
            finish()
        }
    }

    fun onfinish(view: View) {
        finish()
    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * Only request code 1 is handled here; an empty or denied result shows the location error
     * dialog.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 ->

                if (grantResults.size <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    GpsUtil.showLocErrorDialog(this, 1)
                }
        }
    }

    override fun onBackPressed() {
        // Coming from the splash screen, the first back opens MainActivity2 with uri "0" and
        // clears the flag, so later back presses use the normal rules.
        if (fromSplash){
            runActivity(mContext,MainActivity2::class.java, Bundle().apply {
                putString("uri","0")
            })
            finish()
            fromSplash=false
            return
        }
        if (progresswebview!!.canGoBack()) {
            if (hasAuth && progresswebview!!.copyBackForwardList().getCurrentIndex() == 1) {
                finish()
            } else {
                progresswebview!!.goBack()
            }
        } else {
            if (is_amin == "1") {
                val intent = Intent(this, MainActivity2::class.java)
                intent.putExtra("uri", "0")
                intent.putExtra("is_search_patch", getIntent().getStringExtra("is_search_patch"))
                intent.putExtra("message", getIntent().getStringExtra("message"))
                intent.putExtra("push_url", getIntent().getStringExtra("push_url"))
                startActivity(intent)
                finish()
            }
            // Also runs after the is_amin branch has already called finish.
            super.onBackPressed()
        }
    }

    var hasAuth : Boolean = false

    /**
     * Shares the current live model only when one is set; otherwise the click does nothing.
     */
    override fun onClick(v: View?) {
        if (LiveShareBean.getLiveShareBean().liveModel!=null){
            val liveModel=LiveShareBean.getLiveShareBean().liveModel
            this.share(liveModel!!.sharetitle, liveModel.shareimgUrl, liveModel.sharedesc, liveModel.showurl)
        }

    }

    @Throws(Exception::class)
    fun initH5LOCATION(){
        is_H5LOCATION=true

        ServiceSettings.updatePrivacyAgree(this.mContext, true)
        ServiceSettings.updatePrivacyShow(this.mContext, true, true)
        locationClient = AMapLocationClient(mContext)
        locationClient!!.startAssistantLocation(progresswebview as WebView?)

        runActivity(mContext, ActivityWebActivity::class.java, Bundle().apply {
            putString("title", "common_tools.name")
            putString("url", progresswebview.url.toString())
            putString("is_pro", "1")
            putBoolean("is_H5LOCATION", true)
        })
        finish()
    }

}
