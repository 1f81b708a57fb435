/*
 * Checks MedalListActivity against canned getMyMedal and seeMedal replies. The activity requests
 * the medal list on launch, then fills a banner of medal categories and a grid of medals. Tapping
 * a grid row sends seeMedal and opens a detail screen. That screen gets a MedalDetialBean built
 * from the seeMedal reply as a serializable extra.
 */
package com.telvoto.ccmtv.yun.activity.medal

import com.telvoto.baselibrary.row
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.medal.bean.MedalDetialBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MedalListActivityTest {
    /**
     * Shares the single StandInServer instance with every other test class, which is why the test
     * clears it first.
     */
    private val server = StandInServer.server

    @Test
    fun showsTheCategoriesAndMedalsAndOpensAMedal() {
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getMyMedal", """{"medal":[{"id":"1","name":"学习勋章","grade":"1,2,3","cont":"1","allnum":"3"}],
            "data":[{"mygrade":{"achieve":"1","id":"11"},"mymedal":{"icon":"","d_icon":""},"is_showBox":true}]}""")
        StandInServer.answer("seeMedal", """{"data":{"name":"初学者","icon":""}}""")
        val screen = Robolectric.buildActivity(MedalListActivity::class.java).setup().get()
        val banner = screen.findViewById<RecyclerView>(R.id.mBannerRecyclerView)
        val grid = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Both adapters are filled from the one reply, so the test waits until each has its single
        // row.
        StandInServer.idleUntil { grid.adapter!!.itemCount == 1 && banner.adapter!!.itemCount == 1 }

        assertEquals("1", JSONObject(server.last("getMyMedal").data).getString("classify"))
        // The count 1 comes from "cont":"1" in the medal entry.
        assertEquals("已获得:1个", banner.row(0).findViewById<TextView>(R.id.medal_banner_item_count).text.toString())
        grid.row(0).performClick()
        StandInServer.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // seeMedal is sent with mygrade.id "11" from the data entry, not with the category id "1".
        assertEquals("11", JSONObject(server.last("seeMedal").data).getString("id"))
        val bean = shadowOf(screen).nextStartedActivity.getSerializableExtra("medalDetialActivity_detial_key") as MedalDetialBean
        assertEquals("初学者", bean.data!!.name)
    }
}
