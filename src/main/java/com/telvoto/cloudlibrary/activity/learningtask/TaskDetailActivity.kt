/*
 * Every onResume posts getTaskInfo, whose reply clears and refills three lists that the adapters
 * share by reference and then notifies all three adapters. The same reply stores breakpoint, which
 * open later forwards along with cid's choice of screen. A confirmed delete posts taskUploadDelete
 * and, on success, calls getTaskInfo again, so the screen is always rebuilt from the server rather
 * than edited locally.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.DetailTopInfo
import com.telvoto.cloudlibrary.activity.learningtask.bean.DetailsBean
import com.telvoto.cloudlibrary.activity.learningtask.bean.UploadListBean
import org.json.JSONObject

/**
 * 学习任务详情: the task's header rows, its items (videos, audios, documents) and the files
 * uploaded for it. Opened by the task lists with extras taskid, cid, expired ("1" expired, "2"
 * not) and ongoing; an item opens its study screen, which reads the task id as "tid"; a file's
 * "删除" asks, posts taskUploadDelete with the upload's id and reloads the task.
 */
class TaskDetailActivity : BaseActivity() {

    /**
     * Filled from the "taskid" extra; it goes into every request as "tid" and is forwarded to each
     * study screen.
     */
    var tid = ""
    /**
     * Only picks the study screen in open: "1" and "6" have their own screens, and any other
     * value, including a missing extra (""), opens the document screen.
     */
    var cid = ""
    /**
     * Stays "" until the first successful getTaskInfo, so an item tapped before that forwards an
     * empty breakpoint.
     */
    private var breakpoint = ""
    /**
     * These lists are vals handed to the adapters, so each reload clears and refills them in place
     * instead of replacing them.
     */
    private val topInfos = ArrayList<DetailTopInfo>()
    private val items = ArrayList<DetailsBean>()
    private val uploads = ArrayList<UploadListBean>()
    /**
     * Assigned in initWidget; getTaskInfo notifies it, so the reply must arrive after the widgets
     * are set up.
     */
    private lateinit var itemAdapter: TaskDetailItemAudioAdapter

    override fun initArgs(bundle: Bundle): Boolean {
        // Missing extras become "", and "" is then sent as tid.
        tid = bundle.getString("taskid", "")
        cid = bundle.getString("cid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_task_detail
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("任务详情")
        findViewById<RecyclerView>(R.id.task_detail_top).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.task_detail_top).adapter = TaskDetailTopViewAdapter(R.layout.adapter_top_label, topInfos)
        itemAdapter = TaskDetailItemAudioAdapter(this, R.layout.item_task_detail_video, items)
        // The adapter holds this same list, so the click position indexes items directly.
        itemAdapter.setOnItemClickListener { _, _, position -> open(items[position]) }
        findViewById<RecyclerView>(R.id.task_detail_items).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.task_detail_items).adapter = itemAdapter
        findViewById<RecyclerView>(R.id.task_detail_files).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.task_detail_files).adapter = TaskDetailItemImageAdapter(this, R.layout.item_task_detail_file, uploads).apply {
            addChildClickViewIds(R.id.task_detail_delete, R.id.task_detail_delete_2)
            // Either delete view triggers the same confirm dialog for the row's upload.
            setOnItemChildClickListener { _, _, position -> deleteUpload(uploads[position]) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows whatever changed while another screen was on top.
        getTaskInfo()
    }

    /**
     * A video task opens the video screen (with the task's breakpoint and the item's is_show), an
     * audio task the audio screen, a document task the document screen (pptid is the item's aid).
     */
    private fun open(item: DetailsBean) {
        // For example, cid "6" opens AudioSignActivity, and cid "3" falls to the else branch and
        // opens TXTSignActivity.
        val screen = when (cid) {
            "1" -> NewVideoSignActivity::class.java
            "6" -> AudioSignActivity::class.java
            else -> TXTSignActivity::class.java
        }
        val intent = Intent(this, screen)
        intent.putExtra("tid", tid)
        intent.putExtra("aid", item.aid)
        // The same aid is sent under both keys, so whichever screen opens finds the one it reads.
        intent.putExtra("pptid", item.aid)
        // Copies this screen's own "expired" extra unchanged; if it is absent, null is forwarded.
        intent.putExtra("expired", this.intent.getStringExtra("expired"))
        intent.putExtra("breakpoint", breakpoint)
        intent.putExtra("is_show", item.is_show)
        startActivity(intent)
    }

    private fun deleteUpload(upload: UploadListBean) {
        // The cancel button has a null listener, so it only closes the dialog and sends nothing.
        AlertDialog.Builder(this).setMessage("确定删除该文件吗？").setNegativeButton("取消", null).setPositiveButton("确定") { _, _ ->
            val json = JSONObject()
            json.put("act", Urls.taskUploadDelete)
            json.put("uid", Utils.getUid())
            json.put("tid", tid)
            json.put("id", upload.id)
            OkGoUtils.post(Urls.Medical_examination, json.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // Only a successful reply reloads; a failed delete leaves the list as it was.
                    getTaskInfo()
                }
            })
        }.show()
    }

    private fun getTaskInfo() {
        val json = JSONObject()
        json.put("act", Urls.getTaskInfo)
        json.put("uid", Utils.getUid())
        json.put("tid", tid)
        OkGoUtils.post(Urls.Medical_examination, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val obj = JSONObject(result)
                // optInt gives 0 when status is missing, so any reply without status 1 leaves the
                // screen untouched.
                if (obj.optInt("status") != 1) {
                    return
                }
                // getJSONObject throws if data or task_info is missing, which ends this handler
                // before any list is touched.
                val data = obj.getJSONObject("data")
                val taskInfo = data.getJSONObject("task_info")
                findViewById<TextView>(R.id.task_detail_title).text = taskInfo.optString("tasktitle")
                findViewById<TextView>(R.id.task_detail_description).text = taskInfo.optString("description")
                breakpoint = taskInfo.optString("breakpoint")
                topInfos.clear()
                // For example, a task_info holding only "sign_num" and "time" yields two rows,
                // "time" first, because the order follows TOP_KEYS and not the reply; each row
                // carries the same finish_num and task_type_id.
                for (key in TOP_KEYS) {
                    if (taskInfo.has(key)) {
                        topInfos.add(DetailTopInfo(key, taskInfo.getString(key), 0, taskInfo.optString("finish_num"), taskInfo.optString("task_type_id")))
                    }
                }
                items.clear()
                val videos = data.optJSONArray("video_info")
                // A missing video_info gives zero iterations, so items stays empty; the !! is only
                // reached when videos is non-null.
                for (i in 0 until (videos?.length() ?: 0)) {
                    val v = videos!!.getJSONObject(i)
                    // optString turns any missing field into "", so a partial entry still adds a
                    // row.
                    items.add(DetailsBean(v.optString("aid"), v.optString("title"), v.optString("picurl"), v.optString("vtime"),
                            v.optString("is_show"), v.optString("status"), v.optString("task_status_new"), v.optString("complete_status"),
                            v.optString("study_score"), v.optString("id"), v.optString("cid"), v.optString("test_percentage_str")))
                }
                uploads.clear()
                val files = data.optJSONArray("upload_list")
                for (i in 0 until (files?.length() ?: 0)) {
                    val f = files!!.getJSONObject(i)
                    uploads.add(UploadListBean(f.optString("id"), f.optString("filename"), f.optString("down_url"), f.optString("addtime"), f.optString("imgurl")))
                }
                // All three adapters are notified only after every list has been refilled, so no
                // list is drawn half rebuilt.
                findViewById<RecyclerView>(R.id.task_detail_top).adapter!!.notifyDataSetChanged()
                itemAdapter.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.task_detail_files).adapter!!.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /** task_info keys shown as header rows, in this order, when the task has them. */
        private val TOP_KEYS = listOf("time", "set_category", "task_type_id", "task_sign", "sign_num", "total_num", "test_time",
                "test_num", "qualified", "complete_line", "gd_must_score", "breakpoint", "progress_bar", "task_grade")
    }
}
