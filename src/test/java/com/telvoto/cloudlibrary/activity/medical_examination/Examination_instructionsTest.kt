/*
 * Drives the exam-entry screens under Robolectric. A list row opens Examination_instructions with
 * the paper id, and its start layout leads to Formal_examination2: a formal paper gets a cheat
 * check first, an exercise does not. Each test registers JSON replies per interface name with
 * StandInServer.answer, builds the activity, and steps the main looper until the screen shows the
 * reply. It then reads the requests recorded on StandInServer.server to check what was sent. Any
 * click that a fast-click guard could swallow is preceded by clickLater. The face tests start from
 * faceExam, and the last two tests repeat the row path and the calendar reminder on the Colleage_
 * screens.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.Manifest
import android.content.Intent
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import com.telvoto.baselibrary.dialog.FaceCompareDialog
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.CalendarStandIn
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_Examination_instructions
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_My_exams_Fragment
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_My_exams_LearningTaskActivity
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Examination_instructionsTest {

    companion object {
        /** The fast-click guards keep the last click time across tests: each click's clock stands further ahead. */
        private var ahead = 0L
    }

    /**
     * Moves the main looper's clock up to the next minute mark kept in ahead, so the next click
     * lands a full minute after any click a guard has recorded, in this test or an earlier one.
     */
    private fun clickLater() {
        ahead += 60_000
        // Worked case: with uptime at 100 ms and ahead just raised to 60 000, this idles 59 900 ms
        // and runs any work posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ahead - SystemClock.uptimeMillis()))
    }

    /**
     * Builds the getExamDetails207 reply for paper P5, with exercise placed in is_exercise.
     * face_recognition is "0", so no face step runs unless a test rewrites this exact text, as
     * faceExam does with a string replace.
     */
    private fun details(exercise: String) = """{"status":1,"minSimilarityScore":80,"radar_show":"0","face_recognition":"0",
        "data":{"pid":"P5","paper_name":"院感考试","paper_descrip":"闭卷","paper_time":"2024-05-01 08:00至2024-06-01 08:00","paper_mins":"30",
        "total_score":"100","remain_num":"2","code":1,"is_exercise":"$exercise","question_list":[{"type_name":"单选题","type_detail":"每题2分"}],"exam_history":[]}}"""

    @Before
    fun setUp() {
        // The server is reached through the StandInServer object and outlives a single test, so
        // earlier answers and recorded requests are cleared first.
        StandInServer.server.clear()
        Utils.saveUid("1001")
        // By default the baseline photo query finds a photo. faceExam overrides this with an empty
        // data object.
        StandInServer.answer("CERTIFBASEPHOTO", """{"code":200,"data":{"photo":"http://127.0.0.1/p.jpg"}}""")
        // Default cheat-check reply: inner status 101 with remain "3". The formal-paper test
        // expects that 3 to come out as the Unlock extra.
        StandInServer.answer("checkCheat", """{"status":1,"data":{"status":101,"remain":"3"}}""")
        // Granted up front so no permission prompt interrupts the start flow. The face-capture
        // test denies CAMERA again to reach the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun myExamsRowOpensTheInstructions() {
        // A one-row list reply. The row's number label is built from pid, so it reads 编号：P5.
        StandInServer.answer("getPaperList", """{"status":1,"data":[{"paper_name":"院感考试","pid":"P5","show_type":"0","score_status":"1",
            "exam_score":"90","is_exercise":"0","is_cheat":"0","score_show":"1","status":"1"}]}""")
        val activity = Robolectric.buildActivity(My_exams_LearningTaskActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The list loads after setup, so the looper is stepped until the adapter holds the row.
        StandInServer.idleUntil { recycler.adapter!!.itemCount > 0 }
        // RecyclerView creates no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("编号：P5", row.findViewById<TextView>(R.id.examination_number).text.toString())
        // Without moving the clock, this click could fall inside a guard window left by an earlier
        // test and start nothing.
        clickLater()
        row.performClick()
        // nextStartedActivity takes the intent off the queue, so each started screen can be read
        // only once.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Examination_instructions::class.java.name, next.component!!.className)
        assertEquals("P5", next.getStringExtra("my_exams_id"))
    }

    /**
     * Opens the instructions for P5 with the given is_exercise flag, waits for the paper name,
     * presses start and returns the started intent. The wait allows up to 15 seconds of looper
     * time for the requests made between the press and the start. peekNextStartedActivity leaves
     * the intent queued, so the last line can still take it.
     */
    private fun startExam(exercise: String): Intent {
        StandInServer.answer("getExamDetails207", details(exercise))
        val intent = Intent(RuntimeEnvironment.getApplication(), Examination_instructions::class.java).putExtra("my_exams_id", "P5")
        val activity = Robolectric.buildActivity(Examination_instructions::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.examination_instructions_name)
        // Waiting for the name makes sure the details reply has been applied before the press.
        StandInServer.idleUntil { name.text.isNotEmpty() }
        assertEquals("院感考试", name.text.toString())
        clickLater()
        activity.findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).performClick()
        StandInServer.idleUntil(15_000) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aFormalPaperChecksCheatingBeforeTheExam() {
        // A formal paper (is_exercise "0") must send checkCheat with the paper id before
        // Formal_examination2 opens. Lock, is_Lock and Unlock carry what that check produced.
        val next = startExam("0")
        assertEquals(Formal_examination2::class.java.name, next.component!!.className)
        assertEquals("P5", JSONObject(StandInServer.server.last("checkCheat").data).getString("pid"))
        assertEquals("0", next.getStringExtra("Lock"))
        assertEquals("1", next.getStringExtra("is_Lock"))
        assertEquals("3", next.getStringExtra("Unlock"))
    }

    @Test
    fun anExercisePaperOpensTheExamWithoutTheCheatCheck() {
        val next = startExam("1")
        // The default of true makes the test fail if the extra is missing, so an exercise must set
        // it to false explicitly.
        assertFalse(next.getBooleanExtra("is_examination", true))
        assertEquals(null, StandInServer.server.last("checkCheat"))
    }

    /** A paper that asks for face verification before the exam; the centre has no baseline photo, so the old service tells its state. */
    private fun faceExam(): ActivityController<Examination_instructions> {
        // An empty data object means no baseline photo. Each face test then answers
        // getBaseFaceStatus itself: "1" reaches the compare step, while "3" stops at a message.
        StandInServer.answer("CERTIFBASEPHOTO", """{"code":200,"data":{}}""")
        // The replace must match details() text exactly. If it misses, face_recognition stays "0"
        // and the test would not reach any face step.
        StandInServer.answer("getExamDetails207", details("0").replace("\"face_recognition\":\"0\"", "\"face_recognition\":\"1\",\"before_check\":\"1\""))
        val intent = Intent(RuntimeEnvironment.getApplication(), Examination_instructions::class.java).putExtra("my_exams_id", "P5")
        val controller = Robolectric.buildActivity(Examination_instructions::class.java, intent).setup()
        val name = controller.get().findViewById<TextView>(R.id.examination_instructions_name)
        // The extra condition holds the press back until the activity has moved face_code away
        // from "2".
        StandInServer.idleUntil { name.text.isNotEmpty() && controller.get().face_code != "2" }
        clickLater()
        controller.get().findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).performClick()
        // Returns the controller rather than the activity so a caller can drive pause and resume.
        return controller
    }

    @Test
    fun aCapturedFaceThatFailsTheCompareReEnablesTheStart() {
        // With status "1" the press goes on to the face compare dialog rather than stopping at a
        // message.
        StandInServer.answer("getBaseFaceStatus", """{"status":1,"data":{"status":"1"}}""")
        // A front camera, free space on filesDir and the camera feature are all provided here. The
        // refused-photo test leaves out the front camera and ends at the no-front-camera message.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 600_000, 600_000, 600_000)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // CAMERA is denied after setUp granted it, so the first press shows
        // CameraPermissionDialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val activity = faceExam().get()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask is CameraPermissionDialog)
        // Granting before pressing continue lets the dialog's continue path find the permission
        // and open FaceCompareDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ask.findViewById<View>(com.telvoto.baselibrary.R.id.permiss_continue).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog() is FaceCompareDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(com.telvoto.baselibrary.R.id.face_take).performClick()
        // face_take starts a capture for a result. That result is answered with an 8×8 blank
        // bitmap under "data", which the screen then compares.
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        // The blank bitmap is expected to fail the compare, announced by the toast. Up to 8
        // seconds of looper time are allowed.
        StandInServer.idleUntil(8_000) { ShadowToast.getTextOfLatestToast() == "人脸比对未通过" }
        assertEquals("人脸比对未通过", ShadowToast.getTextOfLatestToast())
        // After a failed compare the button reads 开始考试 again and is clickable. The dialog is
        // closed and no cheat check went out, so the exam never opened.
        assertEquals("开始考试", activity.findViewById<TextView>(R.id.examination_instructions_buttpm).text.toString())
        assertTrue(activity.findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, StandInServer.server.last("checkCheat"))

        // Cancelling the capture ("close") re-enables the start without a message.
        val toasts = ShadowToast.shownToastCount()
        // A second click needs the clock moved past the guard again.
        clickLater()
        activity.findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog().isShowing }
        ShadowDialog.getLatestDialog().findViewById<View>(com.telvoto.baselibrary.R.id.face_cancel).performClick()
        // An unchanged toast count shows that cancelling produced no message.
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(activity.findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable)
    }

    @Test
    fun aRefusedBaselinePhotoStopsTheStartAndComingBackChecksItAgain() {
        // Status "3" is a refused baseline photo. The press stops with the re-upload message in
        // dialog_2_text.
        StandInServer.answer("getBaseFaceStatus", """{"status":1,"data":{"status":"3"}}""")
        val controller = faceExam()
        val message = controller.get().findViewById<TextView>(R.id.dialog_2_text)
        assertEquals("您的人脸基准照审核未通过，点击重新上传", message.text.toString())
        // Clearing drops earlier requests, so the wait below sees only what the resume fetches.
        StandInServer.server.clear()
        StandInServer.answer("getBaseFaceStatus", """{"status":1,"data":{"status":"1"}}""")
        // Pause then resume must refetch both the face status and the paper details. The wait
        // needs face_code "1" and a new getExamDetails207 request.
        controller.pause().resume()
        StandInServer.idleUntil { controller.get().face_code == "1" && StandInServer.server.last("getExamDetails207") != null }
        clickLater()
        controller.get().findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).performClick()
        // With status "1" the press now passes the baseline check and stops at the camera step,
        // because this test registered no front camera.
        assertEquals("未检测到前置摄像头", message.text.toString())
    }

    @Test
    fun collegeExamsRowOpensTheCollegeInstructionsWithThePaper() {
        StandInServer.answer("getPaperList", """{"status":1,"data":[{"paper_name":"内科考试","pid":"C7","show_type":"0","score_status":"1",
            "exam_score":"80","is_exercise":"0","is_cheat":"0","score_show":"1","status":"1"}]}""")
        StandInServer.answer("getExamDetails", """{"status":1,"radar_show":"0","minSimilarityScore":80,"data":{"pid":"C7","paper_name":"内科考试","paper_descrip":"闭卷",
            "paper_time":"2024-05-01","paper_mins":"30","total_score":"100","remain_num":"2","code":1,"question_list":[],"exam_history":[]}}""")
        val list = Robolectric.buildActivity(Colleage_My_exams_LearningTaskActivity::class.java).setup().get()
        // The college list is awaited first by its request, then by its adapter.
        StandInServer.idleUntil { StandInServer.server.last("getPaperList") != null }
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerview)
        StandInServer.idleUntil { recycler.adapter!!.itemCount > 0 }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("编号：C7", row.findViewById<TextView>(R.id.examination_number).text.toString())
        row.performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(Colleage_Examination_instructions::class.java.name, next.component!!.className)
        // The started intent is fed straight into the college instructions screen. The pid in its
        // getExamDetails request shows the row passed its paper along.
        val screen = Robolectric.buildActivity(Colleage_Examination_instructions::class.java, next).setup().get()
        StandInServer.idleUntil { screen.findViewById<TextView>(R.id.examination_instructions_name).text.isNotEmpty() }
        assertEquals("C7", JSONObject(StandInServer.server.last("getExamDetails").data).getString("pid"))
        assertEquals("内科考试", screen.findViewById<TextView>(R.id.examination_instructions_name).text.toString())
    }

    @Test
    fun collegeExamNotYetBegunIsAddedToTheCalendarAtItsStart() {
        // paper_time holds a start and an end joined by 至. The reminder should use the part before
        // it.
        StandInServer.answer("getPaperList", """{"status":1,"data":[{"paper_name":"内科考试","pid":"C8","show_type":"0",
            "paper_time":"2024-05-01 12:30至2024-05-01 13:30","msg_title":"内科考试","msg_content":"12:30开考"}]}""")
        // Events written by the app are read back through calendar.rows.
        val calendar = CalendarStandIn.install()
        val list = Robolectric.buildActivity(Colleage_My_exams_LearningTaskActivity::class.java).setup().get()
        (list.findViewById<ViewGroup>(R.id.pager).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        val recycler = list.supportFragmentManager.fragments.filterIsInstance<Colleage_My_exams_Fragment>()
            .single { it.type == 2 }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        StandInServer.idleUntil { recycler.adapter!!.itemCount > 0 }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        // Tapping schedule_layout on the row writes the calendar event.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.schedule_layout).performClick()
        StandInServer.idleUntil { calendar.rows("events").isNotEmpty() }

        // single() fails if the tap wrote more than one event. DTSTART is in epoch milliseconds,
        // formatted in the default time zone to match the start text.
        val start = Date(calendar.rows("events").single().getAsLong(CalendarContract.Events.DTSTART))
        assertEquals("2024-05-01 12:30", SimpleDateFormat("yyyy-MM-dd HH:mm").format(start))
    }
}
