/*
 * Lets the user enter a new 11-character phone number and submit it with an updateTel request. The
 * screen also shows the stored number from Utils.getPhone. A text watcher restyles the submit
 * button and toggles whether it is clickable as the trimmed length reaches or leaves 11.
 * Utils.getMob_yz() decides the title and whether the top section is shown. On a successful
 * response the screen opens MyPhonerzActivity with the number under "new_phone" and closes itself.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject

class HasPhoneNumActivity : BaseActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_hasphone
    }

    override fun initArgs(bundle: Bundle): Boolean {
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        // initWidget also sets the title, picking it by Utils.getMob_yz(), so this value can be
        // replaced there.
        titleBar.setTitle(R.string.label_setting_3)
        titleBar.setLeftClickListener { finish() }
    }

    override fun initWidget() {
        super.initWidget()

        findViewById<TextView>(R.id.tv_show_renzheng).setText(Utils.getPhone())

        findViewById<TextView>(R.id.btn_recharge).setOnClickListener {
            // Counts the raw, untrimmed text. Anything other than exactly 11 characters shows the
            // toast and sends no request.
            if (findViewById<EditText>(R.id.edit_newphone).text.toString().length != 11) {
                UIToast.showMessage(R.string.label_login_5)
                return@setOnClickListener
            }

            val url = Urls.CCMTVAPPTP
            val json = JSONObject()
            json.put("phone", findViewById<EditText>(R.id.edit_newphone).text.toString())
            json.put("act", Urls.updateTel)
            OkGoUtils.post(url, json.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(result1: String) {
                    val bundle = Bundle()
                    // The number is read from the field again when the response arrives, not taken
                    // from the request that was sent.
                    bundle.putString("new_phone", findViewById<EditText>(R.id.edit_newphone).text.toString())

                    BaseActivity.runActivity(
                        mContext, MyPhonerzActivity::class.java, bundle
                    )
                    // Finishing here removes this screen from the back stack, so returning from
                    // MyPhonerzActivity skips it.
                    finish()
                }
            })

        }

        // A value of exactly "1" shows the top section with the settings title. Any other value,
        // including an empty one, hides that section and uses the other title.
        if (Utils.getMob_yz() == "1") {
            titleBar.setTitle(R.string.label_setting_3)
            findViewById<LinearLayout>(R.id.id_ll_bind_phone_top).setVisibility(View.VISIBLE)
        } else {
            titleBar.setTitle(R.string.label_phone_2)
            findViewById<LinearLayout>(R.id.id_ll_bind_phone_top).setVisibility(View.GONE)
        }

        findViewById<EditText>(R.id.edit_newphone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Runs on every edit. For example, typing the 11th character enables the button
                // with button_bg1, and deleting one character takes it back to button_bg3 and
                // makes it unclickable.
                if (findViewById<EditText>(R.id.edit_newphone).text.toString().trim().length == 11) {
                    findViewById<TextView>(R.id.btn_recharge).setBackgroundResource(R.drawable.button_bg1)
                    findViewById<TextView>(R.id.btn_recharge).setClickable(true)
                } else {
                    findViewById<TextView>(R.id.btn_recharge).setBackgroundResource(R.drawable.button_bg3)
                    findViewById<TextView>(R.id.btn_recharge).setClickable(false)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    override fun initData() {
        super.initData()
    }
}
