/*
 * Builds the account tab screen. On creation it pads the header by the status bar height, wires
 * each menu row to its screen, and sets up a share button whose result comes back through this
 * fragment, which acts as the share SDK's listener. Each time the fragment resumes it posts two
 * requests, one for the unread-message flag and one for the profile. Each success callback writes
 * into the current view, and the profile callback also stores the returned fields through Utils.
 * The three share callbacks only show a toast.
 */
package com.telvoto.ccmtv.yun.fragment.main

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.image.CircleImageView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityAccount
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityHelpFeedback
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityNew
import com.telvoto.ccmtv.yun.activity.setting.SettingActivitySafePrivacy
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityUsual
import com.telvoto.ccmtv.yun.activity.upload.RealnameAuthenticationActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_my_new.*

import org.json.JSONObject

/**
 * Implements PlatformActionListener so that ShareHelper, which receives this instance in
 * initConfig, can report completion, error or cancel back to the overrides at the bottom.
 */
class MyFragmentNew : BaseFragment(), PlatformActionListener {
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_new
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)
        // The same status bar height is used as both top and bottom padding, so a 24 px status bar
        // gives 24 px above and 24 px below the header content.
        val statusBarHeight = Utils.getStatusBarHeight(mContext)
        val li_head = root?.findViewById<LinearLayout>(R.id.ll_head)
        li_head?.setPadding(0,statusBarHeight,0,statusBarHeight)
        // Listeners are attached here once per view creation, while data loading is left to
        // onResume so it repeats every time the tab comes back.
        initBtnListener()
        btn_share.setOnClickListener{
            // A new ShareHelper is created and configured on every tap, so no share state carries
            // over between taps.
            val shareHelper = ShareHelper()
            shareHelper.initConfig(this@MyFragmentNew,mContext)
            // share_type picks the target: 1 QQ, 2 QZone, 3 WeChat friend, 4 WeChat moments, 5
            // Weibo, 6 clipboard copy plus a toast; with 1 it takes the QQ branch.
            val share_type = 1
            when(share_type){
                1 -> shareHelper.shareQQ("123","123","https://app.example/static/home/images/logo.png","https://app.example/admin.php/union/unionSys/system.html?MQ==")
                2 -> shareHelper.shareQZone("123","123","https://app.example/static/home/images/logo.png","https://app.example/admin.php/union/unionSys/system.html?MQ==")
                3 -> shareHelper.share2WxFriend("123","123","https://app.example/static/home/images/logo.png","https://app.example/admin.php/union/unionSys/system.html?MQ==")
                4 -> shareHelper.share2WxCircle("123","123","https://app.example/static/home/images/logo.png","https://app.example/admin.php/union/unionSys/system.html?MQ==")
                // Unlike the other targets, the Weibo call passes no image URL, only title, text
                // and link.
                5 -> shareHelper.share2Weibo("123","123","https://app.example/admin.php/union/unionSys/system.html?MQ==")
                6 ->{
                    shareHelper.copy2Clipboard(mContext,"https://app.example/admin.php/union/unionSys/system.html?MQ==")
                    UIToast.showMessage("已经复制到剪切板")
                }
            }

        }

    }


    override fun onResume() {
        super.onResume()
        //这是个接口
        infoWholeReadFlg()
        getUserInfo()
    }

    /**
     * Only the real-name row checks login state first; every other row opens its screen directly.
     */
    private fun initBtnListener() {
        layout_setting.setOnClickListener { //设置
            // layout_setting and layout_message use the inherited runActivity, while the other
            // rows call the static BaseActivity.runActivity.
            runActivity(mContext, SettingActivityNew::class.java)
        }
        my_Personal.setOnClickListener { //个人信息
            BaseActivity.runActivity(mContext, SettingActivityAccount::class.java)
        }
        my_real_name.setOnClickListener { //实名认证
            val login: Boolean = Utils.isLogin()
            if (login == true) {
                BaseActivity.runActivity(mContext, RealnameAuthenticationActivity::class.java)
            } else {
                BaseActivity.runActivity(mContext, LoginActivity::class.java)
            }
        }
        usual_setting.setOnClickListener { //通用设置
            BaseActivity.runActivity(mContext, SettingActivityUsual::class.java)
        }
        safe_privace.setOnClickListener { //安全隐私
            BaseActivity.runActivity(mContext, SettingActivitySafePrivacy::class.java)
        }
        help_feedback.setOnClickListener { //帮助与反馈
            BaseActivity.runActivity(mContext, SettingActivityHelpFeedback::class.java)
        }
        layout_message.setOnClickListener {//消息
            runActivity(mContext, NewMessageActivity::class.java, true)
        }

    }
    /**
     * Posts the act code and uid as a JSON string body and reads the nested data.data object; a
     * missing key makes getString throw a JSONException inside onSuccess.
     */
    fun getUserInfo() {
        val requrl = Urls.CCMTVAPPTP
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getminedata)
        jsonObject.put("uid", Utils.getUid())
        OkGoUtils.post(requrl, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jSONObject = JSONObject(s).getJSONObject("data").getJSONObject("data")
                // view is null once the fragment's view is gone, so each lookup uses ?. and a late
                // response simply skips the UI update.
                val myhead_image = view?.findViewById<CircleImageView>(R.id.my_myhead)
                myhead_image?.loadImage(jSONObject.getString("icon"))
                view?.findViewById<TextView>(R.id.my_name)?.text = jSONObject.getString("truename")
                view?.findViewById<TextView>(R.id.tv_university)?.text = jSONObject.getString("hosname")
                // The profile fields are stored through Utils as well as shown, so the data is
                // kept beyond this callback.
                Utils.saveReal_name(jSONObject.getString("truename"))
                Utils.saveSex(jSONObject.getString("sexName"))
                Utils.savePhone(jSONObject.getString("mobphone"))
                Utils.saveUserName(jSONObject.getString("username"))
                Utils.saveHospitalId(jSONObject.getString("hosid"))
                Utils.saveHospitalname(jSONObject.getString("hosname"))
                // The user name is shown from Utils.getUserName after saveUserName has stored the
                // response value, not read straight from the JSON.
                view?.findViewById<TextView>(R.id.tv_user_name)?.setText(Utils.getUserName(mContext))
            }
        })
    }
    /**
     * Same request shape as getUserInfo but sent to a different endpoint. The red dot shows only
     * when is_have_no_read equals the string "1"; "0", "2" or any other value hides it with GONE.
     */
    fun infoWholeReadFlg() {
        val requrl = Urls.CCMTVAPP_PUTHApi
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.infoWholeReadFlg)
        jsonObject.put("uid", Utils.getUid())
        OkGoUtils.post(requrl, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jSONObject = JSONObject(s).getJSONObject("data").getJSONObject("data")
                if (jSONObject.getString("is_have_no_read").equals("1")) {
                    view?.findViewById<TextView>(R.id.iv_red_dians)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.iv_red_dians)?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Each share callback ignores its platform, action code and result arguments and only shows a
     * toast.
     */
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
        UIToast.showMessage("分享完成")
    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
        UIToast.showMessage("分享错误")
    }

    override fun onCancel(p0: Platform?, p1: Int) {
        UIToast.showMessage("分享取消")
    }
}
