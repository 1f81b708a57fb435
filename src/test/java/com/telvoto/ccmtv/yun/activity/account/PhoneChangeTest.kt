/*
 * Takes a phone change through its two screens. HasPhoneNumActivity shows the stored number,
 * checks the new one and posts updateTel. MyPhonerzActivity then posts codecheck with the typed
 * code and stores the number only when the answer's status is "1". setUp gives every test the same
 * stored uid and old number to compare with.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
class PhoneChangeTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
        Utils.savePhone("13800000000")
    }

    @Test
    fun aNewNumberIsSentAndThenConfirmedWithItsCode() {
        val screen = Robolectric.buildActivity(HasPhoneNumActivity::class.java).setup().get()
        assertEquals("13800000000", screen.findViewById<TextView>(R.id.tv_show_renzheng).text.toString())
        screen.findViewById<EditText>(R.id.edit_newphone).setText("13900000000")
        // The answer is registered after typing and before the click, which is what sends
        // updateTel.
        StandInServer.answer("updateTel", """{"data":{"status":"1"}}""")
        screen.findViewById<TextView>(R.id.btn_recharge).performClick()
        StandInServer.idleUntil { screen.isFinishing }
        assertEquals("13900000000", JSONObject(server.last("updateTel").data).getString("phone"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MyPhonerzActivity::class.java.name, next.component!!.className)

        // The started intent is passed on unchanged, so the confirm screen gets the new number
        // from it; aWrongCodeKeepsTheOldNumber builds the same screen with a "new_phone" extra
        // instead.
        val confirm = Robolectric.buildActivity(MyPhonerzActivity::class.java, next).setup().get()
        confirm.findViewById<EditText>(R.id.pc_1).setText("2468")
        StandInServer.answer("codecheck", """{"data":{"status":"1","errorMessage":"ok"}}""")
        confirm.findViewById<TextView>(R.id.btn_confirm).performClick()
        StandInServer.idleUntil { confirm.isFinishing }
        assertEquals("2468", JSONObject(server.last("codecheck").data).getString("verificationCode"))
        // After the codecheck answer, the stored phone is the number typed on the first screen.
        assertEquals("13900000000", Utils.getPhone())
    }

    @Test
    fun aNumberThatIsNotElevenDigitsIsRefused() {
        val screen = Robolectric.buildActivity(HasPhoneNumActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.edit_newphone).setText("139")
        screen.findViewById<TextView>(R.id.btn_recharge).performClick()
        // A three-digit number is refused on the device with label_login_5, and no updateTel is
        // sent.
        assertEquals(screen.getString(R.string.label_login_5), ShadowToast.getTextOfLatestToast())
        assertNull(server.last("updateTel"))
    }

    @Test
    fun aWrongCodeKeepsTheOldNumber() {
        val confirm = Robolectric.buildActivity(MyPhonerzActivity::class.java, Intent().putExtra("new_phone", "13900000000")).setup().get()
        confirm.findViewById<EditText>(R.id.pc_1).setText("1")
        StandInServer.answer("codecheck", """{"data":{"status":"0","errorMessage":"验证码错误"}}""")
        confirm.findViewById<TextView>(R.id.btn_confirm).performClick()
        // The test waits for the toast text itself, since the screen is expected not to finish
        // here.
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("13800000000", Utils.getPhone())
        assertTrue(!confirm.isFinishing)
    }
}
