/*
 * Decides where the app starts from a stored privacy-consent flag. When Utils.getPrivacyFlag() is
 * "1", onCreate routes at once to MainActivity2 if a uid is stored, or to LoginActivity otherwise,
 * and finishes the splash. Otherwise it shows a modal PrivacyAgreement popup whose text carries
 * two clickable spans, each opening a policy page in ActivityWebActivity. Agreeing stores the flag
 * and takes the same route as a consenting launch. Cancelling ends the process.
 */
package com.telvoto.ccmtv.yun.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.lxj.xpopup.XPopup

class SplashActivity : AppCompatActivity() {
    /**
     * Set to this activity in onCreate before any Intent uses it; the agree handler reads it again
     * later.
     */
    var context: Context? = null
    /**
     * Sent as the "is_search_patch" extra, and only by the second span.
     */
    private  val is_search_patch = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.context = this
        if (Utils.getPrivacyFlag() == "1" ){
            val length =Urls.interface_URL.length
            // With an empty interface_URL the uid check is skipped: Utils.cleanUp() runs and login
            // is forced even if a uid was stored.
            if (length > 0) {
                startActivity(Intent(context,if (Utils.getUid().isNotEmpty()) MainActivity2::class.java else LoginActivity::class.java))
            }else {
                Utils.cleanUp()
                startActivity(Intent(context,LoginActivity::class.java))
            }
            // Finishing here means pressing back from the target screen does not return to the
            // splash.
            finish()
        }else{
            dialog()
        }

    }
    private fun dialog(){
        // Back press and outside touch are both disabled, so the two buttons are the only ways to
        // close the popup.
        XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).maxHeight(1200)
            .asCustom(object : PrivacyAgreement(this@SplashActivity) {
                override fun initPopupContent() {
                    super.initPopupContent()

                    val tv_content = findViewById<TextView>(R.id.tv_content)
                    val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
                    val tv_agreement = findViewById<TextView>(R.id.tv_agreement)
                    val spannableString = SpannableStringBuilder()
                    spannableString.append(
                        " 欢迎您使用CCMTV云管家视频!" +
                                "CCMTV云管家视频是由示例数字内容平台运营服务机构(以下简称“我们”)研发和运营的在线视频媒体平台，我们将通过《CCMTV云管家用户协议》和《CCMTV云管家隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n" +
                                "\uf06c为了向您提供视频观看、收藏订阅、互动等服务，我们需要收集您的观看历史、设备信息、操作日志等个人信息;\n" +
                                "\uf06c您可以在个人中心页面访问、更正、删除您的个人信息并管理您的授权;\n" +
                                "\uf06c我们会采用业界领先的安全技术保护好您的个人信息。\n" +
                                "\uf06c您可以通过阅读完整版《CCMTV云管家用户协议》及《CCMTV云管家隐私政策》了解详细信息。\n\n" +
                                " 如您同意，请点击“同意”开始接受我们的服务。"
                    )
                    val lastIndexOf = spannableString.toString().lastIndexOf("》")
                    LogUtil.e("长度",lastIndexOf.toString())
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(this@SplashActivity, ActivityWebActivity::class.java)
                            intent.putExtra("title", this@SplashActivity.getString(R.string.label_setting_15))
                            intent.putExtra("url", Urls.userprivacy)
                            startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {//修改颜色和下划线
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.color3897f9)
                            ds.isUnderlineText = false
                        }
                    }
                    // Differs from the first span: a hard-coded title, Urls.privacy instead of
                    // Urls.userprivacy, and the two extra flags "is_amin" = "0" and
                    // "is_search_patch" = "1".
                    val clickableSpan1 = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(this@SplashActivity, ActivityWebActivity::class.java)
                            intent.putExtra("title", "隐私政策")
                            intent.putExtra("url", Urls.privacy)
                            intent.putExtra("is_amin", "0")
                            intent.putExtra("is_search_patch", is_search_patch)
                            startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {//修改颜色和下划线
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.color3897f9)
                            ds.isUnderlineText = false
                        }
                    }


                    // Offsets of the two 《...》 titles in the last bullet of the text above
                    spannableString.setSpan(
                        clickableSpan,
                        264, 278,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // The second span begins one character after the first ends (278, then 279).
                    // Both are fixed offsets into the appended text, so any change to its wording
                    // must recompute them. Otherwise the wrong words become links, or setSpan
                    // throws IndexOutOfBoundsException once an end passes the text length.
                    spannableString.setSpan(
                        clickableSpan1,
                        279, 293,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    tv_content.text = spannableString
                    // Without LinkMovementMethod the spans are drawn but taps never reach their
                    // onClick.
                    tv_content.movementMethod = LinkMovementMethod.getInstance()
                    tv_cancel.setOnClickListener {
                        dismiss()
                        this@SplashActivity.finish()
                        // Cancelling finishes the activity and then ends the whole process. The
                        // flag stays unset, so the next launch shows this dialog again.
                        System.exit(0)
                    }
                    tv_agreement.setOnClickListener {
                        dismiss()
                        // The flag is written before navigating, so later launches take the direct
                        // route in onCreate.
                        Utils.setPrivacyFlag("1")
                        // Repeats the uid check from onCreate but not the interface_URL length
                        // test, so on this path an empty base URL does not trigger cleanUp or a
                        // forced login.
                        startActivity(Intent(context,if (Utils.getUid().isNotEmpty()) MainActivity2::class.java else LoginActivity::class.java))
                        finish()
                    }
                }
            }).show()
    }
}
