/*
 * Robolectric tests of MyCollectionsActivity and its four-tab pager. setUp sets one
 * getManageCollection reply with a single item, which every tab then lists. The row helper
 * switches tab, waits for that tab's request, finds the resumed fragment, forces a layout so a
 * view holder exists and returns the view to tap. The first test taps each tab's row and checks
 * which screen opens and which id it carries. The second sets an empty reply and taps the empty
 * view.
 */
package com.telvoto.ccmtv.yun.activity.collection

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.medlineData.Article_details
import com.telvoto.ccmtv.yun.activity.search.CustomActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import kotlinx.android.synthetic.main.activity_my_collections_kt.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCollectionsActivityTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        // The item has aid "a1" and id "c1", so the assertions can tell which field each tab
        // passes on.
        StandInServer.answer("getManageCollection", """{"code":200,"data":{"status":1,"data":{"data":[
            {"aid":"a1","id":"c1","title":"收藏一","picurl":"","posttime":"2021","hits":"3","label":"","money":"9","charge":"1","videoclass":"指南"}]}}}""")
    }

    /** The first row of the tab shown at [tab], once its list has loaded. */
    private fun row(screen: MyCollectionsActivity, tab: Int, clickable: Int? = null): View {
        screen.mViewPager.currentItem = tab
        // Each tab sends its index plus one as "id", so tab 0 waits for "1" and tab 3 for "4". The
        // "{}" fallback covers the moment before any request exists.
        StandInServer.idleUntil { JSONObject(StandInServer.server.last("getManageCollection")?.data ?: "{}").optString("id") == "${tab + 1}" }
        // The shown tab is taken to be the one BaseFragment that is resumed.
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.isResumed }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        StandInServer.idleUntil { list.adapter!!.itemCount > 0 }
        // Without a measure and layout no view holder is created, and
        // findViewHolderForAdapterPosition would return null; 1080x1920 is simply a frame large
        // enough for the first row.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The swipe list wraps each row; the row itself sits in the wrapper's content.
        return if (clickable == null) row.findViewById<ViewGroup>(R.id.swipe_content).getChildAt(0) else row.findViewById(clickable)
    }

    @Test
    fun theFourTabsListWhatWasSavedAndOpenIt() {
        val screen = Robolectric.buildActivity(MyCollectionsActivity::class.java).setup().get()
        assertEquals("我的收藏", screen.titleBar.title)
        assertEquals(4, screen.mViewPager.adapter!!.count)

        row(screen, 0).performClick()
        var opened = shadowOf(screen).nextStartedActivity
        assertEquals(AliVodPlayerActivity::class.java.name, opened.component!!.className)
        assertEquals("a1", opened.getStringExtra("aid"))

        // On the conference tab the click is handled by the inner id_ll_item_conference_main_list
        // view, so that view is tapped instead of the content child.
        row(screen, 1, R.id.id_ll_item_conference_main_list).performClick()
        opened = shadowOf(screen).nextStartedActivity
        assertEquals(ConferenceDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("c1", opened.getStringExtra("conferenceId"))

        row(screen, 2).performClick()
        opened = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, opened.component!!.className)
        // The activity tab passes a web URL that contains the item id "c1" rather than a separate
        // extra.
        assertTrue(opened.getStringExtra("url")!!.contains("c1"))

        row(screen, 3, R.id.ll_medical).performClick()
        opened = shadowOf(screen).nextStartedActivity
        assertEquals(Article_details::class.java.name, opened.component!!.className)
        assertEquals("a1", opened.getStringExtra("aid"))
    }

    @Test
    fun anEmptyTabsTapOpensItsBrowseScreen() {
        // This replaces setUp's reply, so every tab loads an empty list.
        StandInServer.answer("getManageCollection", """{"code":200,"data":{"status":1,"data":{"data":[]}}}""")
        val screen = Robolectric.buildActivity(MyCollectionsActivity::class.java).setup().get()
        // Right after setup the resumed fragment is the first tab's.
        val empty = screen.supportFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<EmptyView>(R.id.mEmptyView)
        StandInServer.idleUntil { empty.visibility == View.VISIBLE }
        empty.performClick()
        assertEquals(CustomActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
