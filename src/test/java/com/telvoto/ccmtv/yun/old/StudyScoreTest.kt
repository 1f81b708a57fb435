/*
 * Tests the study credit screens. StudyScoreActivity posts getActivitiesCredit with the uid, then
 * lists each year followed by its months; tapping a month opens StudyScoreDetailsActivity with
 * that month's year_data. The details screen sends year_data without its surrounding spaces and
 * shows a year-and-month heading. Tapping a credit type requests its records and shows them in a
 * dialog. setUp clears the server and stores uid 1001, and laidOut sizes a list so its rows exist.
 */
package com.telvoto.ccmtv.yun.old

import android.content.Intent
import android.os.Looper
import java.io.File
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.StudyScoreActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.StudyScoreDetailsActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StudyScoreTest {
    /**
     * Shared by all tests, which is why setUp clears it.
     */
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Measures and lays out at 1080x1920 so the adapter's rows become children that getChildAt can
     * reach.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    @Test
    fun monthsStandUnderTheirYearAndAMonthOpensItsDetails() {
        // One year with one month gives two rows: a year header followed by the month.
        StandInServer.answer("getActivitiesCredit", """{"data":{"status":"1","dataList":[{"year":"2024","list":[
            {"month":"03","total_credit":"12","is_finsh":"已达标","year_data":" 2024-03 "}]}]}}""")
        val screen = Robolectric.buildActivity(StudyScoreActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.score_recyclerview)
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }

        // The request body carries the stored uid.
        assertEquals("1001", JSONObject(server.last("getActivitiesCredit").data).getString("uid"))
        list.laidOut()
        assertEquals("2024", list.getChildAt(0).findViewById<TextView>(R.id.tv_year).text)
        // Month "03" is shown as 3月, without the leading zero.
        assertEquals("3月", list.getChildAt(1).findViewById<TextView>(R.id.tv_month).text)
        list.getChildAt(1).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(StudyScoreDetailsActivity::class.java.name, next.component!!.className)
        // year_data reaches the details screen untouched, spaces included.
        assertEquals(" 2024-03 ", next.getStringExtra("year_data"))
    }

    @Test
    fun anEmptyYearListShowsNoDataAndAFailureShowsTheServersMessage() {
        // An empty dataList with status "1" shows layout_nodata and hides the list.
        StandInServer.answer("getActivitiesCredit", """{"data":{"status":"1","dataList":[]}}""")
        val empty = Robolectric.buildActivity(StudyScoreActivity::class.java).setup().get()
        StandInServer.idleUntil { empty.findViewById<View>(R.id.layout_nodata).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.score_recyclerview).visibility)

        // Status "0" shows errorMessage as a toast.
        StandInServer.answer("getActivitiesCredit", """{"data":{"status":"0","errorMessage":"未开通"}}""")
        Robolectric.buildActivity(StudyScoreActivity::class.java).setup()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "未开通" }
        assertEquals("未开通", ShadowToast.getTextOfLatestToast())

        // With the answer file deleted, the third screen's request gets no data. The list then
        // stays empty and, unlike the empty-list case, layout_nodata stays hidden.
        File(StandInServer.dataDir, "getActivitiesCredit.json").delete()
        val failed = Robolectric.buildActivity(StudyScoreActivity::class.java).setup().get()
        StandInServer.idleUntil { server.requests().size == 3 }
        // An extra half second lets the failure handling run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, failed.findViewById<RecyclerView>(R.id.score_recyclerview).adapter!!.itemCount)
        assertEquals(View.GONE, failed.findViewById<View>(R.id.layout_nodata).visibility)
    }

    @Test
    fun detailsShowTheMonthAndATypeOpensItsRecordsInABottomSheet() {
        StandInServer.answer("getActivitiesCreditDetail", """{"data":{"status":"1","dataList":{"year":"2024","month":"03",
            "total_credit":"12","is_finsh":"已达标","list":[{"type":"2","type_name":"教学查房","credit":"4","year_data":"2024-03"}]}}}""")
        StandInServer.answer("getActivitiesCreditDetail_t", """{"data":{"status":"1","dataList":[
            {"teach_name":"王老师","tea_name":"教学查房一","sign_time":"2024-03-02"}]}}""")
        val intent = Intent().putExtra("year_data", " 2024-03 ")
        val screen = Robolectric.buildActivity(StudyScoreDetailsActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.my_recyclerview)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }

        // The request sends year_data with the surrounding spaces removed, so " 2024-03 " becomes
        // "2024-03".
        assertEquals("2024-03", JSONObject(server.last("getActivitiesCreditDetail").data).getString("year_data"))
        // The heading is built from year and month: 2024 and 03 give 2024年3月.
        assertEquals("2024年3月", screen.findViewById<TextView>(R.id.tv_date).text)
        list.laidOut().getChildAt(0).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog() != null }
        val sent = JSONObject(server.last("getActivitiesCreditDetail_t").data)
        // The records request carries the tapped row's type and year_data.
        assertEquals("2" to "2024-03", sent.getString("type") to sent.getString("year_data"))
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.detail_recyclerview)
        // The dialog lists the single returned record.
        assertEquals(1, sheet.adapter!!.itemCount)
    }
}
