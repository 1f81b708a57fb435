/*
 * Shows the details of one training activity, fetched from the server using the id and fid read
 * from the launch bundle, and opens related screens when its rows are tapped. initArgs must fill
 * id and fid before initData runs getActivitiesDetail, because both are posted in the request. The
 * response callback fills the text views, refills the shared courseware, lecturer and teaching
 * lists on Event_utils, builds videoList from recordings and shows or hides each row. The click
 * handlers then pass id, fid and the captured http value on to Event_Courseware,
 * Event_Details_lecturer and Event_Details_Teaching.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Courseware
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import java.io.Serializable
import org.json.JSONObject

/**
 * 活动管理
 */
class Event_Details4 : BaseActivity() {
    /**
     * Activity id from the launch bundle, or an empty string when absent; it is sent in the detail
     * request and forwarded to every opened screen.
     */
    var id: String = ""
    var fid: String = ""
    /**
     * Set in onSuccess from the last courseware item's "http" value, so it stays empty before the
     * response arrives or when "kejian" is empty.
     */
    var http: String = ""
    /**
     * Filled from the "_recorder" array and handed to Event_utils only when the recording row is
     * tapped.
     */
    val videoList: MutableList<Courseware> = ArrayList()
    /**
     * Each access returns Event_utils.teaching_data, so clear and add on this property change that
     * shared list.
     */
    val teaching_data: MutableList<Resident_model> get() = Event_utils.teaching_data

    override fun initArgs(bundle: Bundle): Boolean {
        // The default argument means a missing key gives an empty string, never null.
        id = bundle.getString("id", "")
        fid = bundle.getString("fid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details4
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_11)
        val ll_video_cell = findViewById<LinearLayout>(R.id.ll_video_cell)
        val coursewares_layout = findViewById<LinearLayout>(R.id.coursewares_layout)
        val lecturer_layout = findViewById<LinearLayout>(R.id.lecturer_layout)
        val teaching_layout = findViewById<LinearLayout>(R.id.teaching_layout)
        // Publishes videoList to Event_utils before launching, so the courseware screen can read
        // the recordings; type "0" and category 3 set this row apart from the courseware row (type
        // "2", category 0).
        ll_video_cell.setOnClickListener {
            Event_utils.setVideoList(videoList)
            runActivity(mContext, Event_Courseware::class.java, Bundle().apply {
                putString("http", http)
                putString("fid", fid)
                putString("id", id)
                putString("title", "录制件")
                putString("type", "0")
                putInt("category", 3)
            })
        }
        // No list is published here; the courseware items were already put into
        // Event_utils.courseware_data by onSuccess.
        coursewares_layout.setOnClickListener {
            runActivity(mContext, Event_Courseware::class.java, Bundle().apply {
                putString("http", http)
                putString("fid", fid)
                putString("id", id)
                putString("title", "课件")
                putString("type", "2")
                putInt("category", 0)
            })
        }

        // Only the ids are passed; the lecturer list itself sits in Event_utils.lecturer_data.
        lecturer_layout.setOnClickListener {
            runActivity(mContext, Event_Details_lecturer::class.java, Bundle().apply {
                putString("fid", fid)
                putString("id", id)
                putString("type", "2")
            })
        }
        teaching_layout.setOnClickListener {
            runActivity(mContext, Event_Details_Teaching::class.java, Bundle().apply {
                putString("fid", fid)
                putString("id", id)
                putString("type", "2")
                // The cast throws ClassCastException if the shared list's runtime class does not
                // implement Serializable.
                putSerializable("list", teaching_data as Serializable)
            })
        }
    }

    override fun initData() {
        super.initData()
        getActivitiesDetail()
    }

    fun getActivitiesDetail() {
        val URL = Urls.CCMTVAPP_GpApi
        val jsonObject = JSONObject()
        // The request is a JSON body naming the action plus the user's uid and the activity's id
        // and fid.
        jsonObject.put("act", Urls.getActivitiesDetail)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("id", id)
        jsonObject.put("fid", fid)
        OkGoUtils.post(URL, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Every key read with getString or getJSONObject is required; a missing one throws
                // JSONException and skips all later view updates.
                val dataList = JSONObject(result).getJSONObject("data").getJSONObject("dataList")
                findViewById<TextView>(R.id.activity_name).text = dataList.getString("name")//活动名称

                //活动类型
                findViewById<TextView>(R.id.the_activity_type).text = dataList.getString("type_name")
                //活动级别
                findViewById<TextView>(R.id.the_activity_level).text = if (dataList.has("level")) dataList.getString("level") else ""

                findViewById<TextView>(R.id.start_time).text = dataList.getString("add_time")

                findViewById<TextView>(R.id.end_time).text = dataList.getString("end_time")

                findViewById<TextView>(R.id.place).text = dataList.getString("place")//地点

                findViewById<TextView>(R.id.the_activity_keshi).text = dataList.getString("keshi")//科室
                //基地
                findViewById<TextView>(R.id.the_activity_base).text = dataList.getString("base_name")
                //机构
                findViewById<TextView>(R.id.the_activity_house).text = if (dataList.has("hosaname")) dataList.getString("hosaname") else ""

                // Cleared before refilling, so a repeated request does not duplicate items.
                Event_utils.courseware_data.clear()
                val kejianLen: Int = dataList.getJSONArray("kejian").length()
                for (k in 0 until kejianLen) {
                    val MobjK = dataList.getJSONArray("kejian").getJSONObject(k)
                    // Overwritten on each pass, so the last item's value wins; with three items,
                    // http holds the third one's.
                    http = MobjK.getString("http")
                    // A missing show_oss_url is stored as an empty string.
                    Event_utils.courseware_data.add(Courseware(null, null, MobjK.getString("url_name"), MobjK.getString("url"), if (MobjK.has("show_oss_url")) MobjK.getString("show_oss_url") else "", can_choice = true))
                }

                Event_utils.lecturer_data.clear()
                // Lecturers appear only when is_speaker is "1" and a speaker array exists; for
                // example two entries show "2人", otherwise the row is hidden and lecturer_data
                // stays empty.
                if (dataList.getString("is_speaker") == "1" && dataList.has("speaker")) {
                    val speakerLen = dataList.getJSONArray("speaker").length()
                    for (s in 0 until speakerLen) {
                        val speaker = dataList.getJSONArray("speaker").getJSONObject(s)
                        Event_utils.lecturer_data.add(Resident_model(speaker.getString("uid"), speaker.getString("realname"), false,
                                null, speaker.getString("username"), null, null, null,
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null, 0,
                                null))
                    }
                    findViewById<TextView>(R.id.lecturer_num).text = Event_utils.lecturer_data.size.toString() + "人"
                } else {
                    findViewById<LinearLayout>(R.id.lecturer_layout).visibility = View.GONE
                }

                teaching_data.clear()
                // If is_teachers is "1" but there is no teachers array, the count is not set and
                // the row keeps the visibility it had.
                if (dataList.has("is_teachers") && dataList.getString("is_teachers") == "1") {
                    if (dataList.has("teachers")) {
                        val speakerLen = dataList.getJSONArray("teachers").length()
                        for (s in 0 until speakerLen) {
                            val speaker = dataList.getJSONArray("teachers").getJSONObject(s)
                            teaching_data.add(Resident_model(speaker.getString("uid"), speaker.getString("realname"), false,
                                    null, speaker.getString("username"), null, null, null,
                                    null, null, null, null,
                                    null, null, null, null,
                                    null, null, null, 0,
                                    null))
                        }
                        findViewById<TextView>(R.id.teaching_num).text = teaching_data.size.toString() + "人"
                        findViewById<LinearLayout>(R.id.teaching_layout).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.teaching_layout).visibility = View.GONE
                }
                // Recordings are numbered from 1, so index 0 gets "1", and file_video is stored in
                // the update field.
                if (dataList.has("_recorder") && dataList.getJSONArray("_recorder").length() > 0) {
                    val length: Int = dataList.getJSONArray("_recorder").length()
                    for (i in 0 until length) {
                        val MobjK = dataList.getJSONArray("_recorder").getJSONObject(i)
                        videoList.add(Courseware((i + 1).toString(), null, MobjK.getString("url_name"), MobjK.getString("url"),
                                null, null, can_choice = true, update = MobjK.getString("file_video")))
                    }
                    findViewById<LinearLayout>(R.id.ll_video_cell).visibility = View.VISIBLE

                } else {
                    findViewById<LinearLayout>(R.id.ll_video_cell).visibility = View.GONE
                }
            }
        })
    }
}
