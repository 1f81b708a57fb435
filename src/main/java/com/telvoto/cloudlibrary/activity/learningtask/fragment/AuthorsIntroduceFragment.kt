/*
 * Shows an author introduction for the item named by aid, fetched from the server as HTML. aid is
 * read first from the activity's launch extras. Each later "refresh" broadcast carries a new aid
 * and calls getExpertMsg, whose response fills tv_expert. The receiver is registered in initWidget
 * and removed in onDestroy, so initWidget must have run before the fragment is destroyed.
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

class AuthorsIntroduceFragment : BaseFragment() {

    private var aid: String? = null
    private lateinit var broadcastReceiver: MyBroadcastReceiver
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_authors_introduce
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)
        // Both the activity and its extras are force-unwrapped, so the activity must be started
        // with an extras bundle.
        val bundle = activity!!.intent.extras
        aid = bundle!!.getString("aid")

        broadcastReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("refresh")
        activity!!.registerReceiver(broadcastReceiver, filter)
    }

    fun getExpertMsg() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getVideoAuthorIntroduce)
        jsonObject.put("aid", aid)

        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(),object :CommonStringCallback(){
            override fun onSuccess(string: String?) {
                // The response can arrive after the fragment's view is destroyed; returning here
                // keeps the later view!! calls from failing.
                if (view == null) return
                val jsonBack = JSONObject(string)
                // Any status other than "1" leaves the text as it was.
                if ("1" == jsonBack.getString("status")) {
                    val author = jsonBack.getJSONObject("data").getString("author")
                    // An empty author string shows a fixed placeholder instead of a blank
                    // Html.fromHtml result.
                    if(author != ""){
                        view!!.findViewById<TextView>(R.id.tv_expert).text = Html.fromHtml(author)
                    }else{
                        view!!.findViewById<TextView>(R.id.tv_expert).text = "暂无专家信息"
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

                // The broadcast's aid overwrites the stored one before the request, so the request
                // uses the new item.
                aid = intent.getStringExtra("aid")
                getExpertMsg()

            }
        }

    }


}
