/*
 * Lists the training activities of one tile and keeps the list current. initData loads it once
 * through getDataList, which posts fid and replaces the adapter's rows with the server's answer.
 * New_teaching_activities raises a flag in Event_utils after an add or delete. onResume clears
 * that flag and loads again, so each raise causes one reload.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Training_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import org.json.JSONObject

/**
 * The training activities of one function tile (fid), titled with the tile's name: the list
 * getDataList answers; a row opens the activity's details, the title button a new activity.
 */
class Training_management : BaseActivity() {
    var fid = ""
    var name = ""

    /**
     * Each row shows the name and a time span formatted from label_training_4 with add_time and
     * end_time; the row button is always hidden.
     */
    val training_adapter = object : BaseQuickAdapter<Training_model, BaseViewHolder>(R.layout.item_training_management) {
        override fun convert(helper: BaseViewHolder, item: Training_model) {
            helper.setText(R.id.item_content, item.name)
            helper.setText(R.id.item_time, String.format(getString(R.string.label_training_4), item.add_time, item.end_time))
            helper.setGone(R.id._item_button, true)
        }
    }.apply {
        // fid is read when a row is tapped, not when the adapter is built, so the tap carries the
        // value initArgs set.
        setOnItemClickListener { _, _, position ->
            runActivity(mContext, Event_Details::class.java, Bundle().apply {
                putString("id", getItem(position).id)
                putString("fid", fid)
            })
        }
    }

    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid", "")
        // The title extra wins over name, and with neither extra the title is empty.
        name = bundle.getString("title", bundle.getString("name", ""))
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId() = R.layout.activity_training_list

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(name)
        titleBar.setRightText(R.string.label_training_new)
        titleBar.setRightVisible(true)
        titleBar.setRightClickListener {
            runActivity(mContext, New_teaching_activities::class.java, Bundle().apply { putString("fid", fid) })
        }
        val list = findViewById<RecyclerView>(R.id.training_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = training_adapter
        findViewById<EmptyView>(R.id.emptyView).bind(list)
    }

    override fun initData() {
        super.initData()
        getDataList()
    }

    /** A new activity made here makes the list load again when shown. */
    override fun onResume() {
        super.onResume()
        // Clearing before reloading keeps one raised flag from causing a reload on every later
        // resume.
        if (Event_utils.is_new_teaching_activities) {
            Event_utils.is_new_teaching_activities = false
            getDataList()
        }
    }

    /**
     * Asks only for the first page of at most 20 activities and replaces whatever rows were shown.
     */
    fun getDataList() {
        val params = JSONObject()
        params.put("act", Urls.getDataList)
        params.put("uid", Utils.getUid())
        params.put("fid", fid)
        params.put("page", 1)
        params.put("limit", 20)
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                // The array under data.dataList.list is turned back into text so Moshi can parse
                // it into Training_model items; the empty view then shows when no item came back.
                val list = JSONObject(response).getJSONObject("data").getJSONObject("dataList").getJSONArray("list")
                training_adapter.setNewInstance(Moshi.Builder().build().adapter<MutableList<Training_model>>(
                    Types.newParameterizedType(MutableList::class.java, Training_model::class.java)).fromJson(list.toString()))
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(training_adapter.data.isNotEmpty())
            }
        })
    }
}
