/*
 * Covers LoginActivity's submit. An accepted login stores uid, account and phone and starts
 * MainActivity2, an empty field stops at a toast, and a refused login stays with the server's
 * errorMessage. logIn builds a fresh screen, fills both fields and clicks submit without waiting,
 * so each test adds its own wait.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        // Clearing the request log lets anEmptyFieldIsRefusedWithoutARequest check for an empty
        // log.
        server.clear()
    }

    private fun logIn(account: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_account).setText(account)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<TextView>(R.id.login_submit).performClick()
        return login
    }

    @Test
    fun anAccountTheServerAcceptsIsKeptAndOpensMain() {
        // The answer must be registered before logIn, since the click sends the request.
        StandInServer.answer("ulogin", """{"code":200,"data":{"data":{"uid":"1001","userName":"doctor","mobphone":"13800000000"}}}""")
        val login = logIn("doctor", "secret")
        StandInServer.idleUntil { login.isFinishing }

        val sent = JSONObject(server.last("ulogin").data)
        assertEquals("doctor", sent.getString("username"))
        assertEquals("secret", sent.getString("password"))
        assertEquals("1001", Utils.getUid())
        assertEquals("doctor", Utils.getAccount())
        assertEquals("13800000000", Utils.getPhone())
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, main.component!!.className)
        // The password is checked in checkIsUnionHospital's datacheck field, not in its data
        // field.
        Robolectric.buildActivity(MainActivity2::class.java, main).setup() // its requests carry the password typed
        StandInServer.idleUntil { server.last("checkIsUnionHospital") != null }
        assertEquals("secret", JSONObject(server.last("checkIsUnionHospital").datacheck).getString("password"))
    }

    @Test
    fun anEmptyFieldIsRefusedWithoutARequest() {
        logIn("", "secret")
        assertEquals("账号不能为空~", ShadowToast.getTextOfLatestToast())
        logIn("doctor", "")
        assertEquals("密码不能为空~", ShadowToast.getTextOfLatestToast())
        // Neither empty case gets an answer, and the log cleared in setUp must still be empty
        // after both.
        assertTrue(server.requests().isEmpty())
    }

    @Test
    fun aRefusedLoginShowsTheServersMessageAndStays() {
        StandInServer.answer("ulogin", """{"code":200,"data":{"errorMessage":"密码错误","data":{}}}""")
        val login = logIn("doctor", "wrong")
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // After the refusal, no uid has been stored.
        assertEquals("", Utils.getUid())
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
