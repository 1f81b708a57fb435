/*
 * Shows feedback types as a horizontal tab row and the selected type's entries as a vertical list,
 * both loaded from the server. initData requests the types first, and the first type's id is
 * stored in is_my_telvoto as the selection. That id then drives the entries request, the tab
 * highlighting and the reload when another tab is tapped. Each entries response is flattened into
 * header rows (item type 1) and problem rows (item type 2), and tapping a row whose open is "2"
 * opens Feedback_details.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Feedback_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import org.json.JSONObject

/**
 * 意见反馈列表页面
 */
class Feedback_Main : BaseActivity() {


    override fun getContentLayoutId(): Int {
        return R.layout.feedback_main
    }

    /**
     * The adapters are field initializers, so they already exist here; recyclelistview holds the
     * type tabs and listView the flattened entries.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_feedback_2)
        titleBar.setRightText(R.string.label_feedback_1)
        titleBar.setRightVisible(true)
        titleBar.setRightClickListener {
            runActivity(mContext, My_feedback::class.java)
        }
        findViewById<RecyclerView>(R.id.recyclelistview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclelistview).adapter = training_type_adapter
        findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listView).adapter = adapter
        findViewById<TextView>(R.id.new_feedback).setOnClickListener {
            runActivity(mContext,MyYjfkActivity::class.java)
        }
    }

    override fun initData() {
        super.initData()
        getFeedback()
    }

    //获取反馈类型
    fun getFeedback() {
        val params = JSONObject()
        params.put("act", Urls.getFeedback)
        params.put("uid", Utils.getUid())
        params.put("id", 1)
        // getFeedbackLists is called only after this callback succeeds, so entries are requested
        // only once a selected type id exists.
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val responseData = JSONObject(result)
                val adapter = Moshi.Builder().build().adapter<MutableList<Feedback_model>>(
                    Types.newParameterizedType(
                        MutableList::class.java, Feedback_model::class.java
                    )
                )
                training_type_adapter.setNewInstance(adapter.fromJson(responseData.getJSONObject("data").getJSONArray("data").toString()))
                // The first returned type becomes the initial selection, so the response must
                // contain at least one type.
                is_my_telvoto = training_type_adapter.getItem(0).id
                getFeedbackLists()
            }
        })
    }

    /**
     * Id of the selected type, empty until the types arrive; each tab's convert compares against
     * it and the entries request sends it as "id".
     */
    var is_my_telvoto: String = ""
    //获取反馈列表
    fun getFeedbackLists() {
        val params = JSONObject()
        params.put("act", Urls.getFeedbackLists)
        params.put("uid", Utils.getUid())
        params.put("id", is_my_telvoto)
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                LogUtil.e("意见反馈", result)
                val responseData = JSONObject(result)
                val jsonArray = responseData.getJSONObject("data").getJSONArray("data")
                // Old rows are dropped before the new response is added, so switching types never
                // mixes the entries of two types.
                adapter.data.clear()
                adapter.notifyDataSetChanged()

                for (i in 0 until jsonArray.length()) {
                    val data = jsonArray.getJSONObject(i)
                    // Only entries with show "1" get a header row; is_show is true when open is
                    // "2", which shows item_img and item_view and makes the row open details on
                    // tap.
                    if (data.getString("show") == "1") {
                        adapter.addData(
                            Feedback_model(
                                data.getString("name"),
                                data.getString("id"),
                                1,
                                data.getString("show"),
                                data.getString("open"),
                                is_show = data.getString("open") == "2"
                            )
                        )
                    }
                    // Problems are listed inline only under entries whose open is not "2", and
                    // each problem row is given open "2" so tapping it opens its details. For
                    // example, an entry with show "1", open "1" and two problems yields one header
                    // and two problem rows.
                    if (data.getString("open") != "2" && data.has("problem")) {
                        for (j in 0 until data.getJSONArray("problem").length()) {
                            adapter.addData(
                                Feedback_model(
                                    data.getJSONArray("problem").getJSONObject(j).getString("name"),
                                    data.getJSONArray("problem").getJSONObject(j).getString("id"),
                                    2,
                                    open = "2",
                                    Tname = data.getJSONArray("problem").getJSONObject(j).getString("name")
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    //类型头部
    val training_type_adapter =
        object : BaseQuickAdapter<Feedback_model, BaseViewHolder>(
            R.layout.item_feedback_main2
        ) {
            // The tab whose id equals is_my_telvoto is blue with its underline view shown; every
            // other tab is grey with the underline gone.
            override fun convert(helper: BaseViewHolder, item: Feedback_model) {
                helper.setText(R.id.common_problem, item.name)
                helper.setTextColorRes(
                    R.id.common_problem,
                    if (is_my_telvoto == item.id) R.color.app_colorMainBlue else R.color.app_Text_color_666
                )
                helper.setGone(R.id.common_problem_view, is_my_telvoto != item.id)
            }
        }.apply {
            // All tabs are redrawn so the highlight moves, then entries are reloaded for the newly
            // chosen id.
            setOnItemClickListener { adapter, view, position ->
                is_my_telvoto = (adapter.getItem(position) as Feedback_model).id
                notifyDataSetChanged()
                getFeedbackLists()
            }
        }


    //意见反馈列表
    val adapter: BaseMultiItemQuickAdapter<Feedback_model, BaseViewHolder> =
        object : BaseMultiItemQuickAdapter<Feedback_model, BaseViewHolder>() {
            init {
                // Type 1 is a header row and type 2 a problem row, matching the item types passed
                // to Feedback_model in getFeedbackLists.
                addItemType(1, R.layout.item_feedbace_main2)
                addItemType(2, R.layout.item_feedbace_main)
            }

            override fun convert(helper: BaseViewHolder, item: Feedback_model) {
                when (item.itemType) {
                    1 -> {
                        helper.setText(R.id.item_name, item.name)
                        helper.setGone(R.id.item_img, !item.is_show)
                        helper.setGone(R.id.item_view, !item.is_show)
                    }

                    2 -> {
                        helper.setText(R.id._item_text, item.name)
                    }
                }
            }

        }.apply {
            // Tapping a row whose open is not "2" does nothing. Otherwise, when fastClick()
            // returns true, the details screen receives the row's id and name as "id" and "title".
            setOnItemClickListener { adapter1, _, position ->
                val _item_data = adapter1.getItem(position) as Feedback_model
                if (fastClick()) {
                    if (_item_data.open == "2") {
                        val bundle = Bundle()
                        bundle.putString("id", _item_data.id)
                        bundle.putString("title", _item_data.name)
                        runActivity(
                            mContext, Feedback_details::class.java, bundle
                        )
                    }

                }
            }
        }
}
