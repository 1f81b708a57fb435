/*
 * Drives the settings screen. initWidget wires each row either to open another screen or to run an
 * action, and onResume refreshes the login-dependent state, version text and cache sizes each time
 * the screen returns to the foreground. Rows for feedback, profile edits and similar personal
 * pages check Utils.isLogin() first and send the user to LoginActivity otherwise. Three methods
 * post JSON through OkGoUtils: a version check that may show an update dialog, a logout check that
 * opens the logout confirmation popup, and a profile fetch that copies the returned fields into
 * Utils storage. Logging out clears local user state, broadcasts "refresh_home" and closes the
 * screen.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.sdk.android.push.CommonCallback
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseApplication
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.BadgeUtil
import com.telvoto.baselibrary.utils.DataCleanManager
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.ClearCacheCustomDialog
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.AboutOwnActivity
import com.telvoto.ccmtv.yun.activity.account.BofangAndDownActivity
import com.telvoto.ccmtv.yun.activity.account.CancellationActivity
import com.telvoto.ccmtv.yun.activity.account.HasPhoneNumActivity
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.account.MyChangePassActivity
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.splash.UpdateCustomDialog
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import com.telvoto.ccmtv.yun.activity.upload.RealnameAuthenticationActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import com.lxj.xpopup.XPopup
import java.io.File
import kotlinx.android.synthetic.main.activity_setting.*
import org.json.JSONObject

/**
 * 我的—>设置页面
 */
class MySettingActivity : BaseActivity() {
    /**
     * Assigned only inside quit_login, which builds a fresh popup on every call and reads it only
     * after that assignment.
     */
    private lateinit var centerPopupView: BaseCenterPopupView

    /**
     * Only attaches listeners here; the text and visibility of the rows are set in onResume.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_setting_1)
        //意见反馈
        layout_yjfk.setOnClickListener {
            // Most rows share this login gate: when Utils.isLogin() is false, LoginActivity opens
            // instead of the target, so the target screen never opens for a logged-out user.
            if (Utils.isLogin())
                runActivity(mContext, Feedback_Main::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)
        }
        //关于我们
        layout_aboutown.setOnClickListener {
            if (Utils.isLogin())
                runActivity(mContext, AboutOwnActivity::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)

        }
        //播放和下载
        my_bofanganddown.setOnClickListener {
            // Opens without a login check, unlike the feedback and profile rows.
            runActivity(mContext, BofangAndDownActivity::class.java)
        }
        //虚拟动画管理
        my_arassert.setOnClickListener {
            runActivity(mContext, ARAssertManagerActivity::class.java)
        }
        //我的影集
        my_baseline_map.setOnClickListener {
            if (Utils.isLogin())
                runActivity(mContext, Baseline_map2::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)
        }
        //消息推送设置
        layou_setpush.setOnClickListener {

        }
        //联系客服
        layout_callkefu.setOnClickListener {
            runActivity(mContext, MyContact_us::class.java)
        }
        //检查新版本
        layout_checknew.setOnClickListener {
            updateDownApp()
        }
        //清除缓存
        layout_clearcache.setOnClickListener {

            // The dialog reports the new cache size string back through ClearCache, which is
            // written into tv_cache; tv_arcache is not touched here and only changes on the next
            // onResume.
            ClearCacheCustomDialog(
                this, R.style.mystyle, R.layout.clearcachecustomdialog,
                object : ClearCacheCustomDialog.IOnClearCacheListener {
                    override fun ClearCache(cacheSize: String) {
                        tv_cache.text = cacheSize
                    }
                }).show()
        }
        //修改密碼
        my_password.setOnClickListener {
            if (Utils.isLogin())
                runActivity(mContext, MyChangePassActivity::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)
        }
        //修改手機
        my_phone.setOnClickListener {
            if (Utils.isLogin()) {
                // Hands the stored phone number and its verification state to HasPhoneNumActivity;
                // for example a stored mob_yz of "1" sends is_bind "yes", and any other value
                // sends "no".
                val pramas = Bundle()
                pramas.putString("Str_phonenum", Utils.getPhone())
                pramas.putString("is_bind", if (Utils.getMob_yz() == "1") "yes" else "no")
                runActivity(mContext, HasPhoneNumActivity::class.java, pramas)
            } else
                runActivity(mContext, LoginActivity::class.java)
        }
        //医生个人信息修改
        my_Personal.setOnClickListener {
            if (Utils.isLogin()) {
                val pramas = Bundle()
                pramas.putString("type", "")
                runActivity(mContext, OneUploadAddAuthorActivity::class.java, pramas)
            } else
                runActivity(mContext, LoginActivity::class.java)

        }
        //微信设置
        my_wx.setOnClickListener {

        }
        //实名认证管理
        my_real_name.setOnClickListener {
            if (Utils.isLogin())
                runActivity(mContext, RealnameAuthenticationActivity::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)

        }
        //用户隐私政策
        layout_user_privacy.setOnClickListener {
            // The three policy rows share ActivityWebActivity and differ only in the title string
            // and the Urls entry passed in the bundle.
            val pramas = Bundle()
            pramas.putString("title", getString(R.string.label_setting_15))
            pramas.putString("url", Urls.userprivacy)
            runActivity(mContext, ActivityWebActivity::class.java, pramas)
        }
        //积分规则页面
        layout_Integral_rules.setOnClickListener {
            val pramas = Bundle()
            pramas.putString("title", getString(R.string.label_setting_33))
            pramas.putString("url", Urls.integral_rules)
            runActivity(mContext, ActivityWebActivity::class.java, pramas)
        }
        //隐私政策指引
        layout_privacy_guide.setOnClickListener {
            val pramas = Bundle()
            pramas.putString("title", getString(R.string.label_setting_20))
            pramas.putString("url", Urls.privacy)
            runActivity(mContext, ActivityWebActivity::class.java, pramas)
        }
        //隐私设置
        layout_privacy_setting.setOnClickListener {
            runActivity(mContext, SettingPrvacyActivity::class.java)
        }
        //是否可以退出登录
        is_show_login.setOnClickListener {
            // Does not log out directly; it asks the server first and only opens the confirmation
            // popup if that request succeeds.
            isCan_quit_login()
        }
        //账号注销
        layout_zhzx.setOnClickListener {
            // Uses a non-empty uid as the login test here, where other rows use Utils.isLogin().
            if (Utils.getUid().isNotEmpty())
                runActivity(mContext, CancellationActivity::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)
        }
    }

    /**
     * Runs on every return to this screen, so values changed elsewhere (phone number, WeChat
     * binding, exam flag, uid) show up without rebuilding the activity.
     */
    override fun onResume() {
        super.onResume()
        //微信绑定状态
        id_tv_mysetting_wx.text =
            getString(if (Utils.getUnionid().isNotEmpty()) R.string.label_setting_24 else R.string.label_setting_25)
        // The map row and its companion view read the same flag, so both appear or disappear
        // together.
        my_baseline_map_view.visibility = if (Utils.getIsdocexam()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        my_baseline_map.visibility = if (Utils.getIsdocexam()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The logout row is hidden when no uid is stored, so isCan_quit_login can only be reached
        // with a stored uid.
        is_show_login.visibility = if (Utils.getUid().isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        id_tv_mysetting_phonenumber.text = Utils.getPhone()
        tv_showversion.text = getString(R.string.label_setting_13) + Utils.getversionName()
        // The cache directory is created if absent so the size calculation has a directory to
        // measure.
        val file = File(this.cacheDir.toString())
        if (!file.exists()) {
            file.mkdirs()
        }
        var cacheSize: String? = null
        try {
            cacheSize = DataCleanManager.getCacheSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the size calculation throws, cacheSize stays null and the label is set to empty text
        // instead of keeping an earlier value.
        tv_cache.text = cacheSize

        //计算AR缓存
        val arfile = File(Urls.ccmtvapp_basesdcardpath + "/arImage")
        if (!arfile.exists()) {
            arfile.mkdirs()
        }
        var arcacheSize: String? = null
        try {
            arcacheSize = DataCleanManager.getCacheSize(arfile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tv_arcache.text = arcacheSize
        // While a uid is stored, the profile is re-fetched on each resume; the response overwrites
        // the stored fields, but the labels above were already filled from the earlier values, so
        // new values show on the following resume.
        if (Utils.getUid().isNotEmpty())
            getUserInfo()
    }
    /**
     * 软件更新
     */
    fun updateDownApp() {
        // The version check sends its "act" in the JSON body and marks the platform in the query
        // string.
        val url = Urls.CCMTVAPPTP + "?source=ANDROID"
        val params = JSONObject()
        params.put("act", Urls.updateDownApp)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The response is nested: the outer "data" object holds startPageData with the APK
                // link, and its own "data" field is a JSON string that is parsed again to read the
                // version and the description.
                val objarray = JSONObject(result).getJSONObject("data")
                val download_apk = objarray.getJSONObject("startPageData").getString("download_apk")
                val obj2 = JSONObject(objarray.getString("data"))
                // Integers are compared with the value from Utils.getVersion: a server version of
                // 120 against a local 120 or higher shows the up-to-date toast, while 121 against
                // a local 120 opens the update dialog.
                if (obj2.getInt("version") <= Utils.getVersion(this@MySettingActivity)) {
                    UIToast.showMessage(R.string.label_setting_14)
                } else {//更新新内容
                    val mdialog = UpdateCustomDialog(
                        this@MySettingActivity,
                        R.style.myupgrade,
                        R.layout.must_upcustomdialog2,
                        obj2.getString("des"), download_apk
                    )
                    // Made non-cancelable, so a back press or a tap outside does not close it.
                    mdialog.setCancelable(false)
                    mdialog.show()

                }

            }
        })
    }

    fun isCan_quit_login() {
        // No query string is appended here, unlike the update check.
        val url = Urls.CCMTVAPPTP
        val params = JSONObject()
        params.put("act", Urls.exitVerification)
        params.put("uid", Utils.getUid())
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Any successful response opens the popup; the response body is not read.
                quit_login()
            }
        })
    }

    /**
     * 是否退出登录
     */
    private fun quit_login() {
        // The popup inflates dialog_quit; listeners are attached in initPopupContent, where
        // findViewById looks up the popup's own tv_confirm and tv_canal.
        centerPopupView = object : BaseCenterPopupView(this, R.layout.dialog_quit) {
            override fun initPopupContent() {
                super.initPopupContent()
                val tv_confirm = findViewById<TextView>(R.id.tv_confirm)
                val tv_canal = findViewById<TextView>(R.id.tv_canal)
                tv_confirm.setOnClickListener {
                    //阿里云Push退订
                    BaseApplication.getCloudPushService()
                        .unbindAccount(object : CommonCallback {
                            override fun onSuccess(response: String) {
                            }

                            override fun onFailed(errorCode: String, errorMessage: String) {
                            }
                        })
                    // Local cleanup runs straight after requesting the push unbind, without
                    // waiting for its callbacks, which are left empty, so logout completes whether
                    // or not unbinding succeeds.
                    Utils.cleanUp()
                    BadgeUtil.removeBadgeCount(this@MySettingActivity)
                    // Reset so the baseline map row stays hidden after logout until the flag is
                    // saved as true again.
                    Utils.saveIsdocexam(false)
                    val intent = Intent()
                    // The "refresh_home" broadcast lets a registered receiver update the home
                    // screen after logout; this screen then dismisses the popup and closes itself.
                    intent.action = "refresh_home"
                    sendBroadcast(intent)
                    dismiss()
                    finish()
                }
                tv_canal.setOnClickListener {
                    dismiss()
                }
            }
        }

        // From here on the account-cancellation row keeps the uid check that initWidget set up.
        layout_zhzx.setOnClickListener {
            if (Utils.getUid().isNotEmpty())
                runActivity(mContext, CancellationActivity::class.java)
            else
                runActivity(mContext, LoginActivity::class.java)
        }
        // A back press or a tap outside dismisses the popup without logging out, the same as
        // tv_canal.
        val xPopup = XPopup.Builder(this)
        xPopup.dismissOnBackPressed(true).dismissOnTouchOutside(true).hasShadowBg(true)
            .asCustom(centerPopupView).show()
    }

    /**
     * 获取用户个人信息
     */
    fun getUserInfo() {
        // The profile fetch posts to Urls.CCMTVAPP, a different endpoint constant from the one the
        // other two requests use.
        val url = Urls.CCMTVAPP
        val params = JSONObject()
        params.put("act", Urls.getUserInfo)
        params.put("uid", Utils.getUid())
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result1: String) {
                // Each getString throws a JSONException if its key is absent, which stops the
                // remaining saves, while fields saved before the missing key keep their new
                // values.
                val jsonObject = JSONObject(result1).getJSONObject("data")

                Utils.saveDanwei(jsonObject.getString("danwei"))
                Utils.saveDepartmentMaxId(jsonObject.getString("keshilbxb"))
                Utils.saveAddress(jsonObject.getString("address"))
                Utils.saveZhicheng(jsonObject.getString("my_694"))
                Utils.saveHyleibie(jsonObject.getString("hyleibie"))
                Utils.saveStrBigKeShi(jsonObject.getString("keshilb"))
                Utils.saveStrSmallKeShi(jsonObject.getString("keshi"))
                Utils.saveReal_name(jsonObject.getString("truename"))
                Utils.saveSex(jsonObject.getString("sex"))
                Utils.savePhone(jsonObject.getString("mobphone"))
                Utils.saveAccount(jsonObject.getString("username"))
                Utils.saveMob_yz(jsonObject.getString("mob_yz"))
                Utils.savePersonalmoney(jsonObject.getString("personalmoney"))
                Utils.saveVipFlag(jsonObject.getString("vipflg") == "1")
                // currentDayMonyFlg is the only optional key here; has() guards it, and a missing
                // key is stored as false.
                Utils.saveCurrentDayMonyFlg(jsonObject.has("currentDayMonyFlg") && jsonObject.getString("currentDayMonyFlg") == "1")
                Utils.saveCountmoney(jsonObject.getString("countmoney"))
                Utils.saveCountpersonalmoney(jsonObject.getString("countpersonalmoney"))
                Utils.saveUserIcon(jsonObject.getString("icon"))
                Utils.saveVipEndTime(jsonObject.getString("vip_end_time"))
                // "money" is read as an integer and stored as text through saveIntegral, so a
                // non-numeric value throws at this line.
                Utils.saveIntegral(jsonObject.getInt("money").toString())
                // The hospital id and the city name both come from the nested hosName object.
                Utils.saveHospitalId(jsonObject.getJSONObject("hosName").getString("id"))
                Utils.saveCityname(jsonObject.getJSONObject("hosName").getString("name"))
            }
        })
    }

    /**
     * This layout supplies the synthetic view ids (layout_yjfk, tv_cache and the rest) that this
     * class uses directly.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting
    }
}
