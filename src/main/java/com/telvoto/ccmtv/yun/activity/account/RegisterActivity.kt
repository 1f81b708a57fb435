/*
 * Runs the phone-number registration screen: the user enters a phone number, asks for an SMS code,
 * types it, and the code is checked by the server before moving on to SetPasswordActivity. Two
 * text watchers keep the verify button enabled only while both fields look complete. Sending a
 * code needs a non-empty, valid number and a ticked agreement box, and a successful send starts a
 * 60-second countdown on the send button. The agreement text holds two clickable links that open
 * web pages in ActivityWebActivity.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_register.*
import org.json.JSONObject

class RegisterActivity : BaseActivity() {
    /**
     * Created in initWidget, started only after a successful send, and cancelled in onDestroy;
     * getVerificationCode uses time!!, so initWidget must have run first.
     */
    private var time : TimeCount? = null

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_register_1)

        login_phonenumber.setText("")
        // The verify button is enabled only when the trimmed phone has exactly 11 characters and
        // the trimmed code has more than 3. For example, "13800000000" with "1234" enables it, and
        // "123" disables it.
        login_phonenumber.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (login_phonenumber.text.toString().trim().length == 11) {
                    if (pc_1.text.trim().length > 3) {
                        btn_get_verification_code.setBackgroundResource(R.drawable.button_bg1)
                        btn_get_verification_code.isClickable = true
                        return
                    }
                }

                btn_get_verification_code.setBackgroundResource(R.drawable.button_bg3)
                btn_get_verification_code.isClickable = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        // This repeats the phone watcher's rule so that an edit to either field re-evaluates the
        // button; a change to the rule has to be made in both places.
        pc_1.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (login_phonenumber.text.toString().trim().length == 11) {
                    if (pc_1.text.trim().length > 3) {
                        btn_get_verification_code.setBackgroundResource(R.drawable.button_bg1)
                        btn_get_verification_code.isClickable = true
                        return
                    }
                }

                btn_get_verification_code.setBackgroundResource(R.drawable.button_bg3)
                btn_get_verification_code.isClickable = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })


        // Integer division in onTick turns the remaining milliseconds into whole seconds, so 45300
        // ms shows as "45秒".
        time = TimeCount(60000, 1000)

        var style = SpannableStringBuilder()
        style.append(getString(R.string.label_register_3))
        // Two span objects are needed because calling setSpan again with the same instance only
        // moves it to the new range.
        val styleSpan = ForegroundColorSpan(resources.getColor(R.color.app_colorMainBlue))
        val styleSpan2 = ForegroundColorSpan(resources.getColor(R.color.app_colorMainBlue))

        // 设置指定位置文字的颜色，注：从0开始计数
        style.setSpan(styleSpan, 8, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // These fixed offsets require label_register_3 to be at least 34 characters long; a
        // shorter string makes setSpan throw IndexOutOfBoundsException.
        style.setSpan(styleSpan2, 19, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // Opens the page at Urls.userprivacy with the label_setting_15 title.
        var clickableSpan7 = object : ClickableSpan(){
            override fun onClick(widget: View) {
                var bundle = Bundle()
                bundle.putString("title", getString(R.string.label_setting_15))
                bundle.putString("url", Urls.userprivacy)
                runActivity(mContext, ActivityWebActivity::class.java, bundle)
            }

            // Replaces the default link styling with the main blue and no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_colorMainBlue)
                ds.isUnderlineText = false
            }
        }

        // Opens the page at Urls.privacy with the label_setting_20 title.
        var clickableSpan8 = object : ClickableSpan(){
            override fun onClick(widget: View) {
                var bundle = Bundle()
                bundle.putString("title", getString(R.string.label_setting_20))
                bundle.putString("url", Urls.privacy)
                runActivity(mContext, ActivityWebActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_colorMainBlue)
                ds.isUnderlineText = false
            }
        }

        // The click ranges 9–18 and 20–33 sit inside the colour ranges 8–19 and 19–34, so
        // characters at the edges are blue but do not respond to taps.
        style.setSpan(clickableSpan7, 9, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        style.setSpan(clickableSpan8, 20, 33, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        user_agreement.text = style
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        user_agreement.movementMethod = LinkMovementMethod.getInstance()
        // A click on the text toggles the agreement checkbox.
        user_agreement.setOnClickListener {
            login_checkbox.isChecked = !login_checkbox.isChecked
        }

        btn_get_verification_code.setOnClickListener {
            codecheck()
        }

        send_verification_code.setOnClickListener {
            // The checks run in order (empty, format, agreement), and the first one that fails
            // shows its toast and stops the request.
            if(TextUtils.isEmpty(login_phonenumber.text.toString())) {
                UIToast.showMessage(R.string.label_login_22)
                login_phonenumber.requestFocus()
                return@setOnClickListener
            }

            if (!Utils.validatePhoneNumber(login_phonenumber.text.toString())) {
                UIToast.showMessage(R.string.label_login_21)
                return@setOnClickListener
            }

            if (login_checkbox.isChecked) {
                getVerificationCode(login_phonenumber.text.toString())
            } else {
                UIToast.showMessage(R.string.label_login_20)
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getVerificationCode(phoneStr : String) {
        var url = Urls.CCMTVAPPTP
        var requestBody = JSONObject()

        requestBody.put("phone", phoneStr)
        requestBody.put("act", Urls.sendMesg)
        requestBody.put("source", Urls.uregister)

        // On success, data.errorMessage is shown whatever it says, and the countdown starts.
        // getJSONObject and getString throw JSONException if those keys are missing.
        OkGoUtils.post(url, requestBody.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                var JsonConfig = JSONObject(result)
                var dataObject = JsonConfig.getJSONObject("data")
                var errorMessage = dataObject.getString("errorMessage")
                UIToast.showMessage(errorMessage)
                time!!.start()
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                // Puts back the send button's label after a failed request.
                send_verification_code.text = getString(R.string.label_login_3)
            }
        })
    }

    /**
     * Reads both fields at the moment of the call; the button is clickable only while the watchers
     * allow it.
     */
    private fun codecheck () {
        var url = Urls.CCMTVAPPTP
        var requestBody = JSONObject()

        requestBody.put("act", Urls.codecheck)
        requestBody.put("phone", login_phonenumber.text.toString())
        requestBody.put("verificationCode", pc_1.text.toString())
        requestBody.put("source", Urls.uregister)

        OkGoUtils.post(url, requestBody.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                var JsonConfig = JSONObject(result)
                var dataObject = JsonConfig.getJSONObject("data")
                var errorMessage = dataObject.getString("errorMessage")
                UIToast.showMessage(errorMessage)

                // Every successful response moves on with the phone number and code. finish() removes this
                // screen so Back does not return to it.
                var bundle = Bundle()
                bundle.putString("phoneStr", login_phonenumber.text.toString())
                bundle.putString("verificationCode", pc_1.text.toString())
                runActivity(mContext, SetPasswordActivity::class.java, bundle)
                finish()
            }
        })
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from updating the views after the activity is
        // destroyed.
        time?.cancel()
        super.onDestroy()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Declared inner so that its callbacks can reach the activity's views and getString.
     */
    inner class TimeCount(millisInFuture : Long, countDownInterval : Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The button stays unclickable and greyed for the whole countdown; onFinish gives back
            // the click and the original look.
            send_verification_code.isClickable = false
            send_verification_code.text = ((millisUntilFinished / 1000).toString() + "秒")
            send_verification_code.setBackgroundResource(R.drawable.anniu4)
        }

        override fun onFinish() {
            send_verification_code.text = getString(R.string.label_register_13)
            send_verification_code.isClickable = true
            send_verification_code.setBackgroundResource(R.drawable.anniu3)
        }
    }
}
