/*
 * Binds a WeChat identity (the unionid, nickname and headimgurl passed in the launch bundle) to a
 * phone number that is confirmed with an SMS code. When the phone field reaches eleven characters,
 * a server check runs, and its is_bindwx answer decides whether a code may be requested. A
 * successful send starts a 60-second countdown on the send button. The bind button posts the phone
 * number, the code and the WeChat fields; a reply with a uid stores the login, while a reply
 * without one opens a popup offering a new account or a username-and-password binding. Every
 * request posts to one endpoint, with the act field choosing the operation.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.bottom.CRoundedButton
import com.telvoto.ccmtv.yun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 微信登录绑定
 */
class Wechat_login_bindingActivity : BaseActivity() {
    /**
     * Created in initWidget and started only after a code send succeeds; it is cancelled in
     * onDestroy so that ticks stop updating views once the activity is gone.
     */
    private var time: TimeCount? = null
    //"0" 时允许发送验证码
    var is_bindwx = "1"
    /**
     * Filled from the bundle in initArgs and forwarded unchanged to the bind request and to
     * whichever screen the popup opens.
     */
    var unionid = ""
    var nickname = ""
    var headimgurl = ""

    override fun initArgs(bundle: Bundle): Boolean {
        // The "" default keeps these fields non-null when the caller leaves out a key.
        unionid = bundle.getString("unionid", "")
        nickname = bundle.getString("nickname", "")
        headimgurl = bundle.getString("headimgurl", "")
        return super.initArgs(bundle)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.wechat_login_binding
    }

    override fun onDestroy() {
        time?.cancel()
        super.onDestroy()
    }

    override fun initWidget() {
        super.initWidget()
        // 60,000 ms in total with a 1,000 ms interval, so onTick runs about once per second; for
        // example, 45,300 ms left shows 45秒.
        time = TimeCount(60 * 1000, (1 * 1000).toLong())

        //获取验证码
        findViewById<TextView>(R.id.send_verification_code).setOnClickListener {
            // An empty phone number shows a prompt and moves focus back to the field, without
            // going on to format validation.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.quick_login_phone).text.toString())) {
                UIToast.showMessage(R.string.label_login_22)
                findViewById<EditText>(R.id.quick_login_phone).requestFocus()
                return@setOnClickListener
            }
            if (!Utils.validatePhoneNumber(
                    findViewById<EditText>(R.id.quick_login_phone).text.toString()
                )
            ) {
                UIToast.showMessage(R.string.label_login_21)
            } else {
                // A code is requested only when the last binding check returned "0". Any other
                // value shows a message instead, including the "1" set on each edit before the
                // check replies.
                if (is_bindwx == "0") {
                    getVerificationCode(findViewById<EditText>(R.id.quick_login_phone).text.toString())
                } else {
                    UIToast.showMessage(R.string.label_login_43)
                }
            }
        }

        findViewById<CRoundedButton>(R.id.binding).setOnClickListener {
            checkMobphoneRegisterStatus()
        }

        // Each phone edit resets the binding flag, may start a binding check, and refreshes the
        // bind button's look.
        findViewById<EditText>(R.id.quick_login_phone).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Resetting here blocks a code request for a number whose binding status has not
                // come back yet; the check's response overwrites this value.
                is_bindwx = "1"
                // The check posts only at exactly 11 characters, and again on any later edit that
                // still leaves 11.
                if (s.length == 11){
                    checkMobphoneBindingUnionid()
                }

                // The button gets its active look only when the phone has 11 characters and the
                // code is non-empty. The code field's watcher applies the same rule, so an edit in
                // either field updates it.
                if (findViewById<EditText>(R.id.quick_login_phone).text.length == 11 && findViewById<EditText>(R.id.pc_1).text.length > 0){
                    findViewById<CRoundedButton>(R.id.binding).setTextBG(true)
                } else {
                    findViewById<CRoundedButton>(R.id.binding).setTextBG(false)
                }
            }
        })

        findViewById<EditText>(R.id.pc_1).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // By the time onTextChanged runs, the field's text already includes the edit, so
                // the lengths read here are current.
                if (findViewById<EditText>(R.id.quick_login_phone).text.length == 11 && findViewById<EditText>(R.id.pc_1).text.length > 0){
                    findViewById<CRoundedButton>(R.id.binding).setTextBG(true)
                } else {
                    findViewById<CRoundedButton>(R.id.binding).setTextBG(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }


    //验证手机号
    fun checkMobphoneBindingUnionid() {
        // The endpoint is shared with the other requests, and the act value selects the binding
        // check.
        val method = Urls.CCMTVAPPTP
        val params = JSONObject()
        params.put("mobphone", findViewById<EditText>(R.id.quick_login_phone).text.toString())
        params.put("act", Urls.checkMobphoneBindingUnionid)

        OkGoUtils.post(method, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                //{"data":{"errorMessage":"获取成功","data":{"is_bindwx":"1"},"errorcode":"0"},"type":"checkMobphoneBindingUnionid"}
                val data = JSONObject(s).getJSONObject("data")
                // Stores whatever string the server returns, and sending a code compares it
                // against "0". For example, the reply shown above sets "1", which blocks sending.
                is_bindwx = data.getJSONObject("data").getString("is_bindwx")
                // For an already-bound number, the server's errorMessage is shown to the user.
                if (data.getJSONObject("data").getString("is_bindwx") == "1") {
                    UIToast.showMessage(data.getString("errorMessage"))
                }
            }

        })


    }


    //手机号是否注册
    fun checkMobphoneRegisterStatus() {
        val method = Urls.CCMTVAPPTP
        val params = JSONObject()
        params.put("mobphone", findViewById<EditText>(R.id.quick_login_phone).text.toString())
        // The typed code and the WeChat identity go to the server together, so the server both
        // checks the code and attempts the binding.
        params.put("phone_vercode", findViewById<EditText>(R.id.pc_1).text.toString())
        params.put("unionid", unionid)
        params.put("headimgurl", headimgurl)
        params.put("act", Urls.checkMobphoneRegisterStatus)
        OkGoUtils.post(method, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val data = JSONObject(result).getJSONObject("data").getJSONObject("data")
                // A uid in the inner data object marks success. Without one, the user picks how to
                // continue in the popup.
                if (data.has("uid")) {
                    //登录成功保存一些信息
                    Utils.saveUid(data.getString("uid"))
                    Utils.saveAccount(data.getString("userName"))
                    Utils.saveLogin_type("quick_login")
                    Utils.saveLogin_type_name("weChat")
                    Utils.savePhone(findViewById<EditText>(R.id.quick_login_phone).text.toString())
                    // Stored as true only when isdocexam is present and equal to "1"; a missing
                    // key stores false, which leads to the home branch below.
                    Utils.saveIsdocexam(data.has("isdocexam") && data.getString("isdocexam") == "1")
                    //获取是否设置更多信息
                    val isdocexam = Utils.getIsdocexam()
                    if (isdocexam) {
                        //需要成员角色，跳转成员角色页
                        getgpRole(this@Wechat_login_bindingActivity)
                    } else {//进入首页
                        // Broadcasts the "position_home" action for receivers elsewhere, then
                        // closes this screen.
                        val intent = Intent()
                        intent.action = "position_home"
                        sendBroadcast(intent)
                        finish()
                        finishLogin()
                    }
                } else {

                    // No uid was returned, so the popup offers registering a new account or
                    // binding an existing one by username and password.
                    showPopup()
                }
            }
        })

    }

    /**
     * 获取验证码
     */
    private fun getVerificationCode(phoneStr: String) {
        val method = Urls.CCMTVAPPTP
        val params = JSONObject()
        params.put("phone", phoneStr)
        params.put("act", Urls.sendMesg)
        OkGoUtils.post(method, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The message is shown and the countdown starts whenever this callback runs,
                // whatever errorcode the reply carries.
                val jsonPrams = JSONObject(result).getJSONObject("data")
                var msg = jsonPrams.getString("errorMessage")
                UIToast.showMessage(msg)
                // time is assigned in initWidget, before any click listener can reach this point.
                time!!.start()
            }

            override fun onError(response: Response<String>) {
                super.onError(response)


                // On a failed request, the send button's label is reset so the user can try again.
                findViewById<TextView>(R.id.send_verification_code).text = getString(R.string.label_login_3)
            }

        })
    }

    /**
     * An inner class, so its callbacks can reach the activity's views and string resources.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Each tick disables clicks, shows the remaining seconds and sets the waiting
            // background; onFinish restores the label, clickability and background.
            findViewById<TextView>(R.id.send_verification_code).isClickable = false
            findViewById<TextView>(R.id.send_verification_code).text =
                "${millisUntilFinished / 1000}秒"
            findViewById<TextView>(R.id.send_verification_code).setBackgroundResource(R.drawable.anniu4)
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.send_verification_code).text =
                getString(R.string.label_register_13)
            findViewById<TextView>(R.id.send_verification_code).isClickable = true
            findViewById<TextView>(R.id.send_verification_code).setBackgroundResource(R.drawable.anniu3)
        }
    }

    fun showPopup() {
        // The popup's two choices both add this activity to Utils.loginActivitys before starting
        // the next screen; the close icon only dismisses the popup.
        XPopup.Builder(mContext).asCustom(object : CenterPopupView(mContext) {
            override fun onCreate() {
                super.onCreate()


                findViewById<CRoundedButton>(R.id.item_new_user).setOnClickListener {
                    Utils.loginActivitys.add(this@Wechat_login_bindingActivity)
                    runActivity(mContext,
                        SetPasswordActivity::class.java,
                        Bundle().apply {
                            // The new-account path passes on the typed phone number and code along
                            // with the WeChat fields.
                            putString("phoneStr",
                                this@Wechat_login_bindingActivity.findViewById<EditText>(R.id.quick_login_phone).text.toString())
                            putString("verificationCode",
                                this@Wechat_login_bindingActivity.findViewById<EditText>(R.id.pc_1).text.toString())
                            putString("unionid", unionid)
                            putString("nickname", nickname)
                            putString("headimgurl", headimgurl)

                        })

                }
                findViewById<TextView>(R.id.item_name_binding).setOnClickListener {
                    Utils.loginActivitys.add(this@Wechat_login_bindingActivity)
                    // The username-and-password path passes only the WeChat fields, because that
                    // screen collects its own credentials.
                    runActivity(mContext,
                        Wechat_login_binding_userpwdActivity::class.java,
                        Bundle().apply {
                            putString("unionid", unionid)
                            putString("nickname", nickname)
                            putString("headimgurl", headimgurl)

                        })

                }
                findViewById<ImageView>(R.id.item_close).setOnClickListener {
                    dismiss()
                }
            }

            override fun getImplLayoutId(): Int {
                return R.layout.wechat_login_binding_popup
            }
        }).show()
    }
}
