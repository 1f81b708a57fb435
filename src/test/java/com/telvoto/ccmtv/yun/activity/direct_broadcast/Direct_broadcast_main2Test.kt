/*
 * One Robolectric test of the live-room join screen. The name field is prefilled from the saved
 * meeting name, and the join button starts out not clickable. After an id and password are typed,
 * a tap sends getOALiveInfo with both values. The screen then opens WatchActivity with a Param
 * whose key is the reply's guest_password, and saves the meeting id.
 */
package com.telvoto.ccmtv.yun.activity.direct_broadcast

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.vhall.uilibs.Param
import com.vhall.uilibs.watch.WatchActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Direct_broadcast_main2Test {

    @Test
    fun joinsTheWebinarTheServerNamesAndKeepsTheFields() {
        StandInServer.answer("getOALiveInfo", """{"status":1,"data":{"data":{"webinar_id":"889","guest_password":"k1"}}}""")
        Utils.saveUid("7")
        Utils.saveMeeting_name("王医生")
        val screen = Robolectric.buildActivity(Direct_broadcast_main2::class.java).setup().get()
        assertEquals("王医生", screen.findViewById<EditText>(R.id.name_ed).text.toString())
        val join = screen.findViewById<TextView>(R.id.login_Button)
        // The button stays unclickable until the id and password fields hold text.
        assertFalse(join.isClickable)

        screen.findViewById<EditText>(R.id.id_ed).setText("889")
        screen.findViewById<EditText>(R.id.password_ed).setText("pw")
        shadowOf(screen).clearNextStartedActivities() // the permission request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // fastClick needs a clock past 1 s
        join.performClick()

        // The watch screen opens only after the reply is handled, so the test waits for a started
        // activity.
        StandInServer.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val sent = JSONObject(StandInServer.server.last("getOALiveInfo").data)
        assertEquals("889", sent.getString("webinar_id"))
        assertEquals("pw", sent.getString("password"))
        val watch = shadowOf(screen).nextStartedActivity
        assertEquals(WatchActivity::class.java.name, watch.component!!.className)
        // The key comes from guest_password "k1" in the reply, not from the typed password "pw".
        assertEquals("k1", (watch.getSerializableExtra("param") as Param).key)
        // The typed id "889" is expected to be saved as the meeting id.
        assertEquals("889", Utils.getMeeting_id())
    }
}
