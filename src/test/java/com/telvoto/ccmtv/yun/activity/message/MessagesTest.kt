/*
 * Covers the message screens. NewMessageActivity loads noticeInfoList, shows the read and unread
 * state of each row, and opens Message_details with the row's master_id and slave_id. A second
 * test opens each message screen with no extras and checks that its back arrow finishes it. setUp
 * clears the shared server and saves uid 1001 before each test.
 */
package com.telvoto.ccmtv.yun.activity.message

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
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
class MessagesTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Builds one notice as JSON: i sets the title, master_id "m$i" and slave_id "s$i", and read
     * goes into is_read.
     */
    private fun notice(i: Int, read: String) =
        """{"name":"系统通知","icon":"","master_id":"m$i","title":"通知$i","create_time":"2021-06-0$i","slave_id":"s$i","is_read":"$read","noread":"0"}"""

    @Test
    fun theMessageCentreListsNoticesAndOpensOne() {
        // Two notices: the first is unread ("0") and the second is read ("1").
        StandInServer.answer("noticeInfoList", """{"code":200,"data":{"status":1,"data":{"count":2,"list":[${notice(1, "0")},${notice(2, "1")}]}}}""")
        val centre = Robolectric.buildActivity(NewMessageActivity::class.java, Intent().putExtra("title", "通知公告")).setup().get()
        val list = centre.findViewById<ListView>(R.id.message_list)
        StandInServer.idleUntil { list.adapter.count == 2 }
        assertEquals("通知公告", centre.titleBar.title)
        // The list request asks for pages of 5 items.
        assertEquals("5", JSONObject(StandInServer.server.last("noticeInfoList").data).getString("limit"))

        // A ListView only creates its child rows after measure and layout; the first visible row
        // is position 0, so getChildAt(1) is position 1.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(1)
        assertEquals("通知2", row.findViewById<TextView>(R.id._item_content).text.toString())
        // is_read "1" hides the new-message marker; is_read "0" on the first row leaves it
        // visible.
        assertEquals(View.GONE, row.findViewById<View>(R.id._item_new).visibility)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id._item_new).visibility)
        // performItemClick goes to the list's item click listener with position 1, the second
        // notice.
        list.performItemClick(row, 1, 1)

        val opened = shadowOf(centre).nextStartedActivity
        assertEquals(Message_details::class.java.name, opened.component!!.className)
        assertEquals("m2", opened.getStringExtra("master_id"))
        assertEquals("s2", opened.getStringExtra("slave_id"))
    }

    @Test
    fun messageScreensOpenWithTheirBoundViewsAndCloseFromBack() {
        // The username extra is shown as the chat screen's title.
        val letter = Robolectric.buildActivity(New_message::class.java, Intent().putExtra("uid", "7").putExtra("username", "李医生")).setup().get()
        assertEquals("李医生", letter.activity_title_name.text.toString())
        // Each screen is launched with no extras, so this also checks that launching without
        // extras works.
        for (screen in listOf(Comment::class.java, Fan_message::class.java, Private_letters::class.java, VIP_message::class.java, Select_staff::class.java, Message_details::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            activity.findViewById<View>(R.id.arrow_back).performClick()
            // The screen's simple name becomes the failure message, so a failure says which screen
            // did not finish.
            assertTrue(screen.simpleName, activity.isFinishing)
        }
    }
}
