/*
 * Checks the task detail screen. The getTaskInfo reply set in setUp fills the title, description,
 * a header list, the study items and the uploaded files, while the expired extra decides whether a
 * file row offers deletion. The delete test taps a file's delete button and confirms the alert. It
 * then expects a taskUploadDelete request followed by a fresh getTaskInfo, whose empty upload_list
 * clears the file list.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TaskDetailActivityTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        // One reply serves both tests. total_num 2 and finish_num 1 become the header row 1个(共2个),
        // and the single upload row carries id 7, which the delete request must send.
        StandInServer.answer("getTaskInfo", """{"status":1,"data":{"hosid":"1",
            "task_info":{"tasktitle":"院感培训","description":"看完两个视频","time":"05-01至06-01","task_type_id":"3","sign_num":"2",
              "total_num":"2","finish_num":"1","breakpoint":"1"},
            "video_info":[{"aid":"501","title":"手卫生","picurl":"","is_show":"1","status":"","task_status_new":"已学完","complete_status":"1",
              "id":"9","cid":"1","test_percentage_str":"80%"}],
            "upload_list":[{"id":"7","filename":"心得.docx","addtime":"05-02","imgurl":""}]}}""")
    }

    /**
     * Lays the list out on a 1080 × 1920 area so its view holders are bound. Without this,
     * position lookups return null.
     */
    private fun rows(activity: TaskDetailActivity, id: Int): RecyclerView {
        val recycler = activity.findViewById<RecyclerView>(id)
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    @Test
    fun showsTheTaskHeaderItemsAndUploadedFiles() {
        // With expired "1", the file row's delete button stays hidden, as checked at the end of
        // this test.
        val intent = Intent().putExtra("taskid", "31").putExtra("cid", "1").putExtra("expired", "1").putExtra("ongoing", "1")
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        StandInServer.idleUntil { activity.findViewById<TextView>(R.id.task_detail_title).text.isNotEmpty() }

        // The detail sends its taskid extra 31 as tid.
        assertEquals("31", JSONObject(StandInServer.server.last("getTaskInfo").data).getString("tid"))
        assertEquals("看完两个视频", activity.findViewById<TextView>(R.id.task_detail_description).text.toString())
        val top = rows(activity, R.id.task_detail_top)
        assertEquals(5, top.adapter!!.itemCount)
        assertEquals("1个(共2个)", top.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.task_name).text.toString())
        val item = rows(activity, R.id.task_detail_items).findViewHolderForAdapterPosition(0)!!.itemView
        // An item with complete_status "1" shows the view label, and test_percentage_str is shown
        // unchanged.
        assertEquals("查看", item.findViewById<TextView>(R.id.task_status_image).text.toString())
        assertEquals("80%", item.findViewById<TextView>(R.id.test_percentage).text.toString())
        val file = rows(activity, R.id.task_detail_files).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("心得.docx", file.findViewById<TextView>(R.id.task_image_title_2).text.toString())
        assertEquals(View.GONE, file.findViewById<View>(R.id.task_detail_delete_2).visibility)
    }

    @Test
    fun anUploadedFileIsDeletedOnceConfirmedAndTheTaskReloads() {
        // expired "2" leaves the delete button visible so it can be tapped.
        val intent = Intent().putExtra("taskid", "31").putExtra("cid", "1").putExtra("expired", "2").putExtra("ongoing", "1")
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        val files = activity.findViewById<RecyclerView>(R.id.task_detail_files)
        StandInServer.idleUntil { files.adapter!!.itemCount > 0 }
        rows(activity, R.id.task_detail_files).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.task_detail_delete_2).performClick()
        // Both replies are set after the tap but before the confirm. The test relies on no request
        // leaving until the positive button is pressed. The second getTaskInfo reply replaces the
        // first for the reload.
        StandInServer.answer("taskUploadDelete", """{"status":1}""")
        StandInServer.answer("getTaskInfo", """{"status":1,"data":{"task_info":{"tasktitle":"院感培训"},"upload_list":[]}}""")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting on an empty list covers both the delete reply and the reload that follows it.
        StandInServer.idleUntil { files.adapter!!.itemCount == 0 }

        val sent = JSONObject(StandInServer.server.last("taskUploadDelete").data)
        // id is the upload row's id 7, and tid is the taskid extra 31.
        assertEquals("7", sent.getString("id"))
        assertEquals("31", sent.getString("tid"))
        assertEquals(0, files.adapter!!.itemCount)
    }
}
