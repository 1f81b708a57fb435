/*
 * Exposes native actions to pages shown in an X5 WebView, with each @JavascriptInterface method
 * called from page script by name. Most methods read their arguments, build an Intent with extras
 * and start an app screen, sometimes for a result that goes back to the hosting activity. Others
 * drive the WebView itself, share content, download an image into the gallery, or run a chain for
 * face checks (camera permission, camera and storage checks, capture, compare, then a script
 * callback into the page). Many methods cast context to Activity or ActivityWebActivity, so the
 * bridge must be built with such an activity. A double-click window and the minimum face score are
 * kept as state on the instance.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.webkit.JavascriptInterface

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.aliyun.svideo.common.utils.FastClickUtil
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.dialog.ShareItem
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionCallBack
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.permission.andPermission.util.FilePermission
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.CameraUtils
import com.telvoto.baselibrary.utils.FaceCompareUtil
import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.baselibrary.utils.GpsUtil
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.SDCard
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.ManuscriptManagementActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.UploadAuthorMsgActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.UploadVideoActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.Upload_Video_Service
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.ccmtv.yun.activity.search.CustomActivity2
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.Home_LearningPackageActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.LearningPackageActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.SingleStationExamActivity
import com.telvoto.ccmtv.yun.old.widget.ProgressWebView
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import com.telvoto.cloudlibrary.activity.bigcase.BigCaseActivity
import com.telvoto.cloudlibrary.activity.learningtask.LearningTaskActivity
import com.telvoto.cloudlibrary.activity.learningtask.TaskDetailActivity
import com.telvoto.cloudlibrary.activity.medical_examination.My_exams_LearningTaskActivity
import com.telvoto.cloudlibrary.activity.teachtrain.TxtTeachTrainActivity
import com.telvoto.cloudlibrary.activity.teachtrain.VideoTeachTrainActivity
import com.telvoto.cloudlibrary.activity.training_management.Training_management
import com.telvoto.cloudlibrary.activity.training_management.Training_management2
import com.telvoto.cloudlibrary.activity.training_management.Training_management3
import com.tencent.smtt.sdk.WebView
import com.vhall.business.VhallSDK
import com.vhall.business.data.UserInfo
import com.vhall.business.data.source.UserInfoDataSource
import com.vhall.uilibs.Param
import com.vhall.uilibs.watch.WatchActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * IS_NEED_CLAER is a public var, so redirect() can set it and code holding this bridge can read
 * it. Kotlin adds null checks to non-null String parameters, so script that passes null to such a
 * parameter makes the call throw before its body runs.
 */
class JavaScriptinterface2(val context: Context, val webView: WebView, var IS_NEED_CLAER: Boolean) {

    @JavascriptInterface
    fun getUid(): String {
        return Utils.getUid()
    }
    @JavascriptInterface
    fun getDEVICE(): String {
        // Builds a JSON string for the page. Brand and model are joined with no separator, so
        // brand "acme" with model "X1" gives "acmeX1".
        val jsonObject = JSONObject()
        jsonObject.put("source","Android")
        jsonObject.put("version",Utils.packageName())
        jsonObject.put("model",Build.BRAND + Build.MODEL)
        jsonObject.put("systemversion",Build.VERSION.RELEASE)
        return jsonObject.toString()
    }
    /**
     * WebView methods must run on the UI thread, and bridge calls are not made on it, so the flag
     * and the load are posted there together.
     */
    @JavascriptInterface
    fun redirect(url: String?) {
        (context as Activity).runOnUiThread {
            IS_NEED_CLAER = true
            webView.loadUrl(url)
        }
    }

    @JavascriptInterface
    fun myCenter() {
        // The static tab index is set before the new MainActivity2 starts, so that screen can read
        // it when it opens. The current activity is then closed.
        MainActivity2.curr_num = 4//进入我的中心
        context.startActivity(Intent(context, MainActivity2::class.java))
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun MyContact_us() {
        context.startActivity(Intent(context, MyContact_us::class.java))
    }

    @JavascriptInterface
    fun goBack() {
        (context as Activity).finish()
    }

    /**
     * Only the aid extra is passed to the player. The uid read on the next line is not added to
     * the Intent.
     */
    @JavascriptInterface
    fun palyVideo(aid: String?) {
        val uid: String = Utils.getUid()
        val intent = Intent(context, AliVodPlayerActivity::class.java)
        intent.putExtra("aid", aid)
        context.startActivity(intent)
    }
    /**
     * The banner id becomes the conferenceId extra of the detail screen.
     */
    @JavascriptInterface
    fun metting(title_name: String?, bannerid: String?) {
        val uid: String = Utils.getUid()
        val intent = Intent(context, ConferenceDetailActivity::class.java)
        intent.putExtra("conferenceId", bannerid)
        intent.putExtra("title", title_name)
        context.startActivity(intent)
    }

    /**
     * Mode "1" sends a plain title search to CustomActivity2, while search2 uses mode "6" for
     * class-based filtering.
     */
    @JavascriptInterface
    fun search(title: String?) {
        val intent = Intent(context, CustomActivity2::class.java)
        intent.putExtra("type", "home")
        intent.putExtra("custom_title", title)
        intent.putExtra("mode", "1")
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun search2(type: String?, disease_class: String?) {
        val intent = Intent(context, CustomActivity2::class.java)
        intent.putExtra("type", "home")
        intent.putExtra("video_class", type)
        intent.putExtra("disease_class", disease_class)
        intent.putExtra("mode", "6")
        context.startActivity(intent)
    }

    /**
     * This overload sets RESULT_OK with a "type" extra before finish(), because a result set after
     * finish() is not sent back to the caller.
     */
    @JavascriptInterface
    fun goBack(type: String?) {
        val intent = Intent()
        intent.putExtra("type", type)
        (context as Activity).setResult(Activity.RESULT_OK, intent)
        context.finish()
    }

    /**
     * The scanner starts only after the camera permission is granted. Request code 9 sends the
     * scan result to the hosting activity's onActivityResult, not to this bridge.
     */
    @JavascriptInterface
    fun scan() {
        AndPermissionHelper.getInstance().init(context as Activity).permission(Manifest.permission.CAMERA)
                .callback(object : PermissionWithOutFinishCallBack() {
                    override fun onSuccess() {
                        val intent = Intent(context, ScanActivity::class.java)
                        intent.putExtra("type", "9")
                        context.startActivityForResult(intent, 9)
                    }
                }).apply()
    }

    /**
     * A step of 0 means leave the page. Any other number moves through WebView history, negative
     * going back and positive going forward, so -2 goes back two pages. A step that is out of
     * range is ignored.
     */
    @JavascriptInterface
    fun goHistory(number: Int) {
        (context as Activity).runOnUiThread {
            if (number == 0) {
                // When is_amin is "1", the main screen is relaunched with the is_search_patch and
                // message extras from this activity's own Intent, and then this activity closes.
                // Otherwise it only closes.
                if ((context as ActivityWebActivity).is_amin == "1") {
                    val intent = Intent(context, MainActivity2::class.java)
                    intent.putExtra("uri", "0")
                    intent.putExtra("is_search_patch", context.intent.getStringExtra("is_search_patch"))
                    intent.putExtra("message", context.intent.getStringExtra("message"))
                    context.startActivity(intent)
                    context.finish()
                } else {
                    context.finish()
                }
            } else {
                if (webView.canGoBackOrForward(number)) {
                    webView.goBackOrForward(number)
                }
            }
        }
    }
    /**
     * An empty pack_id opens the package home list. Any other value opens that package with an
     * empty title.
     */
    @JavascriptInterface
    fun LearningPackage(pack_id: String) {
        if (pack_id.length > 0) {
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
     * The static payfor is set before decoding, so it keeps "package" even when parsing fails. The
     * parameter is Base64 text of a JSON object.
     */
    @JavascriptInterface
    fun web_pay(parameter: String?) {
        PaymentActivity.payfor = "package"
        val decoded: String = Base64utils.getFromBase64(parameter)
        // The keys money, vipflg, paytype, cid and paytitle are required, and aid is optional. A
        // missing required key throws JSONException, which is only printed, and no payment screen
        // starts. vipflg and paytitle are passed under the names vipflg_str and viptitle.
        try {
            val jsonObject = JSONObject(decoded)
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("money", jsonObject.getString("money"))
            intent.putExtra("vipflg_str", jsonObject.getString("vipflg"))
            intent.putExtra("paytype", jsonObject.getString("paytype"))
            intent.putExtra("cid", jsonObject.getString("cid"))
            if (jsonObject.has("aid")) {
                intent.putExtra("aid", jsonObject.getString("aid"))
            }
            intent.putExtra("viptitle", jsonObject.getString("paytitle"))
            intent.putExtra("payfor", "package")
            (context as Activity).startActivity(intent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
    @JavascriptInterface
    fun jump_login() {
        val intent = Intent(context, LoginActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * With no logged-in uid nothing opens. The return inside the inline run block leaves the whole
     * method.
     */
    @JavascriptInterface
    fun jump_url(url: String, uidflag: String) {
        val uid = Utils.getUid()
        run {
            if (uid == "") {
                return
            }
            // The uid is Base64-encoded twice. When uidflag is "1" the result is appended to the
            // URL as is, so the page URL must already end where the value belongs.
            val base64 =Base64utils.getBase64(Base64utils.getBase64(uid))
            val intent = Intent(context, ActivityWebActivity::class.java)
            if (uidflag == "1") {
                intent.putExtra("url", url + base64)
            } else {
                intent.putExtra("url", url)
            }
            intent.putExtra("title", "")
            intent.putExtra("is_showTitle", "1")
            context.startActivity(intent)
        }
    }


    /**
     * The action happens only when FastClickUtil.fastClick() returns true. Types outside "1" to
     * "3", including "0" and null, match no branch and do nothing.
     */
    @JavascriptInterface
    fun activity_link(type: String?) {

        if (FastClickUtil.fastClick()) {
            when (type) {

                "1" ->
                //0:不跳转   1：跳转到上传个人资料页面   2：跳转到上传文稿列表 3：跳转到上传视频
                {
                    val intent = Intent(context, UploadAuthorMsgActivity::class.java)
                    context.startActivity(intent)
                }
                "2" -> {
                    val intent = Intent(context, ManuscriptManagementActivity::class.java)
                    context.startActivity(intent)
                }
                "3" -> {
                    // While Upload_Video_Service reports an upload in progress, a toast is shown
                    // and no second upload screen opens.
                    if (Upload_Video_Service.is_uploading == 1) {
                        UIToast.showMessage("有文件正在上传中")
                        return
                    }
                    val intent = Intent(context, UploadVideoActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Goes back one page in the WebView, or closes the activity when there is no history left.
     * Both steps run on the UI thread.
     */
    @JavascriptInterface
    fun web_go_back() {
        (context as Activity).runOnUiThread {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                context.finish()
            }
        }
    }

    @JavascriptInterface
    fun testPlayOver(msg: String) {
        UIToast.showMessage(msg)
    }

    /**
     * 跳转培训详情
     */
    @JavascriptInterface
    fun jump_task_detail(tid: String?, cid: String?, expired: String?, ongoing: String?) {
        // Starts the detail screen only when Utils.fastClick() returns true. The four strings are
        // passed unchanged, and request code 3 sends the result to the hosting activity.
        if (Utils.fastClick()) {

            //跳转到后台培训详情页面
            val intent = Intent(this.context, TaskDetailActivity::class.java)
            intent.putExtra("taskid", tid)
            intent.putExtra("cid", cid)
            intent.putExtra("expired", expired)
            intent.putExtra("ongoing", ongoing)
            (context as Activity).startActivityForResult(intent, 3)
        }
    }

    /**
     * 跳转老师部落视频和文章
     */
    @JavascriptInterface
    fun jump_teachers_detail(tid: String?, aid: String?, status: String?, type: String?) {
        // Only the types "teachers_video" and "teachers_article" pick a screen. Any other type
        // leaves intent null, so nothing starts. Both screens get the same three extras and
        // request code 3.
        if (Utils.fastClick()) {
            var intent: Intent? = null
            if (type == "teachers_video") {
                intent = Intent(this.context, VideoTeachTrainActivity::class.java)
                intent.putExtra("tid", tid)
                intent.putExtra("aid", aid)
                intent.putExtra("status", status)
            } else if (type == "teachers_article") {
                intent = Intent(this.context, TxtTeachTrainActivity::class.java)
                intent.putExtra("tid", tid)
                intent.putExtra("aid", aid)
                intent.putExtra("status", status)
            }
            if (intent != null) {
                (context as Activity).startActivityForResult(intent, 3)
            }
        }
    }

    /**
     * title and linkurl are non-null, while picurl and content may be null. The dialog is built on
     * the UI thread because bridge calls do not arrive there.
     */
    @JavascriptInterface
    fun activity_share(title: String, picurl: String?, content: String?, linkurl: String) {
        if (FastClickUtil.fastClick()) {
            (context as ActivityWebActivity).runOnUiThread {
                val ui = ShareUI(context)
                ui.show()
                val itemList = ArrayList<ShareItem>()
                val weibo = ShareItem(R.mipmap.ic_share_weibo, "微博", 5)
                val qq = ShareItem(R.mipmap.ic_share_qq, "QQ", 1)
                val qzone = ShareItem(R.mipmap.ic_share_qzone, "QQ空间", 2)
                val wechat_friend = ShareItem(R.mipmap.ic_share_wechat_friend, "微信", 3)
                val wechat_circle = ShareItem(R.mipmap.ic_share_wechat_circle, "微信朋友圈", 4)
                val copy_link = ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
                // The list order only sets how the items are displayed. The share call is chosen
                // by each item's type code (1 to 6) in the when below, not by its position in the
                // list.
                itemList.add(wechat_friend)
                itemList.add(wechat_circle)
                itemList.add(qq)
                itemList.add(weibo)
                itemList.add(qzone)
                itemList.add(copy_link)
                ui.setShareData(itemList)
                // Each tap makes a new ShareHelper with a listener that only shows a toast. The
                // dialog is dismissed after any item, whether the share succeeds or not.
                ui.setOnItemClickListener { item ->
                    val shareHelper = ShareHelper()
                    shareHelper.initConfig(object : PlatformActionListener {
                        override fun onComplete(
                                platform: Platform,
                                action: Int,
                                hashMap: HashMap<String, Any>
                        ) {
                            UIToast.showMessage("分享成功")
                        }

                        override fun onError(
                                platform: Platform,
                                errorCode: Int,
                                throwable: Throwable
                        ) {
                            UIToast.showMessage("分享失败")
                        }

                        override fun onCancel(platform: Platform, action: Int) {
                            UIToast.showMessage("取消分享")
                        }
                    }, context)
                    when (item.type) {
                        1 -> shareHelper
                                .shareQQ(title, content, picurl, linkurl)
                        2 -> shareHelper
                                .shareQZone(title, content, picurl, linkurl)
                        3 -> shareHelper
                                .share2WxFriend(title, content, picurl, linkurl)
                        4 -> shareHelper
                                .share2WxCircle(title, content, picurl, linkurl)
                        // Type 5 takes no separate link argument, so content and link go into one
                        // text as "CCMTV临床频道:" followed by content, "~" and the link.
                        5 -> shareHelper
                                .share2Weibo(title, "CCMTV临床频道:$content~$linkurl", picurl)
                        6 -> {
                            shareHelper.copy2Clipboard(context, linkurl)
                            UIToast.showMessage("复制成功")
                        }
                    }
                    ui.dismiss()
                }
            }
        }
    }
    /**
     * Routes the page to a module screen chosen by type. The double-click check runs before the
     * login check, so a call sent to login also updates lastClickTime.
     */
    @JavascriptInterface
    fun yun_x(type: String, name: String, id: String, url: String) {
        LogUtil.e("网页传值", "$type-type $name-name $id-id $url-url")
        val isFast = checkDoubleClick()
        // An empty uid sends the user to login with source "my", and the type is not handled.
        if (Utils.getUid().length < 1) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("source", "my")
            context.startActivity(intent)
            return
        }
        var intent: Intent? = null
        when (type) {
            "tealist" -> {
                intent = Intent(context, Training_management3::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "notice" -> intent = Intent(context, NewMessageActivity::class.java)
            "my_activities" -> {
                intent = Intent(context, Training_management2::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "exam" -> intent = Intent(context, My_exams_LearningTaskActivity::class.java)
            "osce" -> {
                intent = Intent(context, SingleStationExamActivity::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("icon", "osce")
            }
            "task" -> intent = Intent(context, LearningTaskActivity::class.java)
            "big_case" -> {
                intent = Intent(context, BigCaseActivity::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
            "reflect" -> intent = Intent(context, Feedback_Main::class.java)
            "stageExam" -> {
                intent = Intent(context, SingleStationExamActivity::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("icon", "stageExam")
            }
            "activities" -> {
                intent = Intent(context, Training_management::class.java)
                intent.putExtra("fid", id)
                intent.putExtra("name", name)
            }
        }
        // Unknown types leave intent null. A call within 500 ms of the last accepted one is
        // dropped even when the type is known.
        if (intent != null && !isFast) {
            context.startActivity(intent)
        }
    }

    /**
     * Request code passed to GpsUtil.openGPS, so the outcome of the GPS settings screen returns to
     * the hosting activity under 111.
     */
    private val REQUEST_CODE_GPS = 111

    /**
     * After location permission is granted, GPS settings open only when GPS is off. Nothing is
     * reported back to the page either way.
     */
    @JavascriptInterface
    fun userLocation(){
        AndPermissionHelper.getInstance().init(context as Activity).permission(PermissionConstants.Group.LOCATION)
                .callback(object : PermissionCallBack() {
                    override fun onSuccess() {
                        if (!GpsUtil.isOPen(context)) {
                            GpsUtil.openGPS(context, REQUEST_CODE_GPS)
                        }
                    }
                }).apply()
    }

    @JavascriptInterface
    fun downloadImg(url: String?) {
        // After storage permission is granted, the image goes into ccmtvCache/download_file under
        // external storage. mkdir() creates only that last folder.
        AndPermissionHelper.getInstance().init(context as ActivityWebActivity).permission(*Permission.Group.STORAGE)
                .callback(object : PermissionWithOutFinishCallBack() {
                    override fun onSuccess() {
                        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "ccmtvCache", "download_file")
                        if (!file.exists()) {
                            file.mkdir()
                        }
                        // The file name is the current epoch milliseconds plus ".jpg", so names
                        // stay unique across calls, and the extension is ".jpg" whatever the
                        // server sends.
                        val name = System.currentTimeMillis().toString() + ".jpg"
                        OkGo.get<File>(url)
                                .execute(object : FileCallback(file.absolutePath, name) {

                                    override fun onStart(request: Request<File, out Request<*, *>>?) {
                                        super.onStart(request)
                                    }
                                    override fun onSuccess(response: Response<File>) {
                                        saveImageToGallery(context, response.body())
                                    }

                                    // On failure the toast shows the exception message from the
                                    // OkGo response.
                                    override fun onError(response: Response<File>) {
                                        super.onError(response)
                                        UIToast.showMessage(response.exception.message)
                                    }

                                })
                    }
                }).apply()
    }

    /**
     * Copies the downloaded file into the system image store and then asks the media scanner to
     * index it. A FileNotFoundException from the insert is only printed, and the broadcast and
     * success toast still follow.
     */
    internal fun saveImageToGallery(context: Context, file: File) {// 把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(
                context.contentResolver, file.absolutePath, file.name, null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // 通知图库更新
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                FilePermission.getFileUri(context, file)
            )
        )
        UIToast.showMessage("图片已经保存到相册")
    }

    private var lastClickTime:Long = 0
    /**
     * Returns true when the last accepted call was within 500 ms, and in that case keeps the old
     * time. With calls at uptime 1000 and 1300 the second returns true. A call at 1600 returns
     * false and becomes the new reference, because 1000 is below 1100.
     */
    fun checkDoubleClick(): Boolean {
        val currentTime = SystemClock.uptimeMillis()
        if (lastClickTime >= currentTime - 500) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    /**
     * 观看直播
     */
    @JavascriptInterface
    fun watch_live(watchId: String,password: String,username:String) {
        // watchId fills both watchId and webinar_id, and password becomes the watch key.
        if (Utils.fastClick()) {
            val param = Param()
            param.watchId = watchId
            param.webinar_id = watchId
            param.key = password
            // Microphone, phone, camera and storage permissions are all required before the live
            // login starts.
            AndPermissionHelper.getInstance().init(context as ActivityWebActivity).permission(PermissionConstants.Group.MICROPHONE, PermissionConstants.Group.PHONE,
                    PermissionConstants.Group.CAMERA, PermissionConstants.Group.STORAGE)
                    .callback(object : PermissionWithOutFinishCallBack() {
                        override fun onSuccess() {
                            // 登录
                            VhallSDK.loginByThirdId(username, username, Utils.getUserIcon(), object : UserInfoDataSource.UserInfoCallback{
                                override fun onSuccess(userInfo: UserInfo) {

                                    val bundle = Bundle()
                                    bundle.putInt("type", 1)
                                    bundle.putSerializable("param", param)
                                    BaseActivity.runActivity(context, WatchActivity::class.java,bundle)

                                }

                                override fun onError(errorCode: Int, reason: String) {
                                    UIToast.showMessage(reason)

                                }
                            })
                        }
                    }).apply()

        }
    }

    /**
     * Gives script a one-argument form that uses a minimum similarity of 70.
     */
    @JavascriptInterface
    fun Face_verification(imgurl:String){
        Face_verification(imgurl,70)
    }

    /**
     * Written by beforeExamDescribeVerifyToken and read later in the compare callback, so when two
     * calls overlap, the score of the later call decides.
     */
    private var faceMinSimilarityScore:Int = 70

    /**
     * An empty imgurl opens Baseline_map2 instead. Otherwise the checks start only after the
     * camera permission is granted.
     */
    @JavascriptInterface
    fun Face_verification(imgurl:String,minSimilarityScore:Int=70){
        if(imgurl.length>0){

            AndPermissionHelper.getInstance().init(context as Activity).permission(Manifest.permission.CAMERA)
                    .callback(object : PermissionWithOutFinishCallBack() {
                        override fun onSuccess() {
                            isEnvironmental_Science(minSimilarityScore)
                        }
                    }).apply()

        }else{
            context.startActivity(Intent(context,Baseline_map2::class.java))
        }
    }

    /**
     * Checks run in this order: a front camera must exist (toast 54 if not), it must be usable
     * (toast 53 if not), and storage must pass. Only then does verification begin.
     */
    fun isEnvironmental_Science(minSimilarityScore:Int) {
        val fontCamera = CameraUtils.getFontCamera()
        //没有可用相机
        if (fontCamera.size > 0) {
            //权限打开
            if (CameraUtils.isCameraCanUse(fontCamera[0])) {
                //存储空间不足： 该设备存储空间不足50MB
                val availableInternalMemorySize: String = SDCard.getAvailableInternalMemorySize(context)
                // lastIndexOf(...) <= 0 counts a match at index 0 as absent. When none of the two
                // labels, "GB" or "TB" appear after the start, the size is treated as small and
                // parsed below. When any of them does appear, the storage check is skipped.
                if (availableInternalMemorySize.lastIndexOf(context.getString(R.string.label_medical_examination_49)) <= 0
                        && availableInternalMemorySize.lastIndexOf(context.getString(R.string.label_medical_examination_50))<= 0
                        && availableInternalMemorySize.lastIndexOf("GB") <= 0
                        && availableInternalMemorySize.lastIndexOf("TB") <= 0
                        ) {
                    // For "120 MB", " M" sits at index 3 and "120" parses to more than 49, so
                    // storage is enough. "30 MB" fails and goes on to the label_51 check. The text
                    // before " M" must be a whole number, or parseInt throws
                    // NumberFormatException.
                    val enoughInMb = availableInternalMemorySize.lastIndexOf(" M") > 0
                            && Integer.parseInt(availableInternalMemorySize.substring(0, availableInternalMemorySize.indexOf(" M"))) > 49
                    if (!enoughInMb) {
                        // Without the label_51 unit the size cannot be read, so the low-storage
                        // toast is shown. With it, the number before that unit must be above 49.
                        if(availableInternalMemorySize.lastIndexOf(context.getString(R.string.label_medical_examination_51))<=0){
                            UIToast.showMessage(R.string.label_medical_examination_52)
                            return
                        }
                        val size = availableInternalMemorySize.substring(0, availableInternalMemorySize.indexOf(context.getString(R.string.label_medical_examination_51)))
                        if (Integer.parseInt(size) <= 49) {
                            UIToast.showMessage(R.string.label_medical_examination_52)
                            return
                        }
                    }
                }
                beforeExamDescribeVerifyToken(minSimilarityScore)
            } else {
                UIToast.showMessage(R.string.label_medical_examination_53)
            }
        } else {
            UIToast.showMessage(R.string.label_medical_examination_54)
        }
    }

    /**
     * The score is stored before the UI-thread hop, so authentication reads the value for this
     * request.
     */
    private fun beforeExamDescribeVerifyToken(minSimilarityScore:Int) {
        faceMinSimilarityScore = minSimilarityScore
        (context as ActivityWebActivity).runOnUiThread {
            val instance = FaceVerifyUtil(context as BaseActivity).getInstance()
            instance.verify(object : FaceVerifyUtil.FaceVerifyListener {
                override fun onResult(fileList: ArrayList<String>) {
                    // An empty capture list ends the flow with no callback to the page.
                    if (fileList.isNotEmpty()) {
                        authentication(fileList, instance)
                    }
                }
                override fun onCancel(string: String) {
                    // On cancel, status '0' goes to the page's returnExamFaceStatus function.
                    context.findViewById<ProgressWebView>(R.id.progresswebview).loadUrl("javascript:returnExamFaceStatus('0')")
                }
            })
        }
    }


    /**
     * Closes the capture UI first, then compares the returned percent with faceMinSimilarityScore.
     * With 70, 72.5 passes and calls returnFaceStatus('1') in the page. 69.9 only shows toast 55,
     * and nothing is sent to the page.
     */
    internal fun authentication(fileList: ArrayList<String>, instance: FaceVerifyUtil) {
        FaceCompareUtil.getInstance().compare(fileList, object : FaceCompareUtil.FaceCompareListener {
            override fun onResult(isPassed: Boolean, percent: Double) {
                instance.dismiss()
                if (percent >= faceMinSimilarityScore) {

                    (context as ActivityWebActivity).findViewById<ProgressWebView>(R.id.progresswebview).loadUrl("javascript:returnFaceStatus('1')")

                } else {
                    UIToast.showMessage(R.string.label_medical_examination_55)
                }
            }
        })
    }
    /**
     * The safe call means nothing happens when the activity's locationClient is null.
     */
    @JavascriptInterface
    fun stopAssistantLocation() {
        (context as ActivityWebActivity).locationClient?.stopAssistantLocation()

    }

}
