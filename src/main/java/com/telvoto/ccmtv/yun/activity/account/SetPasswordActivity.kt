/*
 * Collects a new password twice, checks it locally, then posts it with the phone number,
 * verification code and profile fields from the launching Bundle. initArgs must run before the
 * finish button is clicked, because RegistFinish reads the fields it fills. Two TextWatchers
 * switch the finish button between enabled and disabled styles as the inputs fill or empty. On a
 * parsed reply, the returned uid and the credentials are saved through Utils, the next activity
 * opens with that uid, and this screen and the login flow are finished.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import kotlinx.android.synthetic.main.activity_set_password.*

import org.json.JSONObject

class SetPasswordActivity : BaseActivity() {
    /**
     * This and phoneStr stay null when the Bundle lacks their keys, and are sent unchanged in the
     * request.
     */
    private var verificationCode : String? = null
    private var phoneStr : String? = null
    /**
     * Set only after both inputs match, so password and rpassword always hold the same text when
     * RegistFinish runs.
     */
    private var password : String? = null
    private var rpassword : String? = null
    private var uid : String? = null
    var unionid : String = ""
    var nickname : String = ""
    var headimgurl : String = ""

    override fun initArgs(bundle: Bundle): Boolean {
        verificationCode = bundle.getString("verificationCode")
        phoneStr = bundle.getString("phoneStr")
        // These three use an empty-string default, so the non-null fields never receive null.
        unionid = bundle.getString("unionid","")
        nickname = bundle.getString("nickname","")
        headimgurl = bundle.getString("headimgurl","")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_set_password

    }




    override fun initData() {

        super.initData()
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_register_10)
        titleBar.setLeftClickListener { finish() }
        // Both watchers run the same check, so editing either field re-evaluates the button. For
        // example, "abc" with an empty second field leaves the button on button_bg3 and
        // unclickable.
        sp_ed1.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                if(!TextUtils.isEmpty(sp_ed1.text.toString()) && !TextUtils.isEmpty(sp_ed2.text.toString())) {
                    regist_finish.setBackgroundResource(R.drawable.button_bg1)
                    regist_finish.isClickable = true
                }else {
                    regist_finish.setBackgroundResource(R.drawable.button_bg3)
                    regist_finish.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        });

        sp_ed2.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if(!TextUtils.isEmpty(sp_ed1.text.toString()) && !TextUtils.isEmpty(sp_ed2.text.toString())) {
                    regist_finish.setBackgroundResource(R.drawable.button_bg1)
                    regist_finish.isClickable = true
                }else {
                    regist_finish.setBackgroundResource(R.drawable.button_bg3)
                    regist_finish.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        });

        // Checks run in this order: length, then emptiness, then equality. "abc" gets the length
        // message, and "abcdef" against "abcdeg" gets the mismatch message.
        regist_finish.setOnClickListener {
            if (!validatePass(sp_ed1.text.toString())) {
                UIToast.showMessage("密码长度应在6-16位~")
            } else {
                if (TextUtils.isEmpty(sp_ed1.text.toString())) {
                    UIToast.showMessage("密码不能为空~")
                } else {
                    if (TextUtils.isEmpty(sp_ed2.text.toString())) {
                        UIToast.showMessage("重复密码不能为空~")
                    } else {
                        if (sp_ed1.text.toString() != sp_ed2.text.toString()) {
                            UIToast.showMessage("两次输入的密码不一致~")
                        } else {
                            password = sp_ed1.text.toString()
                            rpassword = sp_ed2.text.toString()
                            RegistFinish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the JSON body from fields set earlier, so it relies on initArgs and the click handler
     * having run first.
     */
    fun RegistFinish() {

        val url = Urls.CCMTVAPPTP

        val params = JSONObject()
        params.put("act",Urls.passcheck)
        params.put("rpassword", rpassword)
        params.put("password", password)
        params.put("phone", phoneStr)
        // The phone number is sent as both phone and name.
        params.put("name", phoneStr)
        params.put("unionid", unionid)
        params.put("nickname", nickname)
        params.put("headimgurl", headimgurl)
        params.put("verificationCode", verificationCode)

        OkGoUtils.post(url,params.toString(),object : CommonStringLoadingCallback(){
            override fun onSuccess(s: String) {
                try {
                    // Expects a nested data.data.uid. If any key is missing, the JSONException is
                    // caught below, so nothing is saved and the screen stays open. The
                    // errorMessage toast may already have been shown by then.
                    val obj = JSONObject(s)
                    val data = obj.getJSONObject("data")
                    UIToast.showMessage(data.getString("errorMessage"))
                    uid = data.getJSONObject("data").getString("uid")
                    Utils.saveAccount(phoneStr)
                    Utils.savePhone(phoneStr)
                    Utils.saveUid(uid)
                    Utils.savePassword(password)

                    // Passes the new uid with type "register" to the next screen before this one
                    // finishes.
                    runActivity(mContext, OneUploadAddAuthorActivity::class.java, Bundle().apply {
                        putString("uid", uid)
                        putString("type", "register")
                    })
                    finish()
                    finishLogin()
                } catch (e: Exception) {
                    // A malformed reply only prints a stack trace, with no message to the user.
                    e.printStackTrace()
                }
            }
        })

    }

    companion object {
        // 检查密码长度
        fun validatePass(password: String): Boolean {
            // Inclusive range: lengths 6 and 16 pass, while 5 and 17 fail. String.length counts
            // UTF-16 units, not characters as the user sees them.
            return password.length in 6..16
        }
    }
}
