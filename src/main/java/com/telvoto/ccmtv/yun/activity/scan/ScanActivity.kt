/*
 * Scans QR codes with a zxing capture fragment and routes each decoded string to a caller result,
 * a local screen or a server lookup. The analyze callback registered in initWidget receives each
 * decoded string; it closes the flash, then tests the string against fixed rules in order, and the
 * first match wins. The server branches post a JSON body whose "act" field selects the action,
 * then open the screen named in the reply. If a request fails, retry waits four seconds and calls
 * the capture fragment's onStart again, and onDestroy cancels the pending retry job.
 */
package com.telvoto.ccmtv.yun.activity.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.gyf.barlibrary.ImmersionBar
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.CodeUtils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.book.Video_book_Main
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.video.RecordAudioForVideoActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.cloudlibrary.activity.medical_examination.Examination_instructions
import com.telvoto.cloudlibrary.activity.training_management.Event_Details
import com.telvoto.cloudlibrary.activity.training_management.Event_utils
import com.telvoto.cloudlibrary.fragment.learningtask.scan.ZxingCaptureFragment
import com.lzy.okgo.model.Response
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/*
 * 使用zxing实现二维码的扫描的activity
 */
class ScanActivity : BaseActivity() {
    /**
     * Tracks whether the flashlight is on; closeLight sets it back to false on every decode.
     */
    private var isFlashLight = false
    
    /**
     * Set to the capture fragment at the moment it is placed into the container.
     */
    lateinit var currentFragment: Fragment
    lateinit var zxingCaptureFragment: ZxingCaptureFragment
    /**
     * Read from the "type" extra; the value "9" makes a decode return the text as a token to the
     * caller.
     */
    private var type = ""
    /**
     * When true, every decoded string goes back to the caller unchanged and the routing rules
     * below are skipped.
     */
    private var fromKey = false
    /**
     * Holds the most recent delayed restart so that onDestroy can cancel it; each call to retry
     * replaces it.
     */
    private var retryJob: Job? = null

    companion object {
        /**
         * Boolean extra key read in initArgs to choose the return-to-caller mode.
         */
        const val FROM_KEY = "FROM_KEY"
        const val FROM_SIGN_KEY = "FROM_SIGN_KEY"
    }

    /**
     * An absent "type" key gives an empty string, which matches no type check.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        type = if (bundle!!.containsKey("type")) bundle.getString("type")!! else ""
        fromKey = bundle.getBoolean(FROM_KEY)

        return super.initArgs(bundle)
    }

    /**
     * Hides the base title bar and makes the status bar a translucent dark color;
     * fitsSystemWindows keeps the layout out from under the status bar.
     */
    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor("#ae252220").init()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_scan
    }

    /**
     * Puts the capture fragment into fl_my_container and registers the callback that handles every
     * decoded string.
     */
    override fun initWidget() {
        super.initWidget()
        zxingCaptureFragment = ZxingCaptureFragment()
        val tran = supportFragmentManager.beginTransaction()
        tran.replace(R.id.fl_my_container, zxingCaptureFragment.also { currentFragment = it })
                .commit()

        zxingCaptureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                // Each decode first turns the flash off and resets its icon, whichever branch
                // follows.
                closeLight()
                if (result.isNullOrEmpty()) {
                    UIToast.showMessage("扫描失败，请检查二维码是否有效")
                    return
                }
                LogUtil.e("============", result)
                // The checks run from most specific to most general, because the later ones only
                // test for substrings.
                if (fromKey) {
                    // The result is returned under code RESULT_OK with result_type 1 and the raw
                    // text in result_string.
                    setResult(RESULT_OK, Intent().putExtra("result_type", 1).putExtra("result_string", result))
                    finish()
                } else if (type == "9") {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("token", result)
                    intent.putExtras(bundle)
                    // Result code 9 is returned instead of RESULT_OK, with the scanned text under
                    // "token".
                    setResult(9, intent)

                    finish()
                } else if (result == "http://www.scan.example//do/appandroid/apptemplete/getapp.php") {
                    if (Utils.getUid().length > 0) {
                        val intent = Intent(mContext, Video_book_Main::class.java)
                        startActivity(intent)
                    } else {
                        runActivity(mContext, LoginActivity::class.java)
                    }

                    finish()
                } else if (result.contains("videodubbing.html")){
                    LogUtil.e("videodubbing", result.toString())
                    val split = result.split("?aid=")
                    LogUtil.e("videodubbing", split.toString())
                    // For example, "…videodubbing.html?aid=42" splits into two parts and gives aid
                    // "42"; without "?aid=" the aid is empty, nothing opens and the scanner stays
                    // open.
                    val aid = split.getOrElse(1) { "" }
                    if (!TextUtils.isEmpty(aid)) {
                        val bundle = Bundle()
                        bundle.putString("AID_KEY", aid)
                        runActivity(mContext, RecordAudioForVideoActivity::class.java, bundle)
                        finish()
                    }
                }else if (result.contains("video")){
                    // The aid is the text between the last "/" and the last "." after it;
                    // "…/v/12345.html" gives "12345", and "…/video/678" has no dot after the
                    // slash, so the aid runs to the end and is "678".
                    val startIndex = result.lastIndexOf("/")
                    val endIndex = result.lastIndexOf(".").let { if (it > startIndex) it else result.length }
                    val aid = result.substring(startIndex + 1, endIndex)
                    // This branch does not finish the activity, so the scanner stays on the back
                    // stack behind the player.
                    val intent = Intent(mContext, AliVodPlayerActivity::class.java)
                    intent.putExtra("aid", aid)
                    mContext.startActivity(intent)
                } else if (result.contains("examByQRcode")) {
                    examByQRcode(result)
                } else if (result.contains("activities")) {
                    activitiesSign(result)
                } else if (result.contains("type=2") && result.contains("giftcard")) {
                    val intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("is_showTitle", "1")
                    intent.putExtra("url", result + Utils.getUid())
                    mContext.startActivity(intent)

                    finish()
                } else {
                    // Any string that matches no rule is sent to the server, which decides which
                    // page to open.
                    handleResult(result)
                }
            }
        })
    }

    /**
     * Opens a single-image picker with no cropping and no camera tile; its result comes back under
     * request code 111.
     */
    fun openAlbum() {
        val config = ISListConfig.Builder().multiSelect(false) // 是否多选
                .rememberSelected(false) // 是否记住已选择的图片
                .btnBgColor(Color.GRAY) // 按钮背景颜色
                .btnTextColor(Color.BLUE) // 按钮文字颜色
                .statusBarColor(Color.parseColor("#3F51B5")) // 状态栏颜色
                .backResId(R.mipmap.bark) // 返回图标ResId
                .title("图片") // 标题
                .titleColor(Color.WHITE) // 标题文字颜色
                .titleBgColor(Color.parseColor("#3F51B5")) // 标题栏背景颜色
                .cropSize(1, 1, 200, 200) // 裁剪大小。needCrop为true的时候配置
                .needCrop(false) // 是否需要裁剪
                .needCamera(false) // 第一个是否显示相机
                .maxNum(1) // 最大选择图片数量
                .build()
        ISNav.getInstance().toListActivity(mContext, config, 111)
    }

    /**
     * Only RESULT_OK for request 111 is handled; the first selected path is decoded by the capture
     * fragment, and an empty or missing list is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                111 -> {
                    if (data != null) {
                        val pathList = data.getStringArrayListExtra("result")
                        if (pathList != null && pathList.isNotEmpty()) {
                            val path = pathList[0]
                            // 解析所选图片中的二维码
                            zxingCaptureFragment.scanByLocalQrcode(path)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Turns off the capture fragment's flash, clears the flag and restores the "flashlight on"
     * icon, so that the next tap turns the light on again.
     */
    fun closeLight() {
        zxingCaptureFragment.closeFlashLight()
        isFlashLight = false
        findViewById<ImageView>(R.id.id_iv_flashlight).setImageResource(R.mipmap.ic_flashlight_on)
    }

    /**
     * A user who is not logged in gets a toast and the activity closes before any request is sent.
     */
    fun scan_valid(url: String) {
        if (TextUtils.isEmpty(Utils.getUid())) {
            UIToast.showMessage("账户未登录，请先登录")
            finish()

            return
        }

        val jsonObj = JSONObject()
        // The token is everything after the first "token="; for "a?token=xyz" it is "xyz".
        val token = url.substring(url.indexOf("token=") + "token=".length,
                url.length)
        jsonObj.put("act", Urls.scan_valid)
        jsonObj.put("token", token)
        jsonObj.put("uid", Utils.getUid())

        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObj.toString(), object : CommonStringLoadingCallback() {
            override fun onError(response: Response<String>) {
                super.onError(response)

                retry()
            }

            override fun onSuccess(result: String) {
                LogUtil.e("============", result)
                // On success, the token goes to QrcodeLoginActivity and the scanner closes.
                val intent = Intent(mContext, QrcodeLoginActivity::class.java)
                intent.putExtra("token", token)
                startActivity(intent)

                finish()
            }
        })
    }

    /**
     * Sends the whole scanned URL and the uid; a not-logged-in user gets a toast and the activity
     * closes first.
     */
    fun examByQRcode(url: String) {
        if (TextUtils.isEmpty(Utils.getUid())) {
            UIToast.showMessage("账户未登录，请先登录")
            finish()

            return
        }

        val jsonObj = JSONObject()
        jsonObj.put("act", Urls.examByQRcode)
        jsonObj.put("url", url)
        jsonObj.put("uid", Utils.getUid())

        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                LogUtil.e("============", result)
                val resultObj = JSONObject(result)
                val dataObj = resultObj.getJSONObject("data")
                val dataObj2 = dataObj.getJSONObject("data")
                // The reply must hold data.data; a "pid" field there opens the exam instructions
                // with that id as my_exams_id, and a reply without it only shows a toast, so the
                // scanner stays open.
                if (dataObj2.has("pid")) {
                    val pid = JSONObject(result).getJSONObject("data").getJSONObject("data").getString("pid")

                    val bundle = Bundle()
                    bundle.putString("my_exams_id", pid)
                    runActivity(mContext, Examination_instructions::class.java, bundle)

                    finish()
                } else {
                    UIToast.showMessage("请联系管理员")
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)

                retry()
            }

        })
    }

    /**
     * Signs the user in to an activity by sending the scanned URL together with the device brand,
     * model and ANDROID_ID.
     */
    fun activitiesSign(url: String) {
        if (TextUtils.isEmpty(Utils.getUid())) {
            UIToast.showMessage("账户未登录，请先登录")
            finish()

            return
        }

        val jsonObj = JSONObject()
        jsonObj.put("act", Urls.activitiesSign)
        jsonObj.put("uid", Utils.getUid())
        jsonObj.put("url", url)
        jsonObj.put("phone_type", "Android")
        jsonObj.put("phone_model", Build.BRAND + " " + Build.MODEL) //手机名
        jsonObj.put("phone_code", Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)) //手机id
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The reply must hold data.dataList with "id" and "fid"; "url" is optional and
                // counts as empty when it is absent.
                val dataObj = JSONObject(result).getJSONObject("data").getJSONObject("dataList")

                var id = dataObj.getString("id")
                var fid = dataObj.getString("fid")
                val url = if (dataObj.has("url")) dataObj.getString("url") else ""

                // With no URL, the native event details screen opens with is_sign and is_location
                // set to "0", and the Event_utils flag is set first.
                if (TextUtils.isEmpty(url)) {
                    val intent = Intent(mContext, Event_Details::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("fid", fid)
                    intent.putExtra("is_sign", "0")
                    intent.putExtra("is_location", "0")
                    Event_utils.set_new_teaching_activities(true)

                    startActivity(intent)

                    finish()
                } else {
                    val intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("is_showTitle", "1")
                    // The web page gets location support only when is_H5LOCATION is present and
                    // equals the string "1"; this branch leaves the scanner open.
                    intent.putExtra("is_H5LOCATION", dataObj.has("is_H5LOCATION") && dataObj.getString("is_H5LOCATION") == "1")

                    startActivity(intent)
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)

                retry()
            }

        })
    }

    /**
     * Sends the unmatched string to a different endpoint, CCMTVAPP_GpApi, and opens the web page
     * that the reply names.
     */
    fun handleResult(result: String) {
        val jsonObj = JSONObject()
        jsonObj.put("act", Urls.appIndexQrCode)
        jsonObj.put("uid", Utils.getUid())
        jsonObj.put("url", result)
        // Only the presence of the app_source extra on the launching intent is checked; the value
        // sent is always "index".
        if (intent.hasExtra("app_source")) {
            jsonObj.put("app_source", "index")
        }

        OkGoUtils.post(Urls.CCMTVAPP_GpApi, jsonObj.toString(),
                object : CommonStringLoadingCallback() {
                    override fun onSuccess(result: String) {
                        val dataObj = JSONObject(result).getJSONObject("data").getJSONObject("data")

                        // A missing "url" in data.data still opens the web screen, with an empty
                        // URL.
                        val url = if (dataObj.has("url")) dataObj.getString("url") else ""
                        val intent = Intent(mContext, ActivityWebActivity::class.java)
                        intent.putExtra("is_showTitle", "1")
                        intent.putExtra("url", url)
                        intent.putExtra("is_H5LOCATION", dataObj.has("is_H5LOCATION") && dataObj.getString("is_H5LOCATION") == "1")
                        mContext.startActivity(intent)

                        finish()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)

                        retry()
                    }
                })
    }

    /**
     * Returns RESULT_CANCELED together with the intent that started this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED, intent)
    }

    /**
     * Cancels the pending restart so that it cannot reach the capture fragment after the activity
     * is gone.
     */
    override fun onDestroy() {
        retryJob?.cancel()
        super.onDestroy()
    }

    /**
     * Shared by every request's onError: it runs on the main thread after the four-second wait and
     * then calls the fragment's onStart directly.
     */
    private fun retry() {
        retryJob = GlobalScope.launch(Dispatchers.Main) {
            delay()

            zxingCaptureFragment.onStart()
        }
    }

    /**
     * The argument-taking overload used here is the coroutine library's delay, so this suspends
     * for 4000 ms without blocking the thread.
     */
    private suspend fun delay() {
        delay((4000L))
    }
}
