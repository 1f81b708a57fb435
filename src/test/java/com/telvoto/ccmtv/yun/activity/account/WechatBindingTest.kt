/*
 * Checks Wechat_login_binding_userpwdActivity, which logs in with an account and password plus the
 * unionid from its intent. bindWith opens the screen and checks that the binding button enables
 * only once both fields hold text. It then sends the login with the given answer and waits until
 * the request was made and the screen either finished or showed a toast. setUp clears stored user
 * data so that a refused login leaves no uid.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Intent
import android.widget.EditText
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.bottom.CRoundedButton
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WechatBindingTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.cleanUp()
    }

    private fun bindWith(answer: String): Wechat_login_binding_userpwdActivity {
        val screen = Robolectric.buildActivity(Wechat_login_binding_userpwdActivity::class.java,
            Intent().putExtra("unionid", "wx-9").putExtra("nickname", "医生")).setup().get()
        val button = screen.findViewById<CRoundedButton>(R.id.binding)
        assertFalse(button.isEnabled)
        screen.findViewById<EditText>(R.id.quick_login_phone).setText("doctor")
        screen.findViewById<EditText>(R.id.pc_1).setText("secret")
        // The answer is registered after typing but before the click, the only step that sends
        // ulogin.
        StandInServer.answer("ulogin", answer)
        assertTrue(button.isEnabled)
        button.performClick()
        StandInServer.idleUntil { server.last("ulogin") != null && (screen.isFinishing || ShadowToast.getLatestToast() != null) }
        return screen
    }

    @Test
    fun anExistingAccountIsBoundAndLoggedIn() {
        val screen = bindWith("""{"data":{"data":{"uid":"2002","userName":"doctor","mobphone":"13700000000"}}}""")
        val sent = JSONObject(server.last("ulogin").data)
        assertEquals("doctor/secret/wx-9", sent.getString("username") + "/" + sent.getString("password") + "/" + sent.getString("unionid"))
        assertTrue(screen.isFinishing)
        assertEquals("2002", Utils.getUid())
        assertEquals("quick_login", Utils.getLogin_type())
    }

    @Test
    fun aRefusedLoginShowsTheServersMessage() {
        val screen = bindWith("""{"data":{"data":{},"errorMessage":"密码错误"}}""")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals("", Utils.getUid())
    }

    @Test
    fun aDoctorExamAccountFetchesItsRoleBeforeLeaving() {
        // gpRole is answered before bindWith, because a login answer with isdocexam "1" makes the
        // screen ask for the role before finishing.
        StandInServer.answer("gpRole", """{"data":{"data":{"gp_type":"3"}}}""")
        val screen = bindWith("""{"data":{"data":{"uid":"2003","userName":"exam","isdocexam":"1"}}}""")
        // The role request carries the uid from the login answer, and the returned gp_type is
        // stored.
        assertEquals("2003", JSONObject(server.last("gpRole").data).getString("uid"))
        assertEquals("3", Utils.getGp_type())
        assertTrue(screen.isFinishing)
    }
}
