/*
 * Links a WeChat identity to an existing account using a username and password. The WeChat fields
 * from the bundle are kept unchanged and sent in a single ulogin post together with the typed
 * credentials. A reply whose inner data contains a uid is passed to login_json as a "quick_login";
 * otherwise the server's errorMessage is shown. An eye icon toggles whether the password field
 * hides its characters.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.widget.bottom.CRoundedButton
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject

/**
 * 微信登录绑定用户名密码登录
 */
class Wechat_login_binding_userpwdActivity : BaseActivity(){
    var unionid = ""
    var nickname = ""
    var headimgurl = ""
    override fun initArgs(bundle: Bundle): Boolean {
        // The "" default keeps each value non-null when the bundle lacks the key.
        unionid = bundle.getString("unionid", "")
        nickname = bundle.getString("nickname", "")
        headimgurl = bundle.getString("headimgurl", "")
        return super.initArgs(bundle)
    }

    /**
     * false means the password is masked, which matches the field's starting state; each tap of
     * iv_pwd flips it.
     */
    private var passType =false
    override fun getContentLayoutId(): Int {
        return R.layout.wechat_login_binding_userpwd
    }

    override fun initWidget() {
        super.initWidget()

        //设置编辑框改变监听
        findViewById<CRoundedButton>(R.id.binding).onReanButtonListeners(
            arrayOf(
                findViewById<EditText>(R.id.quick_login_phone),
                findViewById<EditText>(R.id.pc_1),
            )
        )

        //切换隐藏和显示密码
        findViewById<ImageView>(R.id.iv_pwd).setOnClickListener {
            // true means the text is currently visible, so this tap hides it again and switches to
            // the closed-eye icon.
            if (passType) {
                findViewById<ImageView>(R.id.iv_pwd).setImageResource(R.mipmap.pwd_close)
                findViewById<EditText>(R.id.pc_1).transformationMethod = PasswordTransformationMethod.getInstance()
                passType = false
            } else {
                findViewById<ImageView>(R.id.iv_pwd).setImageResource(R.mipmap.pwd_open)
                // HideReturnsTransformationMethod shows the password characters in plain text.
                findViewById<EditText>(R.id.pc_1).transformationMethod = HideReturnsTransformationMethod.getInstance()
                passType = true
            }
        }

        //登录
        findViewById<CRoundedButton>(R.id.binding).setOnClickListener {
            ulogin()
        }




    }



    //登录接口
    fun ulogin(){
        // The endpoint is shared with the other account requests, and the act value selects the
        // login.
        val method = Urls.CCMTVAPPTP
        val params = JSONObject()
        params.put("act", Urls.ulogin)
        params.put("username",findViewById<EditText>(R.id.quick_login_phone).text.toString())
        params.put("password", findViewById<EditText>(R.id.pc_1).text.toString())
        params.put("unionid", unionid)
        params.put("nickname", nickname)
        params.put("headimgurl",headimgurl)

        OkGoUtils.post(method, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val data = JSONObject(s).getJSONObject("data").getJSONObject("data")

                // A uid in the inner data object marks success; login_json receives that object
                // and the "quick_login" type.
                if (data.has("uid")){
                    login_json(this@Wechat_login_binding_userpwdActivity,data,"","quick_login")
                }else{
                    // The error text is read one level up, from the outer data object rather than
                    // the inner one.
                    UIToast.showMessage(JSONObject(s).getJSONObject("data").getString(
                        "errorMessage"))
                }


            }
        })
    }




}
