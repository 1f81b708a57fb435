/*
 * Takes the old password and the new one twice, checks them on the device, then posts all three
 * with the user's uid and phone. The local checks in the when block run in order, so only the
 * first failure is shown. The server's message is always shown, and only status "1" saves the new
 * password and closes the screen.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject

/** Change the password: the old one, then the new one (6–16 characters) twice; sent with the password act (passcheck). */
class MyChangePassActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_change_pass

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("修改密码")
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            val old = findViewById<EditText>(R.id.et_old).text.toString()
            val password = findViewById<EditText>(R.id.et_new).text.toString()
            val again = findViewById<EditText>(R.id.et_again).text.toString()
            when {
                old.isEmpty() -> UIToast.showMessage("请输入原密码")
                // Length counts characters: for example, 5 or 17 are refused, while 6 and 16 pass.
                password.length !in 6..16 -> UIToast.showMessage("密码长度为6-16位")
                // This comes after the length check, so a mismatch is reported only when the new
                // password has a valid length.
                password != again -> UIToast.showMessage("两次输入的密码不一致")
                else -> save(old, password, again)
            }
        }
    }

    private fun save(old: String, password: String, again: String) {
        val params = JSONObject()
        params.put("act", Urls.passcheck)
        params.put("uid", Utils.getUid())
        params.put("phone", Utils.getPhone())
        params.put("oldpassword", old)
        params.put("password", password)
        params.put("rpassword", again)
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val data = JSONObject(result).getJSONObject("data")
                UIToast.showMessage(data.optString("errorMessage"))
                if (data.optString("status") == "1") {
                    // The stored copy changes only after the server reports success, so a refused
                    // change leaves the saved password as it was.
                    Utils.savePassword(password)
                    finish()
                }
            }
        })
    }
}
