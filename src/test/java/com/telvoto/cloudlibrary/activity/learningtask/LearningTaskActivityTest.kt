/*
 * Covers LearningTaskActivity, whose three lists are filled from getYesStartTask, getNoStartTask
 * and getListEndTask. task builds one task JSON with fixed dates and flags, and setUp answers each
 * act with one such task. start waits until all three lists hold rows, and row lays out a list so
 * a view holder can be read. The tests check row text, the extras passed to TaskDetailActivity,
 * events written through CalendarStandIn, and that search and filter values reach the visible
 * tab's request. They also check the order in which loaded pages are reloaded after returning from
 * a detail.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.CalendarStandIn
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.text
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class LearningTaskActivityTest {

    /**
     * starttime and endtime use the "yyyy-MM-dd HH:mm" form; the calendar test expects starttime
     * as the event start. rate_of_progress is a JSON number, not a string.
     */
    private fun task(tid: String, title: String, progress: Int) = """{"tasktitle":"$title","starttime":"2024-05-01 08:00","endtime":"2024-06-01 08:00",
        "tid":"$tid","cid":"1","is_look":"1","rate_of_progress":$progress,"ongoing":"1","is_miss":"0","complete":"0","is_qualified":"2",
        "msg_title":"t","msg_content":"c"}"""

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        // "pages":1 means each list has a single page unless a test answers again.
        StandInServer.answer("getYesStartTask", """{"status":1,"pages":1,"data":[${task("31", "院感培训", 40)}]}""")
        StandInServer.answer("getNoStartTask", """{"status":1,"pages":1,"data":[${task("32", "消防演练", 0)}]}""")
        StandInServer.answer("getListEndTask", """{"status":1,"pages":1,"data":[${task("33", "急救考核", 100)}]}""")
    }

    private fun start(): Activity {
        val activity = Robolectric.buildActivity(LearningTaskActivity::class.java).setup().get()
        // An adapter may still be null before its reply arrives, which counts as zero rows.
        StandInServer.idleUntil { listOf(R.id.ongoing_list, R.id.not_start_list, R.id.expired_list)
            .all { (activity.findViewById<RecyclerView>(it).adapter?.itemCount ?: 0) > 0 } }
        return activity
    }

    private fun row(activity: Activity, list: Int, position: Int = 0): View {
        val recycler = activity.findViewById<RecyclerView>(list)
        // Measured and laid out on every call, so the returned row reflects the latest bound data.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun ongoingTabListsTasksAndOpensTheDetail() {
        val activity = start()
        val row = row(activity, R.id.ongoing_list)
        assertEquals("院感培训", row.findViewById<TextView>(R.id.task_title1).text.toString())
        assertEquals("继续任务", row.findViewById<TextView>(R.id.btn_stauts).text.toString())
        // The ongoing request is sent with version "1".
        assertEquals("1", JSONObject(StandInServer.server.last("getYesStartTask").data).getString("version"))

        row.performClick()
        // The detail is started for a result; returning a result triggers the reload tested last.
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TaskDetailActivity::class.java.name, next.intent.component!!.className)
        assertEquals("31", next.intent.getStringExtra("taskid"))
        // Rows from the ongoing list open the detail with expired "2", and rows from the expired
        // list use "1".
        assertEquals("2", next.intent.getStringExtra("expired"))
    }

    @Test
    fun notStartTabOffersTheScheduleAndExpiredTabOpensTheDetailAsExpired() {
        val activity = start()
        // The not-started row's schedule label begins with two spaces.
        assertEquals("  加入日程", row(activity, R.id.not_start_list).findViewById<TextView>(R.id.schedule).text.toString())
        row(activity, R.id.expired_list).performClick()
        assertEquals("1", shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("expired"))
    }

    @Test
    fun aNotStartedTaskIsAddedToTheCalendarAtItsStart() {
        StandInServer.answer("getNoStartTask", """{"status":1,"pages":1,"data":[${task("34", "手卫生考核", 0)}]}""")
        val calendar = CalendarStandIn.install()
        val activity = start()
        row(activity, R.id.not_start_list).findViewById<View>(R.id.schedule_layout).performClick()
        // The label changes once the event is written, so waiting on it means the row exists.
        StandInServer.idleUntil { text(row(activity, R.id.not_start_list), R.id.schedule) == " 已加入提醒 " }

        val event = calendar.rows("events").single()
        assertEquals("手卫生考核", event.getAsString(CalendarContract.Events.TITLE))
        // DTSTART is starttime parsed in the default zone as epoch milliseconds.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-01 08:00")!!.time, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(" 已加入提醒 ", text(row(activity, R.id.not_start_list), R.id.schedule))
    }

    @Test
    fun searchKeywordAndFilterAreSentToTheVisibleTab() {
        val activity = start() as LearningTaskActivity
        // ss opens Task_search for a result; the returned keyword is sent to the visible tab's
        // request as "title" and shows arrow_search.
        activity.ss(null)
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Task_search::class.java.name, search.intent.component!!.className)
        // Cleared so server.last only sees the request caused by the returned result.
        StandInServer.server.clear()
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("keyword", "院感"))
        StandInServer.idleUntil { StandInServer.server.last("getYesStartTask") != null }
        assertEquals("院感", JSONObject(StandInServer.server.last("getYesStartTask").data).getString("title"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.arrow_search).visibility)

        // screen opens the filter popup; idling the main looper lets its label list be built
        // before the second label is tapped.
        activity.screen(activity.findViewById(R.id.task_screen))
        StandInServer.server.clear()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.base_popup!!.findViewById<com.donkingliang.labels.LabelsView>(R.id.my_label_list).getChildAt(1).performClick()
        activity.base_popup!!.findViewById<View>(R.id.screen_yes).performClick()
        StandInServer.idleUntil { StandInServer.server.last("getYesStartTask") != null }
        val sent = JSONObject(StandInServer.server.last("getYesStartTask").data)
        // The second label gives type "5", and the earlier keyword is still sent with it.
        assertEquals("5", sent.getString("type"))
        assertEquals("院感", sent.getString("title"))
    }

    @Test
    fun returningFromADetailReloadsEachLoadedPageOnlyAfterTheOneBefore() {
        // Three pages lets two load-mores run, giving 3 rows.
        StandInServer.answer("getNoStartTask", """{"status":1,"pages":3,"data":[${task("32", "消防演练", 0)}]}""")
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.not_start_list)
        var refresh = list.parent as View
        while (refresh !is SmartRefreshLayout) refresh = refresh.parent as View
        refresh.autoLoadmore()
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        refresh.autoLoadmore()
        StandInServer.idleUntil { list.adapter!!.itemCount == 3 }
        row(activity, R.id.not_start_list).performClick()
        val detail = shadowOf(activity).nextStartedActivityForResult
        StandInServer.server.clear()
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, Intent())

        // True when any recorded getNoStartTask request asked for that page number.
        fun asked(page: Int) = StandInServer.server.requests().any { it.act == "getNoStartTask" && JSONObject(it.data).getInt("page") == page }
        val end = System.currentTimeMillis() + 30_000
        // Polls real time for up to 30 s. Page 1 is only recorded once its answer is read, so the
        // stored answer must not be deleted before then.
        while (!asked(1) && System.currentTimeMillis() < end) Thread.sleep(10) // recorded once its answer is read
        // Deleting the stored answer makes every later request fail. Page 2 is still asked, but
        // page 3 must never be, since each page is only reloaded after the one before succeeds.
        File(StandInServer.dataDir, "getNoStartTask.json").delete() // the later pages fail
        StandInServer.idleUntil { asked(2) }
        StandInServer.settle()
        assertEquals(false, asked(3))
    }
}
