/*
 * Fetches one learning task's video directory from the server and shows it as a numbered list;
 * tapping a row broadcasts a "SwitchVideo" intent carrying that item's aid and is_show. initWidget
 * binds madapter to videoList, and initData calls getDirectory, which posts the task id taken from
 * the host activity's extras. On a status of 1, the callback turns each video_info entry into a
 * VideoList, appends it to videoList and refreshes the adapter. The adapter and the click handler
 * both read the same videoList, so positions in the list and rows on screen match. The callback
 * uses madapter, so initWidget must assign it before a response arrives.
 */
package com.telvoto.cloudlibrary.activity.learningtask.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.widget.SpacesItemDecoration
import java.io.Serializable
import org.json.JSONObject

class TaskDirectoryFragment : BaseFragment() {

    /**
     * Overwritten with task_info.yn_task_type on each successful response.
     */
    private var yn_task_type = ""
    /**
     * Passed by reference to the adapter, so rows appear once getDirectory appends to it and calls
     * notifyDataSetChanged.
     */
    private val videoList = arrayListOf<VideoList>()
    private lateinit var madapter: BaseQuickAdapter<VideoList, BaseViewHolder>

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_task_directory
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)

        requireView().findViewById<RecyclerView>(R.id.sign_recyclerview).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.sign_recyclerview).addItemDecoration(SpacesItemDecoration(2))
        // Each row binds one VideoList from videoList using the sign_video_list layout.
        madapter = object : BaseQuickAdapter<VideoList, BaseViewHolder>(R.layout.sign_video_list, videoList) {
            override fun convert(helper: BaseViewHolder, item: VideoList) {
                // Row numbers are 1-based: the first row shows "1", the tenth "10".
                helper.setText(R.id.tv_num, (helper.position + 1).toString())
                helper.setText(R.id.tv_title, item.title)
                // Status and duration share one view, for example status "a" and vtime "b" give "a
                // | b".
                helper.setText(R.id.tv_status, item.status + " | " + item.vtime)

                // Only the exact string "1" shows the hours row; any other value, including the
                // default "", hides it.
                if (item.show_hour == "1") {
                    helper.setGone(R.id.yn_ll_stu_hours, false)
                    helper.setText(R.id.yn_stu_hours, item.yn_study_hour + "学时")
                } else {
                    helper.setGone(R.id.yn_ll_stu_hours, true)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.sign_recyclerview).adapter = madapter

        // Indexes videoList by the adapter position, which lines up because the adapter displays
        // that same list.
        madapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.action = "SwitchVideo"
            intent.putExtra("aid", videoList[position].aid)
            intent.putExtra("is_show", videoList[position].is_show)
            // Only the broadcast is sent here; whatever switches the video must register for the
            // "SwitchVideo" action.
            requireActivity().sendBroadcast(intent)
        }
    }

    override fun initData() {
        super.initData()
        getDirectory()
    }

    //查看详情
    private fun getDirectory() {
        val `object` = JSONObject()
        `object`.put("act", Urls.getTaskInfo)
        `object`.put("uid", Utils.getUid())
        // Needs a "tid" extra on the host activity; if the activity has no extras at all, the !!
        // throws.
        `object`.put("tid", requireActivity().intent.extras!!.getString("tid"))

        OkGoUtils.post(Urls.Medical_examination, `object`.toString(),
                object : CommonStringCallback() {
                    override fun onSuccess(result: String?) {
                        val `object1` = JSONObject(result)
                        // Any status other than 1 leaves the list unchanged and shows nothing.
                        if (`object1`.getInt("status") == 1) {
                            val data = `object1`.getJSONObject("data")
                            val task_info = data.getJSONObject("task_info")
                            yn_task_type = task_info.getString("yn_task_type")
                            val video_info = data.getJSONArray("video_info")
                            var i = 0
                            val length = video_info.length()
                            while (i < length) {
                                val `object2` = video_info.getJSONObject(i)
                                val obj = VideoList()
                                // getString throws JSONException when a key is missing, so every
                                // field read here must be present in each entry.
                                obj.aid = `object2`.getString("aid")
                                obj.is_show = `object2`.getString("is_show")
                                obj.picurl = `object2`.getString("picurl")
                                obj.status = `object2`.getString("status")
                                obj.title = `object2`.getString("title")
                                obj.vtime = `object2`.getString("vtime")
                                obj.type = `object2`.getString("type")
                                obj.show_hour = `object2`.getString("show_hour")
                                // yn_study_hour is the one optional field; when it is absent, the
                                // default "" stays.
                                if (`object2`.has("yn_study_hour"))
                                    obj.yn_study_hour = `object2`.getString("yn_study_hour")
                                videoList.add(obj)
                                i++
                            }

                            // Refreshes the whole list once after the loop, not once per item.
                            madapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * Holds one video entry as parsed from video_info; the two hour fields default to "" rather
     * than null.
     */
    class VideoList : Serializable {
        var aid: String? = null
        var is_show: String? = null
        var picurl: String? = null
        var status: String? = null
        var title: String? = null
        var type: String? = null
        var vtime: String? = null
        var yn_study_hour = ""
        var show_hour = ""
    }
}
