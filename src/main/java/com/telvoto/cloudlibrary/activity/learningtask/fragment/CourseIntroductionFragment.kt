/*
 * Shows a course introduction for the item named by aid. aid starts as the value from the
 * activity's launch extras, and each "refresh" broadcast replaces it and calls loadWeb. loadWeb
 * posts the getVideoAuthorIntroduce action and puts the returned introduce field, rendered from
 * HTML, into tv_course. The receiver lives from initWidget to onDestroy, so the lateinit field
 * must have been set before onDestroy runs.
 */
package com.telvoto.cloudlibrary.activity.learningtask.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Html
import android.view.View
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.cloudlibrary.R

import org.json.JSONObject

class CourseIntroductionFragment :BaseFragment() {

    private var aid: String? = null
    private lateinit var broadcastReceiver: MyBroadcastReceiver
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_course_introduction2
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)
        val bundle = activity!!.intent.extras
        aid = bundle!!.getString("aid")

        broadcastReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("refresh")
        activity!!.registerReceiver(broadcastReceiver, filter)
    }

    /**
     * The request body is a JSON string holding act and whichever aid was set last, by the launch
     * extras or by a broadcast.
     */
    fun loadWeb() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getVideoAuthorIntroduce)
        jsonObject.put("aid", aid)

        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(),object : CommonStringCallback(){
            override fun onSuccess(string: String?) {
                // Responses that arrive after the view is destroyed are dropped here, so the
                // view!! calls below don't fail.
                if (view == null) return
                val jsonBack = JSONObject(string)
                // A status other than "1" leaves tv_course unchanged.
                if ("1" == jsonBack.getString("status")) {
                    val introduce = jsonBack.getJSONObject("data").getString("introduce")
                    // An empty introduce string shows the fixed placeholder text rather than empty
                    // HTML.
                    if(introduce != ""){
                        view!!.findViewById<TextView>(R.id.tv_course).text = Html.fromHtml(introduce)

                    } else{
                        view!!.findViewById<TextView>(R.id.tv_course).text = "暂无专家信息"

                    }

                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        activity!!.unregisterReceiver(broadcastReceiver)
    }

    inner class MyBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "refresh") {

                // aid is replaced before loadWeb runs, so the request uses the aid carried by this
                // broadcast.
                aid = intent.getStringExtra("aid")
                loadWeb()

            }
        }

    }


}
