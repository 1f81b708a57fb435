/*
 * Drives the dubbing screen with Robolectric against StandInServer, which is given canned answers
 * for the two endpoints it calls. The activity is opened with an aid extra, and the test waits
 * until the adapter has filled from the server reply. It then checks the request that was sent and
 * the first row shown. Last, it edits a remark through the comment dialog and checks the posted
 * request, the updated row data and that the dialog closed.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecordAudioForVideoActivityTest {

    @Before
    fun setUp() {
        // Resets the server before each test, so the last(...) lookups below only see requests
        // this test makes.
        StandInServer.server.clear()
        // Stores a uid before the activity is built.
        Utils.saveUid("1001")
    }

    @Test
    fun theDubbingScreenListsTheVideosClipsAndSavesARemark() {
        // The reply has status "1" and one clip with id "7". That id is what the remark request at
        // the end must carry.
        StandInServer.answer("getvideodubbing", """{"data":{"status":"1","data":{"video":{"alivid":"v88",
            "aliinfo":{"SecurityToken":"t","AccessKeyId":"k","AccessKeySecret":"s"}},
            "list":[{"id":"7","title":"第一段","remarks":"","atime":"00:12","audiopath":"","videostarttime":"00:05"}]}}}""")
        StandInServer.answer("videorecordingremarks", """{"data":{"status":"1","data":{}}}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordAudioForVideoActivity::class.java)
            .putExtra(RecordAudioForVideoActivity.AID_KEY, "88")
        // setup() returns before the server's answer is applied to the adapter, so the next line
        // polls until rows arrive.
        val screen = Robolectric.buildActivity(RecordAudioForVideoActivity::class.java, intent).setup().get()
        StandInServer.idleUntil { screen.mAdapter.data.isNotEmpty() }

        // The aid passed in as an intent extra must reach the getvideodubbing request body.
        assertEquals("88", JSONObject(StandInServer.server.last("getvideodubbing").data).getString("aid"))
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1600)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("第一段", row.findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals("00:12", row.findViewById<TextView>(R.id.item_tv_totalTime).text.toString())

        // Tapping the comment field opens a dialog. android.R.id.edit is its text field, and
        // button1 is its positive button.
        row.findViewById<TextView>(R.id.item_tv_comment).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(android.R.id.edit).setText("开头")
        dialog.findViewById<TextView>(android.R.id.button1).performClick()
        // The remark only reaches the adapter after the server answers, so the test polls rather
        // than asserting at once.
        StandInServer.idleUntil { screen.mAdapter.data[0].remarks == "开头" }

        val sent = JSONObject(StandInServer.server.last("videorecordingremarks").data)
        assertEquals("7", sent.getString("id"))
        assertEquals("开头", sent.getString("remarks"))
        assertEquals(false, dialog.isShowing)
    }
}
