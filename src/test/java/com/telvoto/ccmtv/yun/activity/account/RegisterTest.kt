/*
 * Follows registration from RegisterActivity's phone and code to SetPasswordActivity's password,
 * and checks the password rules. It also follows a WeChat user through
 * Wechat_login_bindingActivity to the same password screen. Each screen is built from the intent
 * the previous one started, so the phone, code and unionid reach later requests only through those
 * extras. setUp empties the stored uid so that the registered one can be told apart.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("")
    }

    private fun sent(act: String) = JSONObject(server.last(act).data)

    @Test
    fun aPhoneAndItsCodeLeadToThePasswordWhichRegisters() {
        // All three answers are set up front, because each is sent by a click in the flow below.
        StandInServer.answer("sendMesg", """{"data":{"errorMessage":"已发送"}}""")
        StandInServer.answer("codecheck", """{"data":{"errorMessage":"验证通过"}}""")
        StandInServer.answer("passcheck", """{"data":{"errorMessage":"注册成功","data":{"uid":"2002"}}}""")
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.login_phonenumber).setText("13800000000")
        register.findViewById<TextView>(R.id.send_verification_code).performClick()
        // Asking for a code before the agreement box is ticked only gives the label_login_20
        // toast; the box is then checked and the same button tried again.
        assertEquals(register.getString(R.string.label_login_20), ShadowToast.getTextOfLatestToast())
        register.findViewById<CheckBox>(R.id.login_checkbox).isChecked = true
        register.findViewById<TextView>(R.id.send_verification_code).performClick()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "已发送" }
        assertEquals("uregister", sent("sendMesg").getString("source"))
        register.findViewById<EditText>(R.id.pc_1).setText("2468")
        register.findViewById<TextView>(R.id.btn_get_verification_code).performClick()
        // Confirming the code is expected to finish the register screen and start the password
        // screen, which the next line builds from that intent.
        StandInServer.idleUntil { register.isFinishing }

        val password = Robolectric.buildActivity(SetPasswordActivity::class.java, shadowOf(register).nextStartedActivity).setup().get()
        password.findViewById<EditText>(R.id.sp_ed1).setText("secret1")
        password.findViewById<EditText>(R.id.sp_ed2).setText("secret2")
        password.findViewById<TextView>(R.id.regist_finish).performClick()
        // Different passwords are refused before any passcheck; the second field is then corrected
        // and submit tried again.
        assertEquals("两次输入的密码不一致~", ShadowToast.getTextOfLatestToast())
        password.findViewById<EditText>(R.id.sp_ed2).setText("secret1")
        password.findViewById<TextView>(R.id.regist_finish).performClick()
        StandInServer.idleUntil { password.isFinishing }
        // The code and phone typed on the register screen come back in passcheck, carried there by
        // the intent into SetPasswordActivity.
        assertEquals("2468", sent("passcheck").getString("verificationCode"))
        assertEquals("13800000000", sent("passcheck").getString("phone"))
        assertEquals("2002", Utils.getUid())
        val profile = shadowOf(password).nextStartedActivity
        assertEquals(OneUploadAddAuthorActivity::class.java.name, profile.component!!.className)
        assertEquals("register", profile.getStringExtra("type"))
    }

    @Test
    fun aShortPasswordIsRefused() {
        val password = Robolectric.buildActivity(SetPasswordActivity::class.java, Intent().putExtra("phoneStr", "13800000000")).setup().get()
        password.findViewById<EditText>(R.id.sp_ed1).setText("123")
        password.findViewById<EditText>(R.id.sp_ed2).setText("123")
        password.findViewById<TextView>(R.id.regist_finish).performClick()
        // "123" has three characters, so it is refused with the length toast and no passcheck
        // request.
        assertEquals("密码长度应在6-16位~", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("passcheck"))
    }

    @Test
    fun aWechatUserWithANewPhoneChoosesToRegister() {
        // is_bindwx "0" is the value the test later waits for on the screen's field.
        StandInServer.answer("checkMobphoneBindingUnionid", """{"data":{"errorMessage":"","data":{"is_bindwx":"0"}}}""")
        StandInServer.answer("sendMesg", """{"data":{"errorMessage":"已发送"}}""")
        StandInServer.answer("checkMobphoneRegisterStatus", """{"data":{"data":{}}}""")
        val bind = Robolectric.buildActivity(Wechat_login_bindingActivity::class.java,
            Intent().putExtra("unionid", "wx-9").putExtra("nickname", "医生")).setup().get()
        bind.findViewById<EditText>(R.id.quick_login_phone).setText("13800000000")
        // Typing the phone is what triggers the binding check, so the test waits for its answer
        // before asking for a code.
        StandInServer.idleUntil { bind.is_bindwx == "0" }
        bind.findViewById<TextView>(R.id.send_verification_code).performClick()
        StandInServer.idleUntil { server.last("sendMesg") != null }
        bind.findViewById<EditText>(R.id.pc_1).setText("1357")
        bind.findViewById<View>(R.id.binding).performClick()
        // Tapping binding with a code is expected to query checkMobphoneRegisterStatus and show a
        // dialog with an item_new_user entry; the wait ends when that entry exists.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.item_new_user) != null }
        assertEquals("wx-9", sent("checkMobphoneRegisterStatus").getString("unionid"))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_new_user).isEnabled)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_new_user).performClick()
        val next = shadowOf(bind).nextStartedActivity
        assertEquals(SetPasswordActivity::class.java.name, next.component!!.className)
        // The new-user choice hands the typed code and the unionid from the starting intent to
        // SetPasswordActivity.
        assertEquals("1357", next.getStringExtra("verificationCode"))
        assertEquals("wx-9", next.getStringExtra("unionid"))
    }
}
