/*
 * Drives the feedback screens under Robolectric against StandInServer, which is given a canned
 * JSON answer for each action name before a screen is built and records every request so the test
 * can read back what was sent. Each test builds an activity, waits with StandInServer.idleUntil
 * until the loaded data shows in the views, then checks both the rendered rows and the request
 * bodies. When a screen opens another, the test takes the intent the first activity started and
 * builds the next activity from it. setUp empties the recorded requests and saves one uid, so
 * every test starts from no requests and the same logged-in user.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Robolectric simulates the activities, toasts and main looper on the JVM, so each screen runs
 * without a device.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * This is the same server object that StandInServer.answer configures. setUp clears it so
     * last() and the null check in the refusal test only see requests from the running test.
     */
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        // The uid is saved before any screen is built, so every request in a test is made as the
        // same user.
        Utils.saveUid("1001")
        // Idling the main looper for two seconds also moves the simulated clock forward, so the
        // first performClick in a test is not taken as a repeat tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the double-tap guard
    }

    /**
     * Forcing a measure and a layout on a 1080 by 1920 area binds the rows first, because
     * findViewHolderForAdapterPosition only finds holders that have been laid out. If the row is
     * still missing, the !! fails the test at once.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The three answers chain together: the type list, the questions of the first type, and the
     * answer to one question. The getFeedbackLists answer has one group holding one question, so
     * the list shows 2 rows, with the group at 0 and its question at 1.
     */
    @Test
    fun typesAndQuestionsLoadAndAQuestionOpensItsAnswer() {
        StandInServer.answer("getFeedback", """{"data":{"data":[{"id":"7","name":"常见问题"},{"id":"8","name":"账号"}]}}""")
        StandInServer.answer("getFeedbackLists", """{"data":{"data":[{"id":"70","name":"登录","show":"1","open":"1",
            "problem":[{"id":"701","name":"忘记密码"}]}]}}""")
        StandInServer.answer("getFeedbackDetails", """{"data":{"data":{"name":"忘记密码","remark":"<p>点找回密码</p>"}}}""")
        val main = Robolectric.buildActivity(Feedback_Main::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.listView)
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        // The question list is requested for the first type, id 7, not for the second type, id 8.
        assertEquals("7", JSONObject(server.last("getFeedbackLists").data).getString("id"))
        assertEquals("登录", row(list, 0).findViewById<TextView>(R.id.item_name).text.toString())
        row(list, 1).performClick()

        // The detail screen is built from the intent that the click on row 1 started, so it gets
        // whatever extras that click put there.
        val answer = Robolectric.buildActivity(Feedback_details::class.java, shadowOf(main).nextStartedActivity).setup().get()
        StandInServer.idleUntil { answer.findViewById<TextView>(R.id.title_text).text.isNotEmpty() }
        // The detail request carries the question's id 701, and the title is taken from the name
        // in the answer.
        assertEquals("701", JSONObject(server.last("getFeedbackDetails").data).getString("id"))
        assertEquals("忘记密码", answer.findViewById<TextView>(R.id.title_text).text.toString())
    }

    /**
     * Here the detail screen is reached through its ARouter path rather than an explicit intent.
     * The test checks that the id extra lands in arout_id and is the id that gets sent.
     */
    @Test
    fun theAnswerRouteFillsItsIdFromTheRouter() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Navigating from a plain activity records the started intent on that activity's shadow,
        // and the detail screen is built from that intent.
        ARouter.getInstance().build("/ccmtv/feedback_details").withString("id", "9").withString("title", "考试须知").navigation(from)
        // The answer is set after navigation but before the detail screen is built, because
        // building the screen is the first point where the request can be made.
        StandInServer.answer("getFeedbackDetails", """{"data":{"data":{"name":"考试须知","remark":""}}}""")
        val answer = Robolectric.buildActivity(Feedback_details::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The wait is only for the request to be recorded, not for any view to change.
        StandInServer.idleUntil { server.last("getFeedbackDetails") != null }
        assertEquals("9", answer.arout_id)
        assertEquals("9", JSONObject(server.last("getFeedbackDetails").data).getString("id"))
    }

    /**
     * Submitting feedback takes a body, a phone number, a photo and a chosen system, and the test
     * checks that the request carries all of them.
     */
    @Test
    fun newFeedbackIsUploadedWithItsPhotoAndSystem() {
        StandInServer.answer("getUserSystemList", """{"data":{"data":[{"system_id":"3","system_name":"内科"}]}}""")
        StandInServer.answer("feedBack", """{"data":{"errorMessage":"提交成功"}}""")
        val screen = Robolectric.buildActivity(MyYjfkActivity::class.java).setup().get()
        // x_list holds the screen's loaded system list, so the test waits for it to fill before
        // checking that the system row is visible.
        StandInServer.idleUntil { screen.x_list.isNotEmpty() }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.systemlayout).visibility)
        screen.findViewById<EditText>(R.id.edit_body).setText("视频打不开")
        screen.findViewById<EditText>(R.id.phone).setText("13800000000")
        // A three-byte temp file is enough, because the test only checks that it is sent as a file
        // part, not what it contains.
        val photo = File.createTempFile("shot", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        screen.training_type_adapter.addData(0, PhotoInfo().apply { photoPath = photo.path }) // the gallery's pick
        // This first submit has a body, a phone and a photo but no system chosen, so it has to
        // stop at the label_feedback_37 toast.
        screen.findViewById<TextView>(R.id.submit_view).performClick()
        assertEquals(screen.getString(R.string.label_feedback_37), ShadowToast.getTextOfLatestToast())
        // The system is read from the x_type text. Here 内科 matches system_id 3 in the loaded list,
        // and the request must carry that id.
        screen.findViewById<TextView>(R.id.x_type).text = "内科" // the picker's choice
        screen.findViewById<TextView>(R.id.submit_view).performClick()
        // The screen finishes after a successful upload, so isFinishing marks the moment the
        // request has completed.
        StandInServer.idleUntil { screen.isFinishing }
        val sent = JSONObject(server.last("feedBack").data)
        // The first file part of the upload is named fileSourceAll_0.
        assertEquals("fileSourceAll_0", server.last("feedBack").files[0].field)
        assertEquals("视频打不开", sent.getString("content"))
        assertEquals("3", sent.getString("system_id"))
        // The errorMessage from the server's answer is shown as the toast, even though the answer
        // is a success.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackWithoutAPhoneOrAPhotoIsRefused() {
        val screen = Robolectric.buildActivity(MyYjfkActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.edit_body).setText("建议")
        screen.findViewById<TextView>(R.id.submit_view).performClick()
        assertEquals(screen.getString(R.string.label_feedback_10), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.phone).setText("13800000000")
        screen.findViewById<TextView>(R.id.submit_view).performClick()
        assertEquals(screen.getString(R.string.label_feedback_11), ShadowToast.getTextOfLatestToast())
        // assertNull proves no feedBack request was recorded by either refused submit, which
        // relies on the clear in setUp.
        assertNull(server.last("feedBack"))
    }

    @Test
    fun myFeedbackShowsEachWithItsReplyOrTheEmptyMessage() {
        // The expected reply line contains doctor, which is both the saved account name and the
        // item's username.
        Utils.saveAccount("doctor")
        StandInServer.answer("myRefundList", """{"data":{"data":[{"content":"视频卡顿","create_time":"2026-12-01","username":"doctor",
            "reply":{"uid":"1","content":"已修复"},"imgsurl":["http://127.0.0.1/a.jpg"]}]}}""")
        val mine = Robolectric.buildActivity(My_feedback::class.java).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.listView)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }
        val item = row(list, 0)
        assertEquals("视频卡顿", item.findViewById<TextView>(R.id._item_title).text.toString())
        assertEquals("客服回复doctor：已修复", item.findViewById<TextView>(R.id._item_reply).text.toString())
        // One image url in imgsurl gives the nested grid a single cell.
        assertEquals(1, item.findViewById<RecyclerView>(R.id._item_gridview).adapter!!.itemCount)

        // The second screen is built after the answer is swapped to an empty array, so its load
        // ends with emptyView shown.
        StandInServer.answer("myRefundList", """{"data":{"data":[]}}""")
        val none = Robolectric.buildActivity(My_feedback::class.java).setup().get()
        StandInServer.idleUntil { none.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.emptyView).visibility)
    }
}
