/*
 * Reads the number from the arguments, shows it, and sends two posts to the same CCMTVAPPTP
 * endpoint that differ only in their "act": one asks for the SMS code and one checks the typed
 * code. Both bodies are JSON text built here, and both answers are read from the response's "data"
 * object. Only a check answered with status "1" stores the number through Utils.savePhone and
 * closes the screen. Any other answer shows the server's errorMessage and leaves the screen open
 * for another try.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.os.Bundle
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

/** Confirms the new phone number (extra "new_phone") with an SMS code; then it is the account's phone. */
class MyPhonerzActivity : BaseActivity() {
    var new_phone = ""

    override fun getContentLayoutId(): Int = R.layout.activity_myphonerz

    override fun initArgs(bundle: Bundle): Boolean {
        // Falls back to "" when the extra is absent.
        new_phone = bundle.getString("new_phone", "")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_setting_3)
        findViewById<TextView>(R.id.tv_new_phone).text = new_phone
        findViewById<TextView>(R.id.send_verification_code).setOnClickListener {
            val json = JSONObject()
            json.put("act", Urls.sendMesg)
            json.put("phone", new_phone)
            OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // Every answer to the send request only shows errorMessage, whether or not the
                    // send worked; optString gives "" for a missing key, while a body without a
                    // "data" object throws from getJSONObject.
                    UIToast.showMessage(JSONObject(result).getJSONObject("data").optString("errorMessage"))
                }
            })
        }
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            val code = findViewById<EditText>(R.id.pc_1).text.toString()
            // An empty field stops here without a request; any non-empty text, even spaces, is
            // sent as typed.
            if (code.isEmpty()) {
                UIToast.showMessage("请输入验证码")
                return@setOnClickListener
            }
            val json = JSONObject()
            json.put("act", Urls.codecheck)
            json.put("phone", new_phone)
            json.put("verificationCode", code)
            OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    val data = JSONObject(result).getJSONObject("data")
                    if (data.optString("status") == "1") {
                        Utils.savePhone(new_phone)
                        finish()
                    } else {
                        UIToast.showMessage(data.optString("errorMessage"))
                    }
                }
            })
        }
    }
}
