/*
 * Tests two training lists: a study package paged by pull-up loading, and a practising-physician
 * course list. pages() gathers the page number of every trainStudy request in the order sent, so
 * the first test can check that exactly three pages were requested. Both tests end by tapping the
 * first row and reading the aid extra of the started intent.
 */
package com.telvoto.ccmtv.yun.activity.hospital_training

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.practiceTest.PracticingPhysicianDetailListActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View

@RunWith(RobolectricTestRunner::class)
class TrainingListsTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Only trainStudy requests are kept, and the page field of each body is read as an int.
     */
    private fun pages() = server.requests().filter { it.act == "trainStudy" }.map { JSONObject(it.data).getInt("page") }

    @Test
    fun studyPackageLoadsTheLastPartialPageAndOpensAVideo() {
        // Builds ten rows with aid 1 to 10. The same reply answers every page.
        val rows = (1..10).joinToString(",") { """{"aid":"$it","title":"第${it}课","picurl":"","label":""}""" }
        // A count of 25 must lead to a third request after 20 items are shown. Because each reply
        // lists 10 rows, the grid ends at 30.
        StandInServer.answer("trainStudy", """{"count":"25","list":[$rows]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), Learning_pachage::class.java)
            .putExtra("aid", "8").putExtra("title", "院感培训")
        val screen = Robolectric.buildActivity(Learning_pachage::class.java, intent).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.learning_video)
        StandInServer.idleUntil { grid.adapter!!.itemCount == 10 }

        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Each autoLoadmore call is awaited before the next one, so the pages are requested one
        // after another.
        refresh.autoLoadmore()
        StandInServer.idleUntil { grid.adapter!!.itemCount == 20 }
        refresh.autoLoadmore()
        StandInServer.idleUntil { grid.adapter!!.itemCount == 30 }
        // Pages 1, 2 and 3 in that order, with no repeat and no fourth page.
        assertEquals(listOf(1, 2, 3), pages())
        // The aid extra 8 is sent as type.
        assertEquals("8", JSONObject(server.last("trainStudy").data).getString("type"))
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(AliVodPlayerActivity::class.java.name, started.component!!.className)
        // Row 0 holds aid 1, which is passed to the player as a string.
        assertEquals("1", started.getStringExtra("aid"))
    }

    @Test
    fun practisingCourseListsVideosAndOpensOne() {
        StandInServer.answer("examDocQualificationDetails", """{"status":1,"data":[{"aid":"77","title":"心电图","label":"","picurl":""}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), PracticingPhysicianDetailListActivity::class.java)
            .putExtra(PracticingPhysicianDetailListActivity.TITLE_KEY, "内科").putExtra(PracticingPhysicianDetailListActivity.FID_KEY, "3")
        val screen = Robolectric.buildActivity(PracticingPhysicianDetailListActivity::class.java, intent).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandInServer.idleUntil { grid.adapter!!.itemCount == 1 }

        // The FID_KEY value 3 is sent as fid.
        assertEquals("3", JSONObject(server.last("examDocQualificationDetails").data).getString("fid"))
        // With one row loaded, the empty view must stay GONE.
        assertEquals(View.GONE, screen.findViewById<EmptyView>(R.id.mEmptyView).visibility)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("77", shadowOf(screen).nextStartedActivity.getStringExtra("aid"))
    }
}
