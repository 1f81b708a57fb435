/*
 * Builds the main settings screen and handles the account and app actions reachable from it.
 * initWidget sets the title, fills the version label, cache size and two visibility markers, then
 * wires the row click handlers. initData and updateDownApp send the same update request: the first
 * only shows or hides a red dot, the second shows an update dialog or a toast. Logging out takes
 * two steps: isCan_quit_login asks the server first, and only its success callback opens the
 * confirm popup built by quit_login. getUserInfo copies profile fields from a server response into
 * the values stored through Utils.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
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
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.splash.UpdateCustomDialog
import com.telvoto.ccmtv.yun.activity.upload.RealnameAuthenticationActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

import java.io.File

import org.json.JSONObject

class SettingActivityNew : BaseActivity() {

    /**
     * initView and initListener both look up views in the content layout, so they run after
     * super.initWidget().
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_setting_1)
        initView()
        initListener()
    }

    private fun initView() {
        val tv_showversion = findViewById<TextView>(R.id.tv_showversion)
        val text = getString(R.string.label_setting_13) + Utils.getversionName()
        tv_showversion.text = text
        // The cache directory is created if it is missing, so getCacheSize always gets an existing
        // directory.
        val file = File(cacheDir.toString())
        if (!file.exists())
            file.mkdirs()
        // If getCacheSize throws, cachesize stays null and tv_cache is set to empty text rather
        // than the screen failing.
        var cachesize: String? = null
        try {
            cachesize = DataCleanManager.getCacheSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<TextView>(R.id.tv_cache).text = cachesize
        val uid = Utils.getUid()
        // The logout row is shown only when a uid is stored, so its click handler
        // (isCan_quit_login) can only be reached by a logged-in user.
        findViewById<LinearLayout>(R.id.is_show_login).visibility =
            if (uid.isNotEmpty()) View.VISIBLE else View.GONE
        val unionid = Utils.getUnionid()
        // The red dot on the account row is shown when the unionid is empty and hidden once it has
        // a value.
        if (unionid!!.isNotEmpty()) {
            findViewById<TextView>(R.id.iv_zhzl_red_dians).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.iv_zhzl_red_dians).visibility = View.VISIBLE

        }
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.my_Personal).setOnClickListener {
            runActivity(
                mContext,
                SettingActivityAccount::class.java
            )
        }
        // Real-name verification and the About page both need a login; without one, the same tap
        // opens LoginActivity instead.
        findViewById<LinearLayout>(R.id.my_real_name).setOnClickListener {
            //实名认证
            if (Utils.isLogin()) {
                runActivity(
                    mContext,
                    RealnameAuthenticationActivity::class.java
                )
            } else {
                runActivity(
                    mContext,
                    LoginActivity::class.java
                )
            }
        }
        findViewById<LinearLayout>(R.id.layout_clearcache).setOnClickListener {
            // The dialog reports the new size through ClearCache, and that text goes into the same
            // tv_cache view that initView filled.
            val mcustomdialog =
                ClearCacheCustomDialog(this, R.style.mystyle, R.layout.clearcachecustomdialog,
                    object : ClearCacheCustomDialog.IOnClearCacheListener {
                        override fun ClearCache(cachesize: String) {
                            findViewById<TextView>(R.id.tv_cache).text = cachesize
                        }

                    })
            mcustomdialog.show()
        }

        findViewById<LinearLayout>(R.id.layout_checknew).setOnClickListener {
            updateDownApp()
        }
        findViewById<LinearLayout>(R.id.layout_aboutown).setOnClickListener {
            if (Utils.isLogin()) {
                runActivity(
                    mContext,
                    AboutOwnActivity::class.java
                )
            } else {
                runActivity(
                    mContext,
                    LoginActivity::class.java
                )
            }
        }
        // Logout is not immediate: the server is asked first, and the confirm popup appears only
        // after that request succeeds.
        findViewById<LinearLayout>(R.id.is_show_login).setOnClickListener {
            isCan_quit_login()
        }
        findViewById<LinearLayout>(R.id.usual_setting).setOnClickListener {
            runActivity(mContext,SettingActivityUsual::class.java)
        }
        findViewById<LinearLayout>(R.id.safe_privace).setOnClickListener {
            runActivity(mContext,SettingActivitySafePrivacy::class.java)
        }
        findViewById<LinearLayout>(R.id.help_feedback).setOnClickListener {
            runActivity(mContext,SettingActivityHelpFeedback::class.java)
        }
    }


    /**
     * 检查更新
     */
    fun updateDownApp() {
        // The response must contain data.startPageData.download_apk and data.data. data.data is
        // itself a JSON string, so it is parsed a second time to read version and des.
        val a_url = Urls.CCMTVAPPTP + "?source=ANDROID"
        val jsonObject = JSONObject()
        val act: String = Urls.updateDownApp
        jsonObject.put("act", act)

        OkGoUtils.post(a_url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jsData = JSONObject(s)
                val object_notice = jsData.getJSONObject("data")
                val downloadapk =
                    object_notice.getJSONObject("startPageData").getString("download_apk")
                val jdata = object_notice.getString("data")
                val dataJSONObject = JSONObject(jdata)
                val version: String = Utils.getVersion(this@SettingActivityNew).toString()
                val webversion = dataJSONObject.getInt("version")
                // The versions are compared as integers, not as strings. For example, server 10
                // against local 9 opens the dialog, where a string comparison would rank "9"
                // higher. Equal versions show the label_setting_14 toast.
                if (webversion > version.toInt()) {
                    val mcustomdialog =
                        UpdateCustomDialog(
                            this@SettingActivityNew,
                            R.style.myupgrade,
                            R.layout.must_upcustomdialog2,
                            dataJSONObject.getString("des"),
                            downloadapk
                        )
                    // 点击框外、返回键不消失
                    mcustomdialog.setCancelable(false)
                    mcustomdialog.show()
                } else {
                    UIToast.showMessage(R.string.label_setting_14)
                }
            }
        })
    }

    //退出登录之前判断是否可以退出
    fun isCan_quit_login() {
        // Only onSuccess is overridden, so quit_login runs only on the callback's success path.
        // The request carries the current uid under the exitVerification act.
        val a_url = Urls.CCMTVAPPTP
        val jsonObject = JSONObject()
        val act: String = Urls.exitVerification
        jsonObject.put("act", act)
        jsonObject.put("uid", Utils.getUid())
        OkGoUtils.post(a_url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                quit_login()
            }
        })
    }

    /**
     * Assigned anew on each quit_login call. It holds the popup currently built for the logout
     * confirmation.
     */
    private lateinit var centerPopupView: BaseCenterPopupView
    private fun quit_login() {
        centerPopupView = object : BaseCenterPopupView(this, layoutId = R.layout.dialog_quit) {
            override fun initPopupContent() {
                super.initPopupContent()
                val tv_confirm: TextView = findViewById(R.id.tv_confirm)
                val tv_canal: TextView = findViewById(R.id.tv_canal)
                tv_confirm.setOnClickListener {
                    // The push unbind is asynchronous and both callbacks are empty, so the local
                    // cleanup below runs right away whatever the unbind result.
                    BaseApplication.getCloudPushService().unbindAccount(object : CommonCallback {
                        override fun onSuccess(response: String) {
                            //解绑账号成功
                        }

                        override fun onFailed(errorCode: String, errorMessage: String) {
                            //解绑账号失败
                        }
                    })
                    // The stored user data is cleared first. Then the app badge is reset and the
                    // doc-exam flag is set to false. Next, a broadcast with action "refresh_home"
                    // tells receivers to reload. Finally the popup is dismissed before the
                    // activity finishes.
                    Utils.cleanUp()
                    BadgeUtil.removeBadgeCount(this@SettingActivityNew)
                    Utils.saveIsdocexam(false)
                    val refresh_home = Intent()
                    refresh_home.action = "refresh_home"
                    sendBroadcast(refresh_home)
                    dismiss()
                    finish()
                }
                tv_canal.setOnClickListener {
                    dismiss()
                }
            }
        }
        // Back press and an outside tap dismiss the popup, which has the same effect as tapping
        // tv_canal.
        XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .asCustom(centerPopupView)
            .show()
    }


    /**
     * Sends the same update request and parses it the same way as updateDownApp. It only toggles
     * the iv_jcgx_red_dians dot: visible when the server version is higher, hidden otherwise.
     */
    override fun initData() {
        super.initData()
        val a_url = Urls.CCMTVAPPTP + "?source=ANDROID"
        val jsonObject = JSONObject()
        val act: String = Urls.updateDownApp
        jsonObject.put("act", act)

        OkGoUtils.post(a_url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jsData = JSONObject(s)
                val object_notice = jsData.getJSONObject("data")
                val downloadapk =
                    object_notice.getJSONObject("startPageData").getString("download_apk")
                val jdata = object_notice.getString("data")
                val dataJSONObject = JSONObject(jdata)
                val version: String = Utils.getVersion(this@SettingActivityNew).toString()
                val webversion = dataJSONObject.getInt("version")
                if (webversion > version.toInt()) {
                    findViewById<TextView>(R.id.iv_jcgx_red_dians).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.iv_jcgx_red_dians).visibility = View.GONE
                }
            }
        })
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting_new
    }

    /**
     * 获取会员个人信息
     */
    fun getUserInfo() {
        val a_url = Urls.CCMTVAPPTP
        val jsonObject = JSONObject()
        val act: String = Urls.getUserInfo
        jsonObject.put("act", act)
        jsonObject.put("uid", Utils.getUid())

        OkGoUtils.post(a_url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jsData = JSONObject(s)
                val dataJSONObject = jsData.getJSONObject("data")
                Utils.saveDanwei(dataJSONObject.getString("danwei"))
                Utils.saveDepartmentMaxId(dataJSONObject.getString("keshilbxb"))
                Utils.saveAddress(dataJSONObject.getString("address"))
                Utils.saveZhicheng(dataJSONObject.getString("my_694"))
                Utils.saveHyleibie(dataJSONObject.getString("hyleibie"))

                Utils.saveStrBigKeShi(dataJSONObject.getString("keshilb"))
                Utils.saveStrSmallKeShi(dataJSONObject.getString("keshi"))
                Utils.saveReal_name(dataJSONObject.getString("truename"))
                Utils.saveSex(dataJSONObject.getString("sex"))
                Utils.savePhone(dataJSONObject.getString("mobphone"))
                Utils.saveAccount(dataJSONObject.getString("username"))
                Utils.saveMob_yz(dataJSONObject.getString("mob_yz"))
                Utils.savePersonalmoney(dataJSONObject.getString("personalmoney"))
                Utils.saveVipFlag(dataJSONObject.getString("vipflg") == "1")
                Utils.saveCurrentDayMonyFlg(dataJSONObject.has("currentDayMonyFlg") && dataJSONObject.getString(
                    "currentDayMonyFlg"
                ) == "1")
                Utils.saveCountmoney(dataJSONObject.getString("countmoney"))
                Utils.saveCountpersonalmoney(dataJSONObject.getString("countpersonalmoney"))
                Utils.saveUserIcon(dataJSONObject.getString("icon"))
                Utils.saveVipEndTime(dataJSONObject.getString("vip_end_time"))
                Utils.saveIntegral(dataJSONObject.getInt("money").toString())
                Utils.saveHospitalId(dataJSONObject.getJSONObject("hosName").getString("id"))
                Utils.saveCityname(dataJSONObject.getJSONObject("hosName").getString("name"))
            }
        })
    }
}
