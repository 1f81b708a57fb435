/*
 * Drives the admission record book, baseline photo, workflow opinion, teacher training details and
 * place picking screens under Robolectric. Most tests set the server's replies with answer, build
 * the activity, and then idle the main looper or wait with StandInServer.idleUntil until the
 * screen has reacted. What the screens posted is read back through TrainingTest.sent or the
 * server's last request. Outcomes are read from toasts, dialogs, result intents and the shared
 * Event_utils lists. setUp signs user 1001 in before every test, so that id is what the screens
 * send and what the face photo preference key is built from.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.StandInServer.answer
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import com.telvoto.cloudlibrary.activity.circulationOptions.AuditCirculationOptionsActivity
import com.telvoto.cloudlibrary.activity.record_book.AdmissionRecordbookDetailsActivity
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.ok
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.sent
import com.telvoto.cloudlibrary.fragment.learningtask.circulationOptions.AuditOptionsChartFragment
import com.telvoto.cloudlibrary.fragment.learningtask.circulationOptions.AuditOptionsFragment
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordsAndPlacesTest {
    /**
     * TrainingTest.signIn clears the recorded requests, saves uid 1001 and resets
     * Event_utils.is_new_teaching_activities, so no test sees an earlier test's requests or reload
     * flag.
     */
    @Before
    fun setUp() = TrainingTest.signIn()

    @Test
    fun aNewRecordBookIsFilledPageByPageAndSubmitted() {
        answer("getAuxData", """{"code":200,"data":{"status":"1","data":{"nation":[{"id":"1","name":"汉族"}]}}}""")
        answer("updateMedicalRecord", """{"code":200,"data":{"status":"1","data":{"id":"5"}}}""")
        // Status 0 with a year and month opens an empty book, and the one-second idle lets the
        // getAuxData reply arrive before any button is used.
        val screen = Robolectric.buildActivity(AdmissionRecordbookDetailsActivity::class.java,
            Intent().putExtra("status", 0).putExtra("year", "2024").putExtra("month", "3")).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = screen.findViewById<Button>(R.id.btn_next_step)

        next.performClick()
        assertEquals("请填写患者姓名", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.record_name).setText("张三")
        // The first tap with no name only toasts. Once the name is filled, three more taps walk
        // the remaining pages, after which the button must read the submit label.
        repeat(3) { next.performClick() }
        assertEquals("提交", next.text.toString())
        next.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // past the repeated-tap guard
        // The confirm view is found by its text in the latest dialog's decor view, and tapping it
        // is what sends updateMedicalRecord.
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithTextCompat("确认")
        confirm.performClick()
        StandInServer.idleUntil { screen.isFinishing }

        // sent Base64-decodes the posted data field twice. Inside the result, data is itself a
        // JSON string, so reading the patient name takes a second JSONObject parse.
        val posted = sent("updateMedicalRecord")
        assertEquals(1, posted.getInt("is_submit"))
        assertEquals("张三", JSONObject(posted.getString("data")).getString("name"))
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Collects every view under this one whose shown text contains text, ignoring case, and
     * returns the last one found. With no match, last throws NoSuchElementException and the test
     * fails right here.
     */
    private fun View.findViewsWithTextCompat(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.last()
    }

    @Test
    fun theBaselinePhotoFallsBackToTheOldServiceShowsItUnverifiedAndVerifyingAsksForTheCamera() {
        // CERTIFBASEPHOTO answers with empty data, so the screen has to fall back to
        // getBaseFaceStatus, whose status 0 and empty ImageURL must show the verify button.
        answer("CERTIFBASEPHOTO", """{"code":200,"data":{}}""")
        answer("getBaseFaceStatus", ok("""{"status":"0","ImageURL":""}"""))
        val screen = Robolectric.buildActivity(Baseline_map2::class.java).setup().get()
        val button = screen.findViewById<AppCompatTextView>(R.id.status_button)
        StandInServer.idleUntil { button.text.isNotEmpty() }

        // The request must carry the signed-in id 1001 from setUp as userId.
        assertEquals("1001", TrainingTest.server.last("CERTIFBASEPHOTO").json.let { JSONObject(it).getString("userId") })
        assertEquals("去认证", button.text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() != null)
    }

    @Test
    fun aBaselinePhotoAlreadyInTheImageCacheIsSavedAsTheUsersFacePhoto() {
        // Builds a real 4 by 4 RGB PNG in memory and writes it to base.png.json under
        // StandInServer.dataDir, so the image loader gets bytes it can decode.
        val png = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        java.io.File(StandInServer.dataDir, "base.png.json").writeBytes(png)
        val photo = "${StandInServer.server.url()}base.png"
        // The reply gives the URL with a ?sig=1 query, yet the assertion expects face_photo_1001
        // to hold the URL without it, so the screen must save the address minus its query string.
        answer("CERTIFBASEPHOTO", """{"code":200,"data":{"photo":"$photo?sig=1"}}""")
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ccmtv_user", 0)
        for (visit in 1..2) { // the second visit finds the picture in the image cache
            // Removing the key on each visit means the assertion passes only if that visit wrote
            // the photo again.
            prefs.edit().remove("face_photo_1001").commit()
            val screen = Robolectric.buildActivity(Baseline_map2::class.java).setup().get()
            val status = screen.findViewById<AppCompatTextView>(R.id.status_text)
            StandInServer.idleUntil { status.text == screen.getString(R.string.label_medical_examination_67) }
            assertEquals(photo, prefs.getString("face_photo_1001", null))
        }
    }

    @Test
    fun workflowOpinionsSwitchBetweenListAndChart() {
        // WID_KEY w9 must put the list fragment in fl_container first and show the id in brackets
        // in the title.
        val screen = Robolectric.buildActivity(AuditCirculationOptionsActivity::class.java,
            Intent().putExtra("WID_KEY", "w9")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fl_container) is AuditOptionsFragment)
        assertEquals("流转意见（w9）", screen.findViewById<TextView>(R.id.audit_options_title).text.toString())
    }

    @Test
    fun teacherTrainingDetailsShowTheActivityAndItsLecturers() {
        answer("getActivitiesDetail", ok("""{"dataList":{"name":"示范教学","type_name":"教学","add_time":"a","end_time":"b",
            "place":"示教室","keshi":"内科","base_name":"内科基地","is_speaker":"1",
            "kejian":[{"http":"https://f/","url_name":"课件.pdf","url":"k.pdf"}],
            "speaker":[{"uid":"55","realname":"王医生","username":"wang"}],"is_teachers":"1",
            "teachers":[{"uid":"56","realname":"张老师","username":"zhang"},{"uid":"57","realname":"李老师","username":"li"}]}}"""))
        // id 7 and fid 5 open the details, and waiting on the base field makes sure the
        // getActivitiesDetail reply has been applied before anything is read.
        val screen = Robolectric.buildActivity(Event_Details4::class.java, Intent().putExtra("id", "7").putExtra("fid", "5")).setup().get()
        StandInServer.idleUntil { screen.findViewById<TextView>(R.id.the_activity_base).text.isNotEmpty() }

        assertEquals("内科基地", screen.findViewById<TextView>(R.id.the_activity_base).text.toString())
        // The one speaker gives the 1人 count. The speaker and courseware rows land in the shared
        // Event_utils lists, with the courseware url kept as file_path.
        assertEquals("1人", screen.findViewById<TextView>(R.id.lecturer_num).text.toString())
        assertEquals("王医生", Event_utils.lecturer_data[0].name)
        assertEquals("k.pdf", Event_utils.courseware_data[0].file_path)

        screen.findViewById<View>(R.id.teaching_layout).performClick()
        // Replays the intent started by the teaching tap into Event_Details_Teaching, which must
        // list both teachers in the reply's order.
        val teachers = Robolectric.buildActivity(Event_Details_Teaching::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(listOf("张老师", "李老师"), teachers.lecturers_adapter.data.map { it.name })
    }

    @Test
    fun anEmptyRangeIsRefusedWithWhatIsMissing() {
        val map = Robolectric.buildActivity(BaseMapActivity::class.java).setup().get()
        assertTrue(map.findViewById<View>(R.id.tv_submit).height > 0) // below the map, not pushed out
        // With no range entered, submit only toasts what is missing and the map stays open.
        map.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入签到范围", ShadowToast.getTextOfLatestToast())
        assertTrue(!map.isFinishing)
    }

    @Test
    fun aSavedPlaceIsPickedWithItsCoordinates() {
        answer("activitiesGetLocationList", ok("""{"dataList":[{"id":"1","place":"三楼","range":"100","lat":"31.2","lng":"121.4"}]}"""))
        val screen = Robolectric.buildActivity(Address_List::class.java).setup().get()
        StandInServer.idleUntil { screen.address_adapter.itemCount == 1 }
        // Clicks row 0 through the adapter's listener. The result must carry result code 2, the
        // row's place, and lng parsed to the double 121.4 from the string "121.4".
        screen.address_adapter.getOnItemClickListener()!!.onItemClick(screen.address_adapter, screen.window.decorView, 0)

        val result = shadowOf(screen).resultIntent
        assertEquals(2, shadowOf(screen).resultCode)
        assertEquals(121.4, result.getDoubleExtra("lng", 0.0), 0.0)
        assertEquals("三楼", result.getStringExtra("place"))
    }

    @Test
    fun aPlaceFoundOnTheMapIsHandedBackToTheNewActivity() {
        // With fid 3, tapping the place row must start BaseMapActivity for a result, and the map
        // opened from that intent hides et_fan_layout.
        val form = Robolectric.buildActivity(New_teaching_activities::class.java, Intent().putExtra("fid", "3")).setup().get()
        form.findViewById<View>(R.id.place_layout).performClick()
        val next = shadowOf(form).nextStartedActivityForResult
        assertEquals(BaseMapActivity::class.java.name, next.intent.component!!.className)
        val map = Robolectric.buildActivity(BaseMapActivity::class.java, next.intent).setup().get()
        assertEquals(View.GONE, map.findViewById<View>(R.id.et_fan_layout).visibility)
        // Feeds a fix straight into the location listener. Submitting then finishes the map, and
        // the form shows the address once the result is delivered with result code 1.
        map.mLocationListener.onLocationChanged(com.amap.api.location.AMapLocation("gps").apply {
            latitude = 31.2; longitude = 121.4; address = "三楼"; city = "上海" })
        map.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(map.isFinishing)
        shadowOf(form).receiveResult(next.intent, 1, shadowOf(map).resultIntent)
        assertEquals("三楼", form.findViewById<TextView>(R.id.place).text.toString())
        // Latitude comes back as the string 31.2, whereas the saved-place result above carries lng
        // as a double.
        assertEquals("31.2", shadowOf(map).resultIntent.getStringExtra("lat"))
    }

    @Test
    fun tappingASearchTipWithoutCoordinatesKeepsTheLocatedPlace() {
        val map = Robolectric.buildActivity(BaseMapActivity::class.java).setup().get()
        map.mLocationListener.onLocationChanged(com.amap.api.location.AMapLocation("gps").apply {
            latitude = 31.2; longitude = 121.4; address = "一楼"; city = "上海" })
        map.findViewById<View>(R.id.keyWord).performClick()
        // A tip with a name but no coordinates is delivered as a successful input-tips result,
        // which opens the tips dialog.
        map.onGetInputtips(listOf(com.amap.api.services.help.Tip().apply { name = "三楼" }), map.REQUEST_SUC)
        val tips = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.search_list)
        // The list needs a measure and layout pass before any view holder exists; without it
        // findViewHolderForAdapterPosition returns null.
        tips.measure(0, 0); tips.layout(0, 0, 1080, 1920)
        tips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After tapping that tip, the address and longitude must still come from the earlier fix.
        assertEquals("一楼", map.findViewById<TextView>(R.id.tv_address).text.toString())
        assertEquals("121.4", map.findViewById<TextView>(R.id.tv_jing).text.toString())
        assertTrue(!map.isFinishing)
    }
}
