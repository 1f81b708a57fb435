/*
 * Hosts MyFragmentNew in a plain AppCompatActivity and answers its two requests through
 * StandInServer. It checks the name and hospital shown, the unread dot, and that a tap on
 * my_real_name opens RealnameAuthenticationActivity.
 */
package com.telvoto.ccmtv.yun.fragment.main

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.RealnameAuthenticationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFragmentNewTest {

    @Test
    fun theMyPageShowsTheUserAndTheUnreadDotAndOpensTheRealNameCheck() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getminedata", """{"code":200,"data":{"data":{"icon":"","truename":"张医生","hosname":"一院",
            "sexName":"男","mobphone":"13800000000","username":"doc","hosid":"7"}}}""")
        // An is_have_no_read value of "1" is the answer under which the dot must become visible.
        StandInServer.answer("infoWholeReadFlg", """{"code":200,"data":{"data":{"is_have_no_read":"1"}}}""")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be found right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MyFragmentNew()).commitNow()
        val dot = host.findViewById<View>(R.id.iv_red_dians)
        // The two requests complete on their own, so the looper runs until the hospital name and
        // the visible dot are both in place.
        StandInServer.idleUntil { host.findViewById<TextView>(R.id.tv_university).text == "一院" && dot.visibility == View.VISIBLE }

        assertEquals("张医生", host.findViewById<TextView>(R.id.my_name).text.toString())
        assertEquals(View.VISIBLE, dot.visibility)
        host.findViewById<View>(R.id.my_real_name).performClick()
        assertEquals(RealnameAuthenticationActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
