/*
 * Fetches a feedback list for the id from the launch bundle and shows each entry as a row,
 * followed by its problem rows. initArgs stores the id, initWidget sets the title and binds the
 * adapter and empty view, and initData sends the request. The callback then rebuilds the adapter
 * data and switches the empty view. Rows whose open value is "2" open a details route when tapped.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Feedback_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.feedback_main2.*

import org.json.JSONObject

class Examination_notes : BaseActivity() {
    var id = ""
    val adapter: BaseMultiItemQuickAdapter<Feedback_model, BaseViewHolder> = Adapter1().apply {
        // Taps only navigate for rows with open "2", passing that row's own id and name. Problem
        // rows are always built with open "2", so they navigate too, while other entry rows do
        // nothing.
        setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val model = baseQuickAdapter.getItem(i) as Feedback_model
            if (fastClick() && model.open == "2")
                ARouter.getInstance().build("/ccmtv/feedback_details")
                        .withString("id", model.id)
                        .withString("title", model.name)
                        .navigation()
        }
    }

    override fun initArgs(bundle: Bundle): Boolean {
        id = bundle.getString("id", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.feedback_main2
    }

    override fun initWidget() {
        super.initWidget()
        // An id of "3" picks one title; any other id, including the empty default, picks the
        // other.
        titleBar.setTitle(if(id=="3") R.string.label_medical_examination_58 else R.string.label_medical_examination_59)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        emptyView.bind(recycler_view)
    }

    override fun initData() {
        super.initData()
        getFeedbackDetails()
    }


    /**
     * Posts a JSON body whose act field names the list call, with the user id and this screen's
     * id. The reply must hold an array at data.data.
     */
    fun getFeedbackDetails() {
        val json = JSONObject()
        json.put("act", Urls.getFeedbackLists)
        json.put("uid", Utils.getUid())
        json.put("id", id)
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                val dataObject = jsonObject.getJSONObject("data")
                val dataArray = dataObject.getJSONArray("data")
                // Clearing first makes a repeated call replace the rows instead of appending to
                // them.
                adapter.data.clear()
                for (i in 0 until dataArray.length()) {
                    val data = dataArray.getJSONObject(i)
                    // Every entry needs name, id, show and open strings, or getString throws. The
                    // last argument is true exactly when open is "2".
                    adapter.addData(Feedback_model(data.getString("name"), data.getString("id"), 1, data.getString("show"), data.getString("open"), "", data.getString("open") == "2"))
                    // Entries with open "2" never expand. For example, A (open "2") and B (open
                    // "1", two problems) yield the rows A, B, B1, B2.
                    if (data.getString("open") == "2")
                        continue
                    if (!data.has("problem"))
                        continue
                    val dataArray2 = data.getJSONArray("problem")
                    for (y in 0 until dataArray2.length()) {
                        val data2 = dataArray2.getJSONObject(y)
                        adapter.addData(Feedback_model(data2.getString("name"), data2.getString("id"), 2, "", "2", data2.getString("name")))
                    }
                }
                emptyView.triggerOkOrEmpty(adapter.data.size > 0)
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // On failure the adapter keeps its earlier rows, so the empty state appears only
                // if nothing was loaded before.
                emptyView.triggerOkOrEmpty(adapter.data.size > 0)
            }
        })
    }

}
