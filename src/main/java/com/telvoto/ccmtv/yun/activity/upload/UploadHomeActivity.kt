/*
 * Hub screen for uploads. initData fetches the upload rules HTML into dataString. Tapping the
 * title opens a popup whose WebView renders that HTML inside the appendHtml wrapper. The other
 * rows open the author, video, document and upload-list screens. The video row is blocked while
 * MyUploadVideoService.is_uploading equals 1. onPause also sets the shared BaseActivity.enterUrl.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.service.MyUploadVideoService
import com.telvoto.ccmtv.yun.databinding.ActivityUploadHomeBinding
import com.lxj.xpopup.XPopup
import org.json.JSONObject

class UploadHomeActivity : BindingBaseActivity() {
    private  lateinit var  bind_layout: ActivityUploadHomeBinding
    private var context: Context? = null
    private var m_dialog: BaseCenterPopupView? = null
    /**
     * Stays empty until the rules request succeeds. Opening the dialog before then renders only
     * the wrapper with an empty body.
     */
    var dataString = ""
    override fun initBindingLayout() {
        super.initBindingLayout()
        bind_layout = DataBindingUtil.setContentView(this, R.layout.activity_upload_home)
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        getTitleBar().setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_gray_f5f6f7))
        initClick()
    }

    override fun initData() {
        super.initData()
        val object1 = JSONObject()
        object1.put("act", Urls.getUploadRules)
        OkGoUtils.post(Urls.ccmtvapp_Myphoto, object1.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                try {
                    val res_data = JSONObject(result)
                    // Unlike the verification screen, status is read as an int here. getInt throws
                    // JSONException for a missing or non-numeric value, and the catch below only
                    // prints it, so dataString stays empty.
                    if (res_data.getInt("status") == 1) {
                        dataString = res_data.getString("data")
                    } else {
                        UIToast.showMessage(res_data.getString("errorMessage"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun initClick() {
        bind_layout.llAuthorData.setOnClickListener {
            val bundle = Bundle()
            // Type "1" is passed to OneUploadAddAuthorActivity in the bundle.
            bundle.putString("type", "1")
            runActivity(context, OneUploadAddAuthorActivity::class.java, bundle)
        }
        bind_layout.llUploadVideo.setOnClickListener {
            // is_uploading is a static flag on the service, and 1 means a video upload is running.
            // This check covers only the video row; the document and list rows are not blocked.
            if (MyUploadVideoService.is_uploading == 1){
                UIToast.showMessage("有文件正在上传中")
                return@setOnClickListener
            }
            runActivity(context,NewUploadVideoActivity::class.java)
        }
        bind_layout.llUploadDoc.setOnClickListener {
            runActivity(context, NewUploadDocumentActivity::class.java)
        }
        bind_layout.llUploadManger.setOnClickListener {
            runActivity(context, UploadListActivity::class.java)
        }
        bind_layout.arrowBack.setOnClickListener {
            finish()
        }
        bind_layout.activityTitleName.setOnClickListener {
            if (fastClick()) {
                dialog_rules()
            }
        }
    }

    /**
     * A new popup is built on every call and replaces m_dialog. The dialog can be closed by
     * touching outside it, by pressing back, or with its own close icon.
     */
    fun dialog_rules() {
        m_dialog =
                object : BaseCenterPopupView(this@UploadHomeActivity, R.layout.dialog_rules) {
                    override fun initPopupContent() {
                        super.initPopupContent()
                        val webview_rules: WebView = this.findViewById(R.id.rules_dialog)
                        val iv_back_dialog: ImageView = this.findViewById(R.id.iv_cancle_rules)
                        (webview_rules as? WebView)?.setInitialScale(220)

                        // dataString is read when the popup content is set up, so the dialog shows
                        // whatever the rules request has stored by then. The page is loaded as
                        // utf-8 text/html with no base URL.
                        val js = appendHtml(dataString)
                        (webview_rules as? WebView)?.loadDataWithBaseURL(null, js, "text/html", "utf-8", null)
                        iv_back_dialog.setOnClickListener {
                            dismiss()
                        }
                    }
                }
        XPopup.Builder(this@UploadHomeActivity)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(m_dialog)
                .show()
    }

    override fun onPause() {
        // The assignment comes before super.onPause(), so anything reading BaseActivity.enterUrl
        // inside the base onPause already sees this value.
        BaseActivity.enterUrl = "https://www.medvideo.example/app/upload"
        super.onPause()
    }

    /**
     * Wraps the server HTML in a full page. The CSS hides the video download button. It also
     * widens the controls panel by 50px inside an overflow-hidden enclosure, which clips the
     * rightmost 50px of controls. The trailing script sets the body line height to 1.5.
     */
    private fun appendHtml(content: String): String {
        return "<html><head> <style>video::-internal-media-controls-download-button {\n" +
                "    display:none;\n" +
                "}\n" +
                "video::-webkit-media-controls-enclosure {\n" +
                "    overflow:hidden;\n" +
                "}\n" +
                "video::-webkit-media-controls-panel {\n" +
                "    width: calc(100% + 50px); \n" +
                "}</style></head><body>" +
                content +
                " <script>" +
                "  document.body.style.lineHeight = 1.5" +
                "</script>" +
                "</body>" +
                "</html>"
    }
}
