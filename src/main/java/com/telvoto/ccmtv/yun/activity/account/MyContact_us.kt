/*
 * Sends a customer-service question together with a contact phone number. The phone field starts
 * filled with the stored phone but stays editable, and its current text is what gets posted. An
 * empty question stops at a toast. Every reply that reaches onSuccess shows the server's message
 * and closes the screen, whatever its status.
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

/** Contact customer service: a question and a phone number sent with act getcontactus. */
class MyContact_us : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_contact_us

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("联系客服")
        findViewById<EditText>(R.id.et_phone).setText(Utils.getPhone())
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString()
            if (content.isEmpty()) {
                UIToast.showMessage("请输入您要咨询的问题")
                // This returns from the click lambda only, not from initWidget, so it just ends
                // this click.
                return@setOnClickListener
            }
            val obj = JSONObject()
            obj.put("uid", Utils.getUid())
            obj.put("act", Urls.getcontactus)
            obj.put("remarks", content)
            // The phone is read at click time, so an edited number replaces the prefilled one; it
            // is not checked for emptiness.
            obj.put("mobphone", findViewById<EditText>(R.id.et_phone).text.toString())
            OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // getString throws if errorMessage is absent, and then finish is not reached.
                    UIToast.showMessage(JSONObject(result).getJSONObject("data").getString("errorMessage"))
                    finish()
                }
            })
        }
    }
}
