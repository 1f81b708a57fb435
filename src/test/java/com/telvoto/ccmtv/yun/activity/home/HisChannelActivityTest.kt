/*
 * Checks that the member directory loads its members, sends a new request when a letter label is
 * tapped, and opens a member's home page. The single getmemberlistdetaile reply supplies the
 * letters, the departments and one member. Tapping the second label must post letter B, and
 * because the same reply answers that request too, the grid still holds the same member
 * afterwards.
 */
package com.telvoto.ccmtv.yun.activity.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HisChannelActivityTest {
    private val server = StandInServer.server

    @Test
    fun membersAreFilteredByLetterAndOpenTheirHomePage() {
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getmemberlistdetaile", """{"status":"1","data":{"letterlist":["A","B"],"departmentlist":[{"id":"5","name":"内科"}],
            "memberlist":[{"uid":"88","username":"李医生","flag":"0","homepage":"12","icon":""}]}}""")
        val screen = Robolectric.buildActivity(HisChannelActivity::class.java).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.his_channel_list)
        StandInServer.idleUntil { grid.adapter!!.itemCount == 1 }

        // Child 1 of the labels is "B", the second entry of letterlist.
        screen.findViewById<LabelsView>(R.id.labels).getChildAt(1).performClick()
        StandInServer.idleUntil { JSONObject(server.last("getmemberlistdetaile").data).getString("letter") == "B" }
        StandInServer.settle() // B's answer, which lists the same member, lands before its row is read
        // Layout is forced so that a view holder exists for row 0.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        val row = grid.findViewHolderForAdapterPosition(0)!!.itemView
        // The homepage value 12 is what the row shows as its visit count.
        assertEquals("访问量：12", row.findViewById<TextView>(R.id.tv_fang_num).text.toString())
        // Two seconds of main-looper time pass before the row is tapped, so any delayed
        // main-thread work runs first.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        row.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(UserHomesActivity::class.java.name, started.component!!.className)
        // The member's uid 88, not the homepage value, is passed under ID_KEY.
        assertEquals("88", started.getStringExtra(UserHomesActivity.ID_KEY))
    }
}
