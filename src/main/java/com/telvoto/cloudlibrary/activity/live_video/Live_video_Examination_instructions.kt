/*
 * Shows the instructions for one exam: its id, name, description, time, total score, the user's
 * score when one exists, and a list of upload_standard strings. my_exams_id arrives as a launch
 * argument and is sent with a request on every onResume. The callback fills the views, stores pid
 * and replaces the list contents. The bottom button opens Live_video_Formal_examination with the
 * same my_exams_id. Because the request runs again on each return to the screen, the score row and
 * the button visibility are refreshed after coming back from the exam.
 */
package com.telvoto.cloudlibrary.activity.live_video

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

/**
 * 考试说明页
 */

class Live_video_Examination_instructions : BaseActivity() {
    /**
     * 他考试的id
     */
    var my_exams_id = ""
    /**
     * Set from data.id on each successful response.
     */
    var pid = ""
    /**
     * Starts empty; its rows are replaced as a whole when each response arrives.
     */
    val adapter: BaseQuickAdapter<String, BaseViewHolder> =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.examination_instructions_list_item) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_content, item)
            }
        }
    override fun initArgs(bundle: Bundle): Boolean {
        // A missing argument becomes "", and that value is then sent as the request id.
        my_exams_id = bundle.getString("my_exams_id", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.live_video_examination_instructions
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_feedback_15)

        findViewById<RecyclerView>(R.id.examination_instructions_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.examination_instructions_list).adapter = adapter
        // Passes my_exams_id from the launch arguments, not pid from the response.
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("my_exams_id", my_exams_id)
            runActivity(mContext, Live_video_Formal_examination::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first start.
        getVideoExamSynopsis()
    }

    private fun getVideoExamSynopsis() {
        val s = Urls.GpApplyfordelay
        val `object` = JSONObject()
        `object`.put("act", Urls.getVideoExamSynopsis)
        `object`.put("uid", Utils.getUid())
        `object`.put("id", my_exams_id)

        OkGoUtils.post(s, `object`.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The payload is nested at data.data, and no status field is checked, so a missing
                // key throws a JSONException inside the callback.
                val data = JSONObject(result).getJSONObject("data").getJSONObject("data")
                pid = data.getString("id")
                findViewById<TextView>(R.id.examination_number).text = data.getString("id")
                findViewById<TextView>(R.id.examination_instructions_name).text = data.getString("name")
                findViewById<TextView>(R.id.examination_instructions).text = data.getString("descrip")
                findViewById<TextView>(R.id.examination_instructions_time).text = data.getString("time")
                // The score row shows only when user_score is present and not blank after
                // trimming: "85" shows as "85分", while " " or a missing key hides the row.
                if (data.has("user_score")) {
                    if (data.getString("user_score").trim().isNotEmpty()) {
                        findViewById<TextView>(R.id.lost_examination).text = data.getString("user_score") + "分"
                        findViewById<LinearLayout>(R.id.lost_examination_layout).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.lost_examination_layout).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.lost_examination_layout).visibility = View.GONE
                }

                findViewById<TextView>(R.id.total_score_of_examination).text = data.getString("total_score")

                // Any positive is_show_btn shows the start button; 0 or a negative value hides it.
                val buttonFlag = data.getInt("is_show_btn")
                if (buttonFlag > 0) {
                    findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).visibility = View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).visibility = View.GONE
                }

                val pList = data.getJSONArray("upload_standard")
                val moshi = Moshi.Builder().build()
                // This local adapter shadows the class field, which is why the list is set through
                // the qualified this@ reference below.
                val adapter = moshi.adapter<MutableList<String>>(
                    Types.newParameterizedType(
                        List::class.java,
                        String::class.java
                    )
                )
                // The JSONArray is turned back into a string so Moshi can parse it as a List of
                // String.
                val dataList = adapter.fromJson(pList.toString())
                // setNewInstance replaces the rows instead of appending them, so repeated resumes
                // do not duplicate entries.
                this@Live_video_Examination_instructions.adapter.setNewInstance(dataList)
            }
        })
    }

}
