package com.telvoto.ccmtv.yun.activity.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import org.json.JSONObject

/**
 * 账号密码登录. Posts the account and password the way Wechat_login_binding_userpwdActivity does
 * and keeps the login through login_json. Opened for a result (rc 998 with reloadUrl, rc 999) it
 * returns to its caller; as the first screen of the app it goes on to MainActivity2.
 */
class LoginActivity : BaseActivity() {
    var reloadUrl = ""

    override fun initArgs(bundle: Bundle): Boolean {
        reloadUrl = bundle.getString("reloadUrl", "")
        // The web screen reads reloadUrl from every result of rc 998.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("reloadUrl", reloadUrl))
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_login_title)
        findViewById<TextView>(R.id.login_submit).setOnClickListener {
            val account = findViewById<EditText>(R.id.login_account).text.toString()
            val password = findViewById<EditText>(R.id.login_password).text.toString()
            if (TextUtils.isEmpty(account)) {
                UIToast.showMessage(R.string.label_login_account_empty)
            } else if (TextUtils.isEmpty(password)) {
                UIToast.showMessage(R.string.label_login_password_empty)
            } else {
                ulogin(account, password)
            }
        }
    }

    //登录接口
    fun ulogin(account: String, password: String) {
        val params = JSONObject()
        params.put("act", Urls.ulogin)
        params.put("username", account)
        params.put("password", password)
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val data = JSONObject(s).getJSONObject("data").getJSONObject("data")
                if (data.has("uid")) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("reloadUrl", reloadUrl))
                    Utils.savePassword(password)
                    login_json(this@LoginActivity, data, "", "quick_login")
                } else {
                    UIToast.showMessage(JSONObject(s).getJSONObject("data").getString("errorMessage"))
                }
            }
        })
    }

    override fun finish() {
        // Nothing lies below the first screen of the app: a finished login goes on to the main one.
        if (Utils.isLogin() && isTaskRoot) {
            startActivity(Intent(this, MainActivity2::class.java))
        }
        super.finish()
    }
}
