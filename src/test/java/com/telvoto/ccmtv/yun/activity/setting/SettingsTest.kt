/*
 * Tests the settings hub and its account, help and profile screens against canned replies. setUp
 * clears the server and saves a uid and a phone, so the screens start logged in. The hub test
 * follows version check, then update dialog, then logout confirmation, which clears the uid and
 * finishes the hub. Other tests check where rows lead, including the switch to LoginActivity once
 * the uid is empty. The last test checks that the profile reply is saved through Utils.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.HasPhoneNumActivity
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.splash.UpdateCustomDialog
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = StandInServer.server
    /**
     * The inner "data" field is itself a JSON-encoded string, so the app parses it a second time.
     * With version 99999, the hub treats the update as newer, as the red-dot wait below shows.
     */
    private val newer = """{"data":{"startPageData":{"download_apk":"http://127.0.0.1/app.apk"},"data":"{\"version\":99999,\"des\":\"修复问题\"}"}}"""

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
        // The account screen shows this saved phone.
        Utils.savePhone("13800000000")
    }

    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()
    /**
     * Returns the class name of the activity the click started. It throws through !! if nothing
     * was started.
     */
    private fun Activity.click(id: Int): String {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    @Test
    fun theHubShowsANewerVersionOffersItAndLogsOut() {
        StandInServer.answer("updateDownApp", newer)
        StandInServer.answer("exitVerification", """{"data":{"status":"1"}}""")
        val hub = open(SettingActivityNew::class.java)
        // The red dot appears only after the updateDownApp reply has been checked.
        StandInServer.idleUntil { hub.findViewById<View>(R.id.iv_jcgx_red_dians).visibility == View.VISIBLE }
        hub.findViewById<View>(R.id.layout_checknew).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog() is UpdateCustomDialog }
        assertEquals("修复问题", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_des).text.toString())

        hub.findViewById<View>(R.id.is_show_login).performClick()
        // The logout confirmation is a dialog that shows up asynchronously, so the test waits for
        // its confirm button.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming logout clears the saved uid to "" and closes the hub.
        assertEquals("", Utils.getUid())
        assertTrue(hub.isFinishing)
    }

    @Test
    fun theAccountAndHelpRowsOpenTheirScreensOrLogin() {
        val account = open(SettingActivityAccount::class.java)
        assertEquals("13800000000", account.findViewById<TextView>(R.id.id_tv_mysetting_phonenumber).text.toString())
        assertEquals(HasPhoneNumActivity::class.java.name, account.click(R.id.my_phone))
        assertEquals(OneUploadAddAuthorActivity::class.java.name, account.click(R.id.my_Personal))
        val help = open(SettingActivityHelpFeedback::class.java)
        assertEquals(Feedback_Main::class.java.name, help.click(R.id.layout_yjfk))
        assertEquals(MyContact_us::class.java.name, help.click(R.id.layout_callkefu))
        // With an empty uid, the same feedback row opens LoginActivity instead.
        Utils.saveUid("")
        assertEquals(LoginActivity::class.java.name, help.click(R.id.layout_yjfk))
        // Opens a new hub after the uid was cleared; its my_Personal row still opens the account
        // screen.
        assertEquals(SettingActivityAccount::class.java.name, open(SettingActivityNew::class.java).click(R.id.my_Personal))
    }

    @Test
    fun theOlderPageRefreshesTheProfileWhenShown() {
        // Only mobphone and truename are checked below; the other fields fill the rest of the
        // profile reply.
        StandInServer.answer("getUserInfo", """{"data":{"danwei":"一院","keshilbxb":"2","address":"","my_694":"主治","hyleibie":"医生",
            "keshilb":"内科","keshi":"心内","truename":"张三","sex":"1","mobphone":"13900000000","username":"zhang","mob_yz":"1",
            "personalmoney":"0","vipflg":"1","countmoney":"0","countpersonalmoney":"0","icon":"","vip_end_time":"","money":12,
            "hosName":{"id":"5","name":"一院"}}}""")
        val page = open(MySettingActivity::class.java)
        // Waits until the phone saved in setUp is replaced by the reply's mobphone.
        StandInServer.idleUntil { Utils.getPhone() == "13900000000" }
        assertEquals("13900000000", Utils.getPhone())
        assertEquals("张三", Utils.getReal_name())
        // is_show_login is visible while a uid is saved.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.is_show_login).visibility)
    }
}
