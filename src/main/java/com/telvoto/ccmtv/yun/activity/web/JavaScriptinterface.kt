/*
 * Bridges JavaScript running in a WebView to the native app: each @JavascriptInterface method is a
 * call the page can make to open a native screen, return a value, share, scan, pick or capture
 * photos, download files or start face verification. Most methods cast the constructor's context
 * to Activity, and several need the narrower ActivityWebActivity or BaseActivity. Methods that
 * touch the WebView or show dialogs post their work with runOnUiThread, because bridge calls
 * arrive on a background thread. Results go back to the page either by loading javascript: URLs
 * into the same WebView or through static fields and activity results that ActivityWebActivity and
 * the opened screens handle. Face verification runs as a chain: a camera-permission step, an
 * environment check, then token verification and face comparison driven by listener classes that
 * receive this object.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import cn.finalteam.galleryfinal.CoreConfig
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.ImageLoader
import cn.finalteam.galleryfinal.ThemeConfig
import cn.finalteam.galleryfinal.model.PhotoInfo
import cn.finalteam.toolsfinal.DateUtils
import cn.finalteam.toolsfinal.DeviceUtils
import cn.finalteam.toolsfinal.io.FileUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.svideo.common.utils.FastClickUtil
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.telvoto.baselibrary.dialog.PermissionDialog
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.dialog.ShareItem
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.permission.andPermission.util.FilePermission
import com.telvoto.baselibrary.permission.andPermission.util.FileProvider
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.CameraUtils
import com.telvoto.baselibrary.utils.FaceCompareUtil
import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.baselibrary.utils.GlideImageLoader
import com.telvoto.baselibrary.utils.GpsUtil
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.RxFileUtils
import com.telvoto.baselibrary.utils.SDCard
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.image.BigImageActivity
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.activity.cashier.Sign_inActivity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.ManuscriptManagementActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.UploadAuthorMsgActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.UploadVideoActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.Upload_Video_Service
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.helptest.HelpTestBuyActivity
import com.telvoto.ccmtv.yun.activity.integral_mall.IntegralMallActivity
import com.telvoto.ccmtv.yun.activity.integral_mall.PurchaseDetailsActivity
import com.telvoto.ccmtv.yun.activity.integration.NewIntegralHomeActivity
import com.telvoto.ccmtv.yun.activity.integration.NewInvitationFriend
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.medlineData.Article_details
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.official_certification.OfficialCertificationActivity
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.ccmtv.yun.activity.search.CustomActivity2
import com.telvoto.ccmtv.yun.activity.upload.NewUploadDocumentActivity
import com.telvoto.ccmtv.yun.activity.upload.NewUploadVideoActivity
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import com.telvoto.ccmtv.yun.activity.upload.UploadHomeActivity
import com.telvoto.ccmtv.yun.activity.upload.UploadListActivity
import com.telvoto.ccmtv.yun.activity.upload.service.MyUploadVideoService
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.Home_LearningPackageActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.LearningPackageActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.SingleStationExamActivity
import com.telvoto.ccmtv.yun.old.config.URLConfig
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import com.telvoto.cloudlibrary.activity.bigcase.BigCaseActivity
import com.telvoto.cloudlibrary.activity.collegeLearning.CollegeLearningActivity
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_My_exams_LearningTaskActivity
import com.telvoto.cloudlibrary.activity.learningtask.LearningTaskActivity
import com.telvoto.cloudlibrary.activity.learningtask.TaskDetailActivity
import com.telvoto.cloudlibrary.activity.medical_examination.My_exams_LearningTaskActivity
import com.telvoto.cloudlibrary.activity.teachtrain.TxtTeachTrainActivity
import com.telvoto.cloudlibrary.activity.teachtrain.VideoTeachTrainActivity
import com.telvoto.cloudlibrary.activity.training_management.Training_management
import com.telvoto.cloudlibrary.activity.training_management.Training_management2
import com.telvoto.cloudlibrary.activity.training_management.Training_management3
import com.yanzhenjie.permission.AndPermission

import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Created by the hosting web page with its own WebView; context must be an Activity for nearly
 * every method, and the upload-dialog, sharing, location and face-verification methods need it to
 * be an ActivityWebActivity.
 */
class JavaScriptinterface      //构造方法用于传入Activity（context）
( // 在 webView实现 跳转的Activity
        val context: Context, val webView: WebView, isNeedClear: Boolean) {


    // Uptime in milliseconds of the last click that checkDoubleClick accepted; starts at 0 and is
    // read and written only by that method.
    private var lastClickTime: Long = 0

     // Public so the host can read it; it starts as the constructor's isNeedClear and redirect
     // later forces it to true.
     var IS_NEED_CLAER: Boolean = false //转向是否需要清除

    init {
        IS_NEED_CLAER = isNeedClear
    }

    /**
     * 获取用户id
     *
     * @return
     */
    @JavascriptInterface
    fun getUid(): String {

        // When no user id is stored, the page receives a fixed fallback id instead of an empty
        // string; jump_url uses the same fallback before encoding.
        return if (Utils.getUid().isEmpty()) {
            "10008594"
        } else Utils.getUid()
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    @JavascriptInterface
    fun getDEVICE(): String {
        // Returns a JSON string with four keys; model is brand and model joined with no separator,
        // so brand "Foo" and model "X1" give "FooX1", and version carries whatever
        // Utils.packageName() returns.
        val obj = JSONObject()
        obj.put("source", "Android")
        obj.put("version", Utils.packageName())
        obj.put("model", Build.BRAND + Build.MODEL)
        obj.put("systemversion", Build.VERSION.RELEASE)
        return obj.toString()
    }

    // The flag is set and the load done inside runOnUiThread because WebView methods must run on
    // the UI thread; with a null url the flag is still set but nothing loads.
    @JavascriptInterface
    fun redirect(url: String?) {
        val activity: Activity = context as Activity
        activity.runOnUiThread(Runnable {
            IS_NEED_CLAER = true //转向是否需要清除
            if (url != null) {
                webView.loadUrl(url)
            }
        })
    }

    /**
     * 跳转我的中心
     */
    @JavascriptInterface
    fun myCenter() {

        // Writes the shared static MainActivity2.curr_num as 4 before the start, so the value is
        // already in place when MainActivity2 reads it, then closes this page.
        MainActivity2.curr_num = 4
        context.startActivity(Intent(context, MainActivity2::class.java))
        (context as Activity).finish()

    }

    /*
    跳转联系我们
     */
    @JavascriptInterface
    fun MyContact_us() {
        context.startActivity(Intent(context, MyContact_us::class.java))
    }

    // Closes the host activity without setting a result; the overload taking a type also returns
    // RESULT_OK.
    @JavascriptInterface
    fun goBack() {
        (context as Activity).finish()
    }

    /**
     * 播放视频播放器播放
     * @param aid
     */
    @JavascriptInterface
    fun palyVideo(aid: String?) {
        val intent = Intent(context, AliVodPlayerActivity::class.java)
        intent.putExtra("aid", aid)
        context.startActivity(intent)
    }


    // The second argument, bannerid, is sent as the conferenceId extra and title_name as title.
    @JavascriptInterface
    fun metting(title_name: String?, bannerid: String?) {
        val intent = Intent(context, ConferenceDetailActivity::class.java)
        intent.putExtra("conferenceId", bannerid)
        intent.putExtra("title", title_name)
        context.startActivity(intent)
    }

    /**
     * 搜索
     * @param str 字符串
     */
    @JavascriptInterface
    fun search(str: String?) {
            // Keyword search opens CustomActivity2 in mode "1" with the text as custom_title;
            // search2 uses mode "6" with category extras instead.
            val intent = Intent(context, CustomActivity2::class.java)
            intent.putExtra("type", "home")
            intent.putExtra("custom_title", str)
            intent.putExtra("mode", "1")
            context.startActivity(intent)
    }

    //分类搜索
    @JavascriptInterface
    fun search2(type: String?, disease_class: String?) {
        val intent = Intent(context, CustomActivity2::class.java)
        intent.putExtra("type", "home")
        intent.putExtra("video_class", type)
        intent.putExtra("disease_class", disease_class)
        intent.putExtra("mode", "6")
        context.startActivity(intent)
    }

    // Hands type back to the caller through RESULT_OK and finishes, so the caller's
    // onActivityResult can read the "type" extra.
    @JavascriptInterface
    fun goBack(type: String?) {
        val intent = Intent()
        intent.putExtra("type", type)
        (context as Activity).setResult(Activity.RESULT_OK, intent)
        context.finish()
    }

    /**
     * 扫一扫
     */
    @JavascriptInterface
    fun scan() {

        //首先判断动态权限中是否存在相机权限
        if (!AndPermission.hasPermissions(context, Manifest.permission.CAMERA)) {
            //相机无权限，给出提示窗
            object : PermissionDialog(context, "相机权限", "扫码签到") {
                /**
                 * Dismisses the explanation dialog first and then asks for the permission, so the
                 * system prompt is not covered.
                 */
                override fun onViewClick() {
                    dismiss()
                    //申请相机权限
                    cameraPermission()
                }
            }.show()
            // Returns without scanning; when the permission is granted, cameraPermission launches
            // the same scan screen itself.
            return
        }
        // Type "9" and request code 9 must match what the host's result handler expects, and
        // cameraPermission repeats the same pair.
        val intent = Intent(context, ScanActivity::class.java)
        intent.putExtra("type", "9")
        (context as Activity).startActivityForResult(intent, 9)
    }

    // Requests CAMERA through AndPermissionHelper; only the success callback is overridden, and it
    // starts ScanActivity for result with the same extras as scan.
    private fun cameraPermission() {
        AndPermissionHelper.getInstance()
                .init(context as Activity)
                .permission(Manifest.permission.CAMERA)
                .callback(object : PermissionWithOutFinishCallBack() {
                    override fun onSuccess() {
                        val intent = Intent(context, ScanActivity::class.java)
                        intent.putExtra("type", "9")
                        context.startActivityForResult(intent, 9)
                    }
                }).apply()
    }

    /**
     * 返回上页+跳转刷新
     *
     * @param number 要跳过的页面数（为负数）
     */
    @JavascriptInterface
    fun goHistory(number: Int) {
        // number is a history offset for the WebView, for example -2 to go back two pages; 0 means
        // leave this page instead of navigating.
        LogUtil.e("张三jsgoHistory", number.toString())
        (context as Activity).runOnUiThread {
            // Casts context to ActivityWebActivity to read is_amin; when it is "1" MainActivity2
            // is started with uri "0" and with this activity's own is_search_patch and message
            // extras before finishing, otherwise the page just finishes.
            if (number == 0) {
                if ((context as ActivityWebActivity).is_amin == "1") {
                    context.startActivity(Intent(context, MainActivity2::class.java).apply {
                        putExtra("uri", "0")
                        putExtra("is_search_patch", context.intent.getStringExtra("is_search_patch"))
                        putExtra("message", context.intent.getStringExtra("message"))
                    })
                    context.finish()
                } else {
                    context.finish()
                }
            } else if (webView.canGoBackOrForward(number)) {
                // Only reached when canGoBackOrForward accepts the offset; an offset past the ends
                // of history does nothing.
                webView.goBackOrForward(number)
            }
        }
    }

    /**
     * 跳转学习任务
     * @param pack_id
     */
    @JavascriptInterface
    fun LearningPackage(pack_id: String) {
        // A non-empty pack_id opens that package with an empty title; an empty pack_id opens the
        // package home list instead.
        if (pack_id.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("pack_id", pack_id)
            bundle.putString("pack_title", "")
            context.startActivity(Intent(context, LearningPackageActivity::class.java).putExtras(bundle))
        } else {
            val intent = Intent(context, Home_LearningPackageActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * web端签约支付功能
     * @param parameter
     */
    @JavascriptInterface
    fun web_pay(parameter: String?) {
        //        cid=& paytype=& paytitle=& money=& vipflg=& aid=
        PaymentActivity.payfor = "package"
        // parameter is Base64-encoded JSON; PaymentActivity.payfor is set to "package" just before
        // this, so it stays set even when parsing later fails.
        val base64: String = Base64utils.getFromBase64(parameter)
        try {
            val jSONObject = JSONObject(base64)
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("money", jSONObject.getString("money"))//金额
            intent.putExtra("vipflg_str", jSONObject.getString("vipflg"))
            intent.putExtra("paytype", jSONObject.getString("paytype"))
            intent.putExtra("cid", jSONObject.getString("cid"))
            // aid is the only optional key; money, vipflg, paytype, cid and paytitle are read with
            // getString, so any of them missing throws JSONException.
            if (jSONObject.has("aid")) {
                intent.putExtra("aid", jSONObject.getString("aid"))
            }
            intent.putExtra("viptitle", jSONObject.getString("paytitle"))
            intent.putExtra("payfor", "package")
            (context as Activity).startActivity(intent)
        } catch (e: JSONException) {
            // On a malformed payload the exception is only printed and no payment screen opens,
            // and the page is not told.
            e.printStackTrace()
        }
    }

    // Zero-argument entry for the page; it forwards an empty url, which takes the plain login path
    // with request code 999.
    @JavascriptInterface
    fun jump_login() {
        jump_login("")
    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    fun jump_login(url: String = "") {
        LogUtil.e("张三 jump_login", url)
        // The two request codes let the result handler tell a plain login (999) from one that
        // should reload the url passed as reloadUrl (998).
        if (url.isEmpty()) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("type", "")
            (context as Activity).startActivityForResult(intent, 999)
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("reloadUrl", url)
            (context as Activity).startActivityForResult(intent, 998)
        }
    }

    //跳积分商城
    @JavascriptInterface
    fun jump_integral_mall() {
        // Without a stored uid the login screen opens with a plain startActivity, so no result
        // comes back; when logged in the mall opens for result 999.
        val intent = Intent(context, IntegralMallActivity::class.java)
        if (TextUtils.isEmpty(Utils.getUid())) {
            val c = Class.forName("com.telvoto.ccmtv.yun.activity.account.LoginActivity")
            context.startActivity(Intent(context, c))
        } else {
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    //跳积分商城详情
    @JavascriptInterface
    fun jump_integral_mallDetail(id: String = "") {
        // Same login gate as the mall; id reaches the detail screen under ID_KEY only on the
        // logged-in path.
        val intent = Intent(context, PurchaseDetailsActivity::class.java)
        if (TextUtils.isEmpty(Utils.getUid())) {
            val c = Class.forName("com.telvoto.ccmtv.yun.activity.account.LoginActivity")
            context.startActivity(Intent(context, c))
        } else {
            intent.putExtra("ID_KEY", id)
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    /**
     * 跳转上传页面
     */
    @JavascriptInterface
    fun jump_uploadVideo() {
        val intent = Intent()
        if (TextUtils.isEmpty(Utils.getUid())) {
            intent.setComponent(ComponentName(context, LoginActivity::class.java))
            context.startActivity(intent)
        } else {
            // Refuses to open a second video upload while MyUploadVideoService reports
            // is_uploading == 1, showing a toast instead.
            if (MyUploadVideoService.is_uploading == 1) { //正在上传
                UIToast.showMessage("有文件正在上传中")
                return
            }
            intent.setComponent(ComponentName(context, NewUploadVideoActivity::class.java))
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    @JavascriptInterface
    fun jump_uploadDocument() {
        // Same login gate as jump_uploadVideo but without the upload-in-progress check.
        val intent = Intent()
        if (TextUtils.isEmpty(Utils.getUid())) {
            intent.setComponent(ComponentName(context, LoginActivity::class.java))
            context.startActivity(intent)
        } else {
            intent.setComponent(ComponentName(context, NewUploadDocumentActivity::class.java))
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    @JavascriptInterface
    fun jump_upload() {
        // Opens the upload home; the overload below is the same path with a video_tag extra added.
        val intent = Intent()
        if (TextUtils.isEmpty(Utils.getUid())) {
            intent.setComponent(ComponentName(context, LoginActivity::class.java))
            context.startActivity(intent)
        } else {
            intent.setComponent(ComponentName(context, UploadHomeActivity::class.java))
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    @JavascriptInterface
    fun jump_upload(video_tag: String) {
        // video_tag is put on the intent only when the user is logged in; the login path drops it.
        val intent = Intent()
        if (TextUtils.isEmpty(Utils.getUid())) {
            intent.setComponent(ComponentName(context, LoginActivity::class.java))
            context.startActivity(intent)
        } else {
            intent.setComponent(ComponentName(context, UploadHomeActivity::class.java))
            intent.putExtra("video_tag", video_tag)
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    /**
     * 跳转上传管理页面
     */
    @JavascriptInterface
    fun jump_uploadManager() {
        // Opens the upload list for result 999 when logged in, otherwise the login screen.
        val intent = Intent()
        if (TextUtils.isEmpty(Utils.getUid())) {
            intent.setComponent(ComponentName(context, LoginActivity::class.java))
            context.startActivity(intent)
        } else {
            intent.setComponent(ComponentName(context, UploadListActivity::class.java))
            (context as Activity).startActivityForResult(intent, 999)
        }
    }

    /**
     * 跳转其他任务
     *
     * @param url
     */
    @JavascriptInterface
    fun jump_url(url: String, uidflag: String) {
        // When uidflag is "1", the user id (or the fixed fallback) is Base64-encoded twice and
        // concatenated directly onto url, so url must already end where the value belongs, such as
        // with a query key and "=".
        val uid = Utils.getUid()

        // Each getBase64 call encodes the previous result, so the page has to decode twice to read
        // the id.
        val uid64 = Base64utils.getBase64(Base64utils.getBase64(if (uid == "") "10008594" else uid))

        val intent = Intent(context, ActivityWebActivity::class.java)
        if (uidflag == "1") {
            intent.putExtra("url", url + uid64)
        } else {
            intent.putExtra("url", url)
        }
        intent.putExtra("title", "")
        intent.putExtra("is_showTitle", "1")
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun jump_url(url: String, uidflag: String, navbarDisable: String) {
        // Same url building as the two-argument jump_url, but with a fixed title and an is_title
        // extra when navbarDisable is "0".
        val uid = Utils.getUid()
        val uid64 = Base64utils.getBase64(Base64utils.getBase64(if (uid == "") "10008594" else uid))
        val intent = Intent(context, ActivityWebActivity::class.java)
        if (uidflag == "1") {
            intent.putExtra("url", url + uid64)
        } else {
            intent.putExtra("url", url)
        }
        intent.putExtra("title", "示例应用")
        intent.putExtra("is_showTitle", "1")
        // Any value other than "0" leaves is_title unset rather than false, so the opened page
        // falls back to its default.
        if (navbarDisable == "0") {
            intent.putExtra("is_title", true)
        }
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun activity_link(type: String?) {
        // Continues only when FastClickUtil.fastClick() returns true; unknown type values open
        // nothing.
        if (!FastClickUtil.fastClick()) return
        when (type) {
            "1" -> {
                val iii = Intent(context, UploadAuthorMsgActivity::class.java)
                context.startActivity(iii)
            }
            "2" -> {
                val iii1 = Intent(context, ManuscriptManagementActivity::class.java)
                context.startActivity(iii1)
            }
            "3" -> {
                // This branch checks Upload_Video_Service.is_uploading, while jump_uploadVideo
                // checks MyUploadVideoService, so each guard only sees uploads from its own
                // service.
                if (Upload_Video_Service.is_uploading == 1) { //正在上传
                    UIToast.showMessage("有文件正在上传中")
                    return
                }
                val iii2 = Intent(context, UploadVideoActivity::class.java)
                context.startActivity(iii2)
            }
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun buy_vip(type: String?) {
        // Routes by ARouter path rather than by class, passing type as vip_flg; the same fastClick
        // throttle as activity_link applies.
        if (!FastClickUtil.fastClick()) return
        ARouter.getInstance().build("/app/MyOpenMemberActivity")
                .withString("vip_flg", type)
                .navigation(context)
    }

    @JavascriptInterface
    fun web_go_back() {
        // When the page was opened from the splash flow, the main screen is started with uri "0",
        // the shared fromSplash flag is cleared, and this page is finished half a second later.
        if (ActivityWebActivity.fromSplash) {
            (context as Activity).runOnUiThread {
                BaseActivity.runActivity(context, MainActivity2::class.java, Bundle().apply {
                    putString("uri", "0")
                })
            }
            ActivityWebActivity.fromSplash = false
            // The delay lets the main screen start before the page finishes.
            Handler().postDelayed({
                context.finish()
            }, 500)
        } else {
            val tv = context as Activity
            tv.runOnUiThread {
                // Otherwise browser history is used first; the activity only finishes when there
                // is no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    tv.finish()
                }
            }
        }
    }

    @JavascriptInterface
    fun testPlayOver(msg: String) {
        UIToast.showMessage(msg)
    }

    /**
     * 跳转任务详情
     */
    @JavascriptInterface
    fun jump_task_detail(tid: String?, cid: String?, expired: String?, ongoing: String?) {
        // Utils.fastClick() throttles repeated taps; the task screen is opened for request code 3
        // with the four strings as extras.
        if (!Utils.fastClick()) return
        val intent = Intent(context, TaskDetailActivity::class.java)
        intent.putExtra("taskid", tid)
        intent.putExtra("cid", cid)
        intent.putExtra("expired", expired)
        intent.putExtra("ongoing", ongoing)
        (context as Activity).startActivityForResult(intent, 3)
    }

    //跳转视频训练
    @JavascriptInterface
    fun jump_teachers_detail(tid: String?, aid: String?, status: String?, type: String?) {
        if (!Utils.fastClick()) return
        var intent: Intent? = null
        // Only "teachers_video" and "teachers_article" build an intent; any other type leaves it
        // null and nothing opens.
        if (type == "teachers_video") {
            intent = Intent(context, VideoTeachTrainActivity::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("aid", aid)
            intent.putExtra("status", status)
        } else if (type == "teachers_article") {
            intent = Intent(context, TxtTeachTrainActivity::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("aid", aid)
            intent.putExtra("status", status)
        }
        if (intent != null) {
            (context as Activity).startActivityForResult(intent, 3)
        }
    }

    /**
     * 分享
     *
     * @param title
     * @param picurl
     * @param content
     * @param linkurl
     */
    @JavascriptInterface
    fun activity_share(title: String,
                       picurl: String?,
                       content: String?,
                       linkurl: String) {
        // Four-argument form for pages that do not pass a community, forwarding "0".
        activity_share(title, picurl, content, linkurl, "0")
    }

    /**
     * 分享
     *
     * @param title 标题 如果为空则不显示
     * @param picurl 图片url 如果为空则不显示
     * @param content 描述 如果为空则不显示
     * @param linkurl 网址 必填
     * @param community 泌尿微学院要传tumour
     */
    @JavascriptInterface
    fun activity_share(title: String,
                       picurl: String?,
                       content: String?,
                       linkurl: String,
                       community: String) {
        // Throttled with fastClick, then everything is built inside runOnUiThread because the
        // share dialog must be created and shown on the UI thread.
        if (!FastClickUtil.fastClick()) return
        (context as ActivityWebActivity).runOnUiThread {
            // The dialog is shown before its data is set; the list order decides the on-screen
            // order, and each item's third argument is the type code matched below.
            val shareUI = ShareUI(context)
            shareUI.show()
            val list = ArrayList<ShareItem>()
            val weiboItem = ShareItem(R.mipmap.ic_share_weibo, "微博", 5)
            val qqItem = ShareItem(R.mipmap.ic_share_qq, "QQ", 1)
            val qZoneItem = ShareItem(R.mipmap.ic_share_qzone, "QQ空间", 2)
            val wechatItem = ShareItem(R.mipmap.ic_share_wechat_friend, "微信", 3)
            val wechatCicleItem = ShareItem(R.mipmap.ic_share_wechat_circle, "微信朋友圈", 4)
            val linkItem = ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
            list.add(wechatItem)
            list.add(wechatCicleItem)
            list.add(qqItem)
            list.add(weiboItem)
            list.add(qZoneItem)
            list.add(linkItem)
            shareUI.setShareData(list)
            // Each tap builds a fresh ShareHelper whose listener reports success, failure or
            // cancel with a toast.
            shareUI.setOnItemClickListener { shareItem ->
                val shareHelper = ShareHelper()
                shareHelper.initConfig(object : PlatformActionListener {
                    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                        UIToast.showMessage("分享成功")
                        if (community == "tumour") {
                        }
                    }

                    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                        UIToast.showMessage("分享失败")
                    }

                    override fun onCancel(platform: Platform, i: Int) {
                        UIToast.showMessage("取消分享")
                    }
                }, context)
                // Codes 1 to 4 pass title, content, picture and link to the matching ShareHelper
                // method; code 6 copies only the link.
                when (shareItem.type) {
                    1 -> {
                        shareHelper.shareQQ(title, content, picurl, linkurl)
                    }
                    2 -> {
                        shareHelper.shareQZone(title, content, picurl, linkurl)
                    }
                    3 -> {
                        shareHelper.share2WxFriend(title, content, picurl, linkurl)
                    }
                    4 -> {
                        shareHelper.share2WxCircle(title, content, picurl, linkurl)
                    }
                    5 -> {
                        // This target takes no separate link, so content and link are joined with
                        // "~", for example "Read this~" followed by the link.
                        shareHelper.share2Weibo(title, "$content~$linkurl", picurl)
                    }
                    6 -> {
                        shareHelper.copy2Clipboard(context, linkurl)
                        UIToast.showMessage("复制成功")
                    }
                    else -> {
                    }
                }
                // The dialog closes right after dispatch, even for unknown codes and before any
                // share callback arrives.
                shareUI.dismiss()
            }
        }
    }

    /**
     * 云X各模块跳转
     */
    @JavascriptInterface
    fun yun_x(type: String, name: String, id: String, url: String) {
        // type picks the target screen; id is passed as fid and name as name only for the targets
        // that use them.
        LogUtil.e("网页传值", "$type-type $name-name $id-id $url-url")
        /**
         * type类型名（需要跳转的目标）
         */
        var intent: Intent? = null
        // Computed before the login check, so a tap that ends on the login screen still records
        // the click time.
        var isDouble = checkDoubleClick()
        // An empty uid sends the user to login with source "my" and returns without opening the
        // target.
        if (Utils.getUid().length < 1) {
            intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("source", "my") //登录成功之后，直接调用登录
            context.startActivity(intent)
            return
        }
        // Unknown types leave intent null, so nothing opens; "osce" and "stageExam" share
        // SingleStationExamActivity and differ only in the icon extra.
        when (type) {
            "osce" ->  //单站考试
            {
                intent = Intent(context, SingleStationExamActivity::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("icon", "osce")
            }
            "big_case" ->  //大病例
            {
                intent = Intent(context, BigCaseActivity::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "activities" ->  // 三病培训
            {
                intent = Intent(context, Training_management::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "tealist" ->  //带教老师培训
            {
                intent = Intent(context, Training_management3::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "stageExam" ->  //阶段考试
            {
                intent = Intent(context, SingleStationExamActivity::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("icon", "stageExam")
            }
            "task" ->  //学习任务
            {
                intent = Intent(context, LearningTaskActivity::class.java)
            }
            "reflect" ->  //反思与感悟
            {
                intent = Intent(context, Feedback_Main::class.java)
            }
            "my_activities" ->  //我的学习任务
            {
                intent = Intent(context, Training_management2::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "exam" ->  //我的考试
            {
                intent = Intent(context, My_exams_LearningTaskActivity::class.java)
            }
            "notice" ->  //消息
            {
                intent = Intent(context, NewMessageActivity::class.java)
            }
            else -> {
            }
        }
        // A click within 500 ms of the last accepted one is dropped here, after the intent is
        // already built.
        if (intent != null && !isDouble) {
            context.startActivity(intent)
        }
    }

    private val REQUEST_CODE_GPS = 111
    private val REQUEST_CODE_ADDRESS = 1

    @JavascriptInterface
    fun userLocation() {
        // With location services off an error dialog is shown with argument 0; otherwise GpsUtil
        // carries on to its permission check.
        if (!GpsUtil.isLocServiceEnable(context)) { //不可用
            GpsUtil.showLocErrorDialog(context as Activity, 0)
        } else {
            GpsUtil.checkGpsPermission(context)
        }
    }

    @JavascriptInterface
    fun downloadImg(url: String?) {
        // Two permission steps: BaseActivity's explanation dialog first, then AndPermissionHelper
        // asks for the storage group and hands a non-null url to the download callback.
        LogUtil.e("张三h5", "downloadFile" + url)
        (context as BaseActivity).initPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, "下载保存相关", "保存到本地", object : KkxPermissionCallback {
            override fun success() {
                // Casts to ActivityWebActivity here even though the outer call only needs
                // BaseActivity.
                AndPermissionHelper.getInstance()
                        .init(context as ActivityWebActivity)
                        .permission(*Permission.Group.STORAGE)
                        .callback(JavaScriptinterfaceDownloadImageSuccess(this@JavaScriptinterface, url.orEmpty())
                        ).apply()
            }

            override fun fail() {
                UIToast.showMessage("请允许相关权限")
            }

        })
    }

    @JavascriptInterface
    fun downloadFile(url: String?, fileName: String?, type: Int = 0) {
        // A null url or file name becomes an empty string; type is passed unchanged to the
        // permission callback.
        LogUtil.e("张三h5", "downloadFile" + url);
        (context as BaseActivity).initPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, "下载保存相关", "保存到本地", JavaScriptinterfaceDownloadPermissionCallback(type, this, url.orEmpty(), fileName.orEmpty()));
    }

    // Opens the file in an external viewer through a content URI, granting read and write access
    // to the receiving app.
    private fun openFile(file: File) {
        val intent = Intent()
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action = Intent.ACTION_VIEW
                    // Uses the same provider authority suffix as openCamera, so both share one
                    // provider configuration.
                    setData(FileProvider.getUriForFile(context, context.packageName + ".file.path.share", file))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
        context.startActivity(intent)
    }

    /**
     * 保存文件到相册
     */
    fun saveImageToGallery(context: Context, file: File) {
            // insertImage copies the file into the media store; on FileNotFoundException a failure
            // toast is shown and the scan broadcast and success toast are skipped.
            try {
                MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null);
            }catch (e: FileNotFoundException){
                e.printStackTrace();
                UIToast.showMessage("图片保存失败");
                return
            }
            // 最后通知图库更新
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FilePermission.getFileUri(context, file)));
            UIToast.showMessage("图片已经保存到相册");
    }

    /**
     * 检测是否双击
     */
    fun checkDoubleClick(): Boolean {
        // Returns true when the previous accepted click was under 500 ms ago and only records
        // accepted clicks, so clicks at 1000, 1300 and 1600 ms give false, true, false and record
        // 1000 then 1600.
        var time = SystemClock.uptimeMillis()
        if (lastClickTime >= time - 500) {
            return true
        } else {
            lastClickTime = time
        }
        return false
    }

    /**
     * 人脸识别
     */
    @JavascriptInterface
    fun Face_verification(imgurl: String) {
        // Single-argument form for the page, using a minimum similarity score of 70.
        Face_verification(imgurl, 70)
    }

    @JavascriptInterface
    fun Face_verification(imgurl: String, minSimilarityScore: Int = 70) {
        // With a non-empty image url the camera permission is requested and the score is handed to
        // the success callback; an empty url opens Baseline_map2 instead.
        if (imgurl.isNotEmpty()) {
            (context as BaseActivity).initPermissionDialog(Manifest.permission.CAMERA, "相机", "人脸检测", object : KkxPermissionCallback {
                override fun success() {
                    // The callback receives this object so it can call back into the methods
                    // below.
                    AndPermissionHelper.getInstance()
                            .init(context as Activity)
                            .permission(Manifest.permission.CAMERA)
                            .callback(JavaScriptinterfaceFaceVerificationSuccess(this@JavaScriptinterface, minSimilarityScore))
                            .apply()
                }

                override fun fail() {
                    UIToast.showMessage("请允许相关权限")
                }
            })
        } else {
            context.startActivity(Intent(context, Baseline_map2::class.java))
        }
    }

    // Checks in order for a front camera, whether it can be used, and enough free internal
    // storage; only when all pass does it start verification, and each failed check shows its own
    // toast.
    fun isEnvironmental_Science(minSimilarityScore: Int) {
        //环境监测
        /*****************做摄像头环境判断start******************/
        val cameraList = CameraUtils.getFontCamera()
        // Only the first front camera in the list is tested.
        if (cameraList.size > 0) {
            val r = CameraUtils.isCameraCanUse(cameraList[0])
            if (r) {
                // get is a human-readable size such as "120 MB"; a unit from resources 49 or 50,
                // "GB" or "TB" appearing after the start counts as enough space and skips the
                // number checks.
                val get = SDCard.getAvailableInternalMemorySize(context)
                if (get.lastIndexOf(context.getString(R.string.label_medical_examination_49)) <= 0
                    && get.lastIndexOf(context.getString(R.string.label_medical_examination_50)) <= 0
                    && get.lastIndexOf("GB") <= 0
                    && get.lastIndexOf("TB") <= 0) {
                    // For text like "120 MB" the part before " M" is "120", and 120 > 49 proceeds;
                    // the prefix must be plain integer text for toInt to parse it.
                    if (get.lastIndexOf(" M") > 0) {
                        var count = get.substring(0, get.indexOf(" M"))
                        if (count.toInt() > 49) {
                            beforeExamDescribeVerifyToken()
                        } else {
                            // When the number is 49 or below, the text is tried again with
                            // resource 51 as the unit before the low-space toast.
                            if (get.lastIndexOf(context.getString(R.string.label_medical_examination_51)) > 0) {
                                var count = get.substring(0, get.indexOf(context.getString(R.string.label_medical_examination_51)))
                                if (count.toInt() > 49) {
                                    beforeExamDescribeVerifyToken()
                                } else {
                                    UIToast.showMessage(R.string.label_medical_examination_52)
                                }
                                return
                            } else {
                                UIToast.showMessage(R.string.label_medical_examination_52)
                            }
                        }
                    } else {
                        // Without " M", resource 51 is the only unit left to try; missing it also
                        // gives the low-space toast.
                        if (get.lastIndexOf(context.getString(R.string.label_medical_examination_51)) > 0) {
                            var count = get.substring(0, get.indexOf(context.getString(R.string.label_medical_examination_51)))
                            if (count.toInt() > 49) {
                                beforeExamDescribeVerifyToken()
                            } else {
                                UIToast.showMessage(R.string.label_medical_examination_52)
                            }
                        } else {
                            UIToast.showMessage(R.string.label_medical_examination_52)
                        }
                    }
                } else {
                    // Reached for the larger units, which need no number parsing.
                    beforeExamDescribeVerifyToken()
                }
            } else {
                UIToast.showMessage(R.string.label_medical_examination_53)
            }
        } else {
            UIToast.showMessage(R.string.label_medical_examination_54)
        }
    }

    /**
     * 在主线程发起人脸核验
     */
    private fun beforeExamDescribeVerifyToken() {
        (context as ActivityWebActivity).runOnUiThread {
            // Verification starts on the UI thread; the listener gets this object and the
            // FaceVerifyUtil instance so it can pass both on after verification.
            val faceVerifyUtil = FaceVerifyUtil(context as BaseActivity).getInstance()
            faceVerifyUtil.verify(JavaScriptinterfaceBeforeExamVerifyListener(this, faceVerifyUtil))
        }
    }

    // Compares the collected face images with FaceCompareUtil, handing the verify instance to the
    // listener along with this object.
    fun authentication(faceList: ArrayList<String>, instance: FaceVerifyUtil) {
        val util = FaceCompareUtil.getInstance()
        util.compare(faceList, JavaScriptinterfaceAuthenticationListener(instance, this))
    }


    /**
     * 停止辅助定位
     */
    @JavascriptInterface
    fun stopAssistantLocation() {
        //关闭高德辅助定位
        val client = (context as ActivityWebActivity).locationClient
        // A null location client makes this a no-op.
        if (client != null) {
            client.stopAssistantLocation()
        }
    }

    @JavascriptInterface
    fun jump_course_detail(chapter_id: String, play_time: String) {
        // Passes the chapter id and play position as strings under the keys
        // CollegeLearningActivity reads.
        BaseFragment.runActivity(context, CollegeLearningActivity::class.java, Bundle().apply {
            putString("CHAPTER_ID_KEY", chapter_id)
            putString("POSITION_KEY", play_time)
        })
    }

    @JavascriptInterface
    fun jump_course_exam() {
        BaseFragment.runActivity(context, Colleage_My_exams_LearningTaskActivity::class.java, Bundle().apply {
            putString("title", "我的考试")
        })
    }

    /**
     * 跳转完善资料
     */
    @JavascriptInterface
    fun complete_material() {
        // Opened for request code 999 with an empty type extra.
        val intent = Intent(context, OneUploadAddAuthorActivity::class.java)
        intent.putExtra("type", "")
        (context as Activity).startActivityForResult(intent, 999)
    }


    @JavascriptInterface
    fun pay(parameter: String?) {
        // parameter is passed through unparsed as the identity extra.
        val intent = Intent(context, HelpTestBuyActivity::class.java)
        intent.putExtra("identity", parameter)
        (context as Activity).startActivity(intent)
    }

    @JavascriptInterface
    fun openImage(img: String?) {
        Log.i("TAG", "响应点击事件!")
        val intent = Intent()
        intent.putExtra("image", img)
        intent.setClass(context, BigImageActivity::class.java)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun openHref(url: String?, title: String?) {
        // Opens a nested web page with sharing off and the close control on; title and url may be
        // null.
        var context = context
        val intent = Intent(context, ActivityWebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("is_share", false)
        intent.putExtra("is_close", true)
        context.startActivity(intent)
    }

    /**
     *   uploadLoading--显示或关闭 上传中dialog
     *   @param show ---- show=1--显示 show=0--关闭
     * */
    @JavascriptInterface
    fun uploadLoading(show: String) {
        (context as ActivityWebActivity).isUploadingShow = show == "1"
    }

    /**
     * countUploadImg---计算已上传用户图像上传情况
     * */
    @JavascriptInterface
    fun countUploadImg() {
        // Counts one uploaded image on the static counters of ActivityWebActivity, so every bridge
        // instance shares the same count.
        ActivityWebActivity.countUploadImg++
        if (ActivityWebActivity.pressResult.size == ActivityWebActivity.countUploadImg || ActivityWebActivity.countUploadImg == ActivityWebActivity.fileListSize) { //已经上传完成
            // Finishes when the count reaches either the pressResult size or fileListSize: with
            // three files, calls one and two refresh the dialog and call three resets all four
            // counters, deletes the image cache folder and hides the dialog.
            ActivityWebActivity.pressResult.clear()
            ActivityWebActivity.countUploadImg = 0
            ActivityWebActivity.couldUploadImage = true
            ActivityWebActivity.fileListSize = 0
            // Clearing the cache here means images are kept only until the last upload reports in.
            RxFileUtils.deleteDir(URLConfig.ccmtvapp_basesdcardpath + "/imgCache")
            (context as ActivityWebActivity).hideUploadDialog()
        } else {
            (context as ActivityWebActivity).notifyDialogChange()
        }
    }

    /**
     * 跳转到个人中心
     */
    @JavascriptInterface
    fun jump_userCenter(tag: String, uid: String) {
        // Tag "1" opens the own-user home, "2" and "3" pass uid as ID_KEY with different FROM_KEY
        // values; any other tag only shows a toast.
        when (tag) {
            "1" -> {
                ARouter.getInstance().build("/user/UserHomesActivity")
                        .withString("FROM_KEY", "FROM_USER")
                        .navigation(context)
            }
            "2" -> {
                ARouter.getInstance().build("/user/UserHomesActivity")
                        .withString("FROM_KEY", "FROM_OTHER")
                        .withString("ID_KEY", uid)
                        .navigation(context)
            }
            "3" -> {
                ARouter.getInstance().build("/user/UserHomesActivity")
                        .withString("FROM_KEY", "FROM_EXPERT")
                        .withString("ID_KEY", uid)
                        .navigation(context)
            }
            else -> {
                UIToast.showMessage("分享失败")
            }
        }
    }

    /**
     *判断某个app是否已经安装过
     * @param context
     * @param packageName
     * @return
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        // getPackageInfo throws NameNotFoundException for a missing package, which is turned into
        // false.
        var packageInfo: PackageInfo?
        try {
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            packageInfo = null
        }
        return packageInfo != null
    }

    //如果没安装跳转去对应应用商店
    fun goToMarket(context: Context, packageName: String) {
        // Opens the store listing through the market scheme; when no app handles it the exception
        // is swallowed and nothing happens.
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * 跳转到其他app
     *
     * @param name app包名
     */
    @JavascriptInterface
    fun jump_APP(name: String) {
        // Four known launcher class names are mapped to their package names; any other value is
        // used as the package name unchanged.
        var name = name
        //如果包名未变此处可以不进行处理
        when (name) {
            "com.telvoto.ccmtv.yun.activity.splash.SplashActivity" ->  //云管家
                name = "com.telvoto.ccmtv.yun"
            "com.telvoto.ccmtv.learning.LunchActivity" ->  //云学习
                name = "com.telvoto.ccmtv.learning"
            "com.telvoto.cloudinteract.SplashActivity" ->  //云互动
                name = "com.telvoto.cloudinteract"
            "com.telvoto.ThinkingTrain.LunchActivity" ->  //手脑联动
                name = "com.telvoto.ThinkingTrain"
        }
        //判断应用是否已安装
        if (isAppInstalled(context, name)) {
            // An installed package with no launch intent opens nothing; an uninstalled one goes to
            // the store instead.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(name)
            if (launchIntent != null) {
                context.startActivity(launchIntent)
            }
        } else {
            goToMarket(context, name)
        }
        }

    @JavascriptInterface
    fun openCamera(type: Int) {
        LogUtil.e("考勤", "openCamera")//上传类型 0相册 1拍照
        // Stored in the companion object before the permission check, so it is set even when the
        // method returns early.
        photoType = type
        // On Android 6 and later a missing camera permission triggers the system request with code
        // 102 and returns; the page has to call openCamera again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            for (permission in permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    (context as Activity).requestPermissions(permissions, 102)
                    return
                }
            }
        }
        //初始化配置信息
        if (type == 0) {
            // Type 0 picks one image from the gallery with request code 100, and
            // onHandlerAfterImgPick returns it to the page; values other than 0 and 1 do nothing
            // after the permission check.
            val functionConfigBuilder = FunctionConfig.Builder()
            val photoInitList: List<PhotoInfo> = ArrayList()
            functionConfigBuilder.setSelected(photoInitList)
            functionConfigBuilder.setMutiSelectMaxSize(100)
            functionConfigBuilder.setEnableCamera(true)
            //初始化相机及图片裁剪配置
            val functionConfig = functionConfigBuilder.build()
            val imageLoader: ImageLoader = GlideImageLoader()
            val themeConfig = ThemeConfig.DEFAULT
            val coreConfig = CoreConfig.Builder(context, imageLoader, themeConfig).setFunctionConfig(functionConfig).build()
            // GalleryFinal must be initialised with this config before opening the gallery or
            // reading its take-photo folder.
            GalleryFinal.init(coreConfig)
            //选择图片等操作
            GalleryFinal.openGallerySingle(100, functionConfig, onHandlerAfterImgPick)
        } else if (type == 1) {
            // Type 1 takes a photo and needs external storage, so it stops with a toast when no
            // card is present.
            if (!DeviceUtils.existSDCard()) {
                UIToast.showMessage("没有储存卡！")
                return
            }
            val functionConfigBuilder = FunctionConfig.Builder()
            val photoInitList: List<PhotoInfo> = ArrayList()
            functionConfigBuilder.setSelected(photoInitList)
            functionConfigBuilder.setMutiSelectMaxSize(100)
            functionConfigBuilder.setEnableCamera(true)
            //初始化相机及图片裁剪配置
            val functionConfig = functionConfigBuilder.build()
            val imageLoader: ImageLoader = GlideImageLoader()
            val themeConfig = ThemeConfig.DEFAULT
            val coreConfig = CoreConfig.Builder(context, imageLoader, themeConfig).setFunctionConfig(functionConfig).build()
            GalleryFinal.init(coreConfig)

            //拍照
            val BASE_DIR = GalleryFinal.getCoreConfig().getTakePhotoFolder()
            // The capture only starts when the folder exists or was created; otherwise only a log
            // line is written.
            val dirSuccess = FileUtils.mkdirs(BASE_DIR)
            // The pattern yields "IMG", fourteen digits of local time to the second, and ".jpg";
            // two captures in the same second share a name.
            val fileName = "IMG" + DateUtils.format(Date(), "yyyyMMddHHmmss") + ".jpg"
            val path = File(BASE_DIR, fileName)
            LogUtil.e("js:takePhoto", "create folder=" + path.absolutePath)
            if (dirSuccess) {
                // The plain file URI is kept statically on ActivityWebActivity, while the camera
                // app gets a provider URI for the same file below.
                ActivityWebActivity.mTakePhotoUri = Uri.fromFile(path)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The provider URI plus the write grant let the camera app write into the file;
                // the result arrives in the host under request code 9999.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.packageName + ".file.path.share", path))
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                (context as Activity).startActivityForResult(intent, 9999)
            } else {
                LogUtil.e("js:takePhoto", "create file failure")
            }
        }
    }

    // Sends the picked image to the page as Base64 in chunks of 1048576 characters, one
    // javascript: call per chunk.
    val onHandlerAfterImgPick: GalleryFinal.OnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            //转化为base64
            val base64List = ArrayList<String>()
            // Only the first result is read, so the list must hold at least one photo.
            val string = Utils.imageToBase64(resultList[0].getPhotoPath())


            // cfs is the number of full chunks and syt the remainder: 2,500,000 characters give
            // cfs 2 and syt 402,848, so chunks cover 0 to 1,048,576, 1,048,576 to 2,097,152 and
            // the last 402,848 characters.
            val cfs = string.length / 1048576
            val syt = string.length % 1048576

            var array = 0

            for (i in 1..cfs) {

                var after = (array + 1048576)

                // array is the start of the current full chunk and moves forward one chunk per
                // pass.
                base64List.add(string.subSequence(array, after) as String)

                array += 1048576
            }
            if (syt != 0) {

                // The remainder is taken from the end of the string, which is where the full
                // chunks stopped; an empty string produces no chunks and no callback.
                base64List.add(string.subSequence(string.length - syt, string.length) as String)

            }


            for ((index, item) in base64List.withIndex()) {
                // Each call passes 0, the total chunk count, a 1-based chunk index and the chunk,
                // so the page can join the parts in order; chunk text is placed inside single
                // quotes as is.
                webView.loadUrl("javascript:CameraCallback(0," + base64List.size + "," + (index + 1) + ",'" + base64List.get(index) + "');")
            }
        }

        // Failures are only shown as a toast; the page gets no CameraCallback.
        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            UIToast.showMessage(errorMsg)
        }
    }

    @JavascriptInterface
    fun watch_live(watchId: String, password: String, username: String) {
    }

    @JavascriptInterface
    fun jump_articleDetail(aid: String) {
        // Opens the article detail with aid as its only extra.
        BaseActivity.runActivity(context, Article_details::class.java, Bundle().apply {
            putString("aid", aid)
        })
    }

    @JavascriptInterface
    fun jump_official_certification() {
        BaseActivity.runActivity(context, OfficialCertificationActivity::class.java, Bundle(), true)
    }

    @JavascriptInterface
    fun jump_integralCenter() {
        BaseActivity.runActivity(context, NewIntegralHomeActivity::class.java, true)
    }

    @JavascriptInterface
    fun jump_integralSign() {
        BaseActivity.runActivity(context, Sign_inActivity::class.java, true)
    }

    @JavascriptInterface
    fun jump_inviteFriend() {
        BaseFragment.runActivity(context, NewInvitationFriend::class.java, true)
    }

    @JavascriptInterface
    fun jump_message() {
        BaseFragment.runActivity(context, NewMessageActivity::class.java, true)
    }

    @JavascriptInterface
    fun achieve_research() {
        // Sends an app-wide broadcast with action "achieve_research" and no extras; whatever
        // registered for that action reacts to it.
        val intent = Intent()
        intent.action = "achieve_research"
        context.sendBroadcast(intent)
    }

    companion object {
        /**
         * Last type passed to openCamera, 0 for gallery and 1 for camera, shared by all instances
         * and kept after this page closes.
         */
        var photoType = 0;
    }
}
