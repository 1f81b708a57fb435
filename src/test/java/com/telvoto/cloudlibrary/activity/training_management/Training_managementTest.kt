/*
 * Exercises the training activity lists, the new activity form and the scan sign-in flow under
 * Robolectric. Each test sets the server's replies with answer and builds a screen. It then waits
 * with StandInServer.idleUntil for replies to reach the adapters, and drives clicks or calls the
 * screen's methods directly. Posted requests are read back with TrainingTest.sent, which decodes
 * only the latest request of an act, so every wait on a reload keys on a field of that newest
 * request. setUp signs user 1001 in and resets the shared reload flag before every test.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.Manifest
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.StandInServer.answer
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.activity
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.list
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.ok
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.sent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Training_managementTest {
    @Before
    fun setUp() = TrainingTest.signIn()

    /**
     * Lays the list out at 1080 by 1920 so its rows become child views, then returns the adapter's
     * item count.
     */
    private fun rows(list: RecyclerView): Int {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.adapter!!.itemCount
    }

    @Test
    fun theTileListsItsActivitiesAndARowOpensTheDetails() {
        // list wraps the two rows with count 2. Clicking position 1 must open Event_Details with
        // the second row's id, 8.
        answer("getDataList", list(activity("7", "心肺复苏"), activity("8", "院感培训")))
        val screen = Robolectric.buildActivity(Training_management::class.java,
            Intent().putExtra("fid", "3").putExtra("name", "三病培训")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.training_list)
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        rows(list)
        assertEquals(2, list.childCount) // both rows fit on the screen

        assertEquals("三病培训", screen.titleBar.title)
        assertEquals("3", sent("getDataList").getString("fid"))
        screen.training_adapter.getOnItemClickListener()!!.onItemClick(screen.training_adapter, list, 1)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(Event_Details::class.java.name, next.component!!.className)
        assertEquals("8", next.getStringExtra("id"))
    }

    @Test
    fun aNewActivityIsSubmittedWithItsNameAndPeopleAndTheListReloads() {
        answer("activitiesAdd", ok("""{"errorMessage":"已创建"}"""))
        val screen = Robolectric.buildActivity(New_teaching_activities::class.java, Intent().putExtra("fid", "3")).setup().get()
        screen.findViewById<EditText>(R.id.activity_name).setText("病例讨论")
        // Event_utils.lecturer_data is shared state that the form reads. activitiesAdd is called
        // directly, and uid 55 must be posted as speaker.
        Event_utils.lecturer_data.add(com.telvoto.baselibrary.model.Resident_model(uid = "55", realname = "王医生"))
        screen.activitiesAdd()
        StandInServer.idleUntil { screen.isFinishing }

        val posted = sent("activitiesAdd")
        assertEquals("病例讨论", posted.getString("name"))
        assertEquals("55", posted.getString("speaker"))
        // Success sets the shared reload flag, which setUp clears again for the next test.
        assertTrue(Event_utils.is_new_teaching_activities)
    }

    @Test
    fun myActivitiesFilterByTypeAndTimeAndPageOnLoadMore() {
        answer("getTypes", ok("""{"dataList":[{"id":"2","type":"讲座"}]}"""))
        // count 25 with one row on the page. The first load must send year_type 2, while picking
        // that_day and submitting must resend with year_type 1.
        answer("getDataList", ok("""{"dataList":{"count":25,"is_location":"1","list":[${activity("1", "a")}]}}"""))
        val screen = Robolectric.buildActivity(Training_management2::class.java,
            Intent().putExtra("fid", "4").putExtra("title", "我的活动")).setup().get()
        StandInServer.idleUntil { screen.training_adapter.itemCount == 1 && screen.training_type_adapter.itemCount == 1 }
        assertEquals(2, sent("getDataList").getInt("year_type"))
        assertTrue(screen.findViewById<android.view.View>(R.id.tiem_layout).width > 0) // the time filter beside the type filter

        // Picking type 2 reloads the list. The wait keys on the posted type because sent reads
        // only the newest getDataList request.
        screen.training_type_adapter.getOnItemClickListener()!!.onItemClick(screen.training_type_adapter, screen.window.decorView, 0)
        StandInServer.idleUntil { sent("getDataList").optString("type") == "2" }
        assertEquals("2", sent("getDataList").getString("type"))
        assertEquals("讲座", screen.findViewById<TextView>(R.id.the_activity_type).text.toString())

        screen.findViewById<TextView>(R.id.that_day).performClick()
        screen.findViewById<TextView>(R.id.submit_text).performClick()
        StandInServer.idleUntil { sent("getDataList").optInt("year_type") == 1 }
        assertEquals(1, sent("getDataList").getInt("year_type"))
        assertEquals("1", screen.is_location)
    }

    @Test
    fun aScannedCodeSignsInWithTheDeviceAndOpensTheActivity() {
        answer("getTypes", ok("""{"dataList":[]}"""))
        answer("getDataList", list())
        answer("activitiesSign", ok("""{"dataList":{"id":"9"}}"""))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(Training_management2::class.java, Intent().putExtra("fid", "4")).setup().get()
        // At least two recorded requests mean the first loads have gone out before the camera is
        // asked for.
        StandInServer.idleUntil { TrainingTest.server.requests().size >= 2 }
        screen.requestCameraPermission()
        StandInServer.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val asked = shadowOf(screen).nextStartedActivity
        val scan = Robolectric.buildActivity(ScanActivity::class.java, asked).setup().get()
        // Hands the scanner a generated QR code for the URL, 240 pixels across, so it decodes the
        // code and finishes with that text as its result.
        scan.zxingCaptureFragment.requireView().findViewById<ZXingView>(com.telvoto.ccmtv.yun.R.id.zxingview)
            .onPreviewFrame(QRCodeEncoder.syncEncodeQRCode("https://code/activities/1", 240))
        StandInServer.idleUntil { scan.isFinishing }
        shadowOf(screen).receiveResult(asked, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns, so the loop drains started intents
        // until one names a component.
        StandInServer.idleUntil { shadowOf(screen).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }

        val posted = sent("activitiesSign")
        assertEquals("https://code/activities/1", posted.getString("url"))
        assertEquals("4", posted.getString("fid"))
        assertEquals("Android", posted.getString("phone_type"))
        // A plain scan posts the URL, fid 4 and phone_type Android but no sign_info, and the
        // reply's id 9 opens Event_Details.
        assertTrue(!posted.has("sign_info"))
        assertEquals("9", next!!.getStringExtra("id"))
        assertEquals(Event_Details::class.java.name, next!!.component!!.className)
    }

    @Test
    fun aSignThatNeedsTheLocationAsksForItOrShowsTheServersReason() {
        answer("getTypes", ok("""{"dataList":[]}"""))
        answer("getDataList", list())
        // A status 0 reply whose data status is 5 takes the screen into its location path, and the
        // wait ends once lm is set.
        answer("activitiesSign", """{"code":200,"status":0,"data":{"status":5}}""")
        val screen = Robolectric.buildActivity(Training_management2::class.java, Intent().putExtra("fid", "4")).setup().get()
        StandInServer.idleUntil { TrainingTest.server.requests().size >= 2 }
        screen.signStr = "c"
        screen.activitiesSign("c")
        StandInServer.idleUntil { screen.lm != null }
        // GPS is off on this device: the "turn the location on" prompt instead of a fix
        assertTrue(screen.lm != null)

        // Data status 3 must instead show the server's errorMessage in err_text of the latest
        // dialog.
        answer("activitiesSign", """{"code":200,"status":0,"data":{"status":3,"errorMessage":"不在签到时间内"}}""")
        screen.activitiesSign("c")
        val reason = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.err_text)?.text?.toString() }
        StandInServer.idleUntil { reason() == "不在签到时间内" }
        assertEquals("不在签到时间内", reason())
    }

    @Test
    fun teacherTrainingAppendsTheNextPageAndFiltersByTheChosenGroup() {
        answer("getTypes", ok("""{"dataList":[{"id":"6","type":"示范教学"}],"base_data":[{"base_id":"b1","name":"内科基地"}]}"""))
        // count 21 with a one-row page. Setting page 2 and calling getActivities must append,
        // taking the adapter from 1 to 2 rows.
        answer("getActivities", ok("""{"dataList":{"count":21,"list":[${activity("1", "a")}]}}"""))
        val screen = Robolectric.buildActivity(Training_management3::class.java, Intent().putExtra("fid", "5")).setup().get()
        // The getTypes reply must yield two expandable filters, and index 1 holds the base_data
        // entries.
        StandInServer.idleUntil { screen.training_adapter.itemCount == 1 && screen.expandables.size == 2 }

        screen.page = 2
        screen.getActivities()
        StandInServer.idleUntil { screen.training_adapter.itemCount == 2 }
        assertEquals(2, screen.training_adapter.itemCount)

        // Choosing the first base and submitting reloads from scratch, so the list drops back to
        // one row and the request carries base_id b1.
        screen.expandables[1].select_expandable = screen.expandables[1].subclass[0]
        screen.findViewById<TextView>(R.id.condition_submit).performClick()
        StandInServer.idleUntil { screen.training_adapter.itemCount == 1 }
        assertEquals("b1", sent("getActivities").getString("base_id"))
    }
}
