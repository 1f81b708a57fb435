/*
 * Shows the current user's records in a list, one row per record with its bank, amount, status,
 * time and card number. On start, initWidget wires a RecyclerView to the adapter and binds an
 * EmptyView to it. initData then calls cashierBill, which posts the uid to the server and turns
 * the "data" array of the reply into models with Moshi. Those models replace the adapter's list,
 * and the EmptyView is told whether any rows exist.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Cashier_present_record_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import org.json.JSONObject

class Cashier_present_record : BaseActivity() {

    val adapter = object : BaseQuickAdapter<Cashier_present_record_model, BaseViewHolder>(R.layout.record_tixian) {
        override fun convert(helper: BaseViewHolder, item: Cashier_present_record_model) {
            helper.setText(R.id.tv_bank_name, item.bank)
            // The amount is shown as given with a "+￥" prefix, so a drawmoney of "50" reads
            // "+￥50".
            helper.setText(R.id.tv_money, "+￥" + item.drawmoney)
            helper.setText(R.id.tv_status, item.flgstr)
            helper.setText(R.id.tv_date, item.drawtime)
            helper.setText(R.id.tv_card_num, item.cardnum)
        }
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_cashier_63)

        findViewById<RecyclerView>(R.id.get_integral_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.get_integral_list).adapter = adapter
        // The EmptyView is bound before any request is sent, so its state is set only later, by
        // the callbacks.
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.get_integral_list))
    }

    override fun initData() {
        super.initData()
        cashierBill()
    }

    fun cashierBill() {
        OkGoUtils.post(Urls.CCMTVAPP, JSONObject().apply {
            put("act", Urls.cashierCashquery)
            put("uid", Utils.getUid())
        }.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // getJSONArray throws if "data" is missing or is not an array.
                val json = JSONObject(result).getJSONArray("data")
                val moshi = Moshi.Builder().build()

                val type = Types.newParameterizedType(List::class.java, Cashier_present_record_model::class.java)
                val jsonAdapter: JsonAdapter<MutableList<Cashier_present_record_model>> = moshi.adapter(type)

                // The new list replaces any earlier rows. The !! throws if the array parses to
                // null.
                adapter.setNewInstance(jsonAdapter.fromJson(json.toString())!!)
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter.data.isNotEmpty())
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // On failure, the view reflects rows already held, which on a first load is none,
                // so the empty state shows.
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter.data.isNotEmpty())
            }
        })
    }

    override fun onPause() {
        // This is assigned before super.onPause(), so the base pause step already sees the new
        // value.
        enterUrl = "http://www.medvideo.example/Member/Index.html"
        super.onPause()
    }

    override fun getContentLayoutId(): Int = R.layout.cashier_present_record


}
