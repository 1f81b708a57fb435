/*
 * Shows the user's cashier records as one list. initData posts the act and uid as JSON to
 * Urls.CCMTVAPP. The reply's data array is parsed with Moshi into model objects that replace the
 * adapter's contents. The bound EmptyView then shows either the list or its empty state. Each
 * row's icon, label and the sign of its amount depend on the record's state code.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Cashier_records_os_consumption_model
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

class Cashier_records_of_consumption : BaseActivity() {

	/**
	 * Row binder for the activity. It is also the list that the request callback fills and checks
	 * for size.
	 */
	val adapter =
		object : BaseQuickAdapter<Cashier_records_os_consumption_model, BaseViewHolder>(R.layout.item_wallet_consume_detail) {
			override fun convert(helper: BaseViewHolder, item: Cashier_records_os_consumption_model) {
				// States "4" and "5" share the video icon. Any state not listed, including a null
				// one, falls back to the charge icon.
				helper.setImageResource(
					R.id.id_iv_item_consume_detail_icon, when(item.state){
						"1"->R.mipmap.ic_consume_detail_charge
						"2"->R.mipmap.ic_consume_detail_vip
						"3"->R.mipmap.ic_consume_detail_jifen
						"4"->R.mipmap.ic_consume_detail_video
						"5"->R.mipmap.ic_consume_detail_video
						else->R.mipmap.ic_consume_detail_charge
					}
				)
				// State "5" reuses the label of state "3", and unmatched states get the label of
				// state "1".
				helper.setText(R.id.tv_success,when(item.state){
					"1"->R.string.label_cashier_43
					"2"->R.string.label_cashier_44
					"3"->R.string.label_cashier_45
					"4"->R.string.label_cashier_46
					"5"->R.string.label_cashier_45
					else->R.string.label_cashier_43
				})
				// Only states "1" and "4" get a plus sign; every other value gets a minus. For
				// example, state "2" with mvmoney "30" shows "-¥30".
				helper.setText(R.id.id_tv_item_consume_detail_number,  when (item.state) {
					"1", "4" -> "+¥${item.mvmoney}"
					else     -> "-¥${item.mvmoney}"
				})
				helper.setText(R.id.id_tv_item_consume_detail_content, item.dealrecord)
				// Keeps only the first ten characters of currenttime.
				helper.setText(R.id.id_tv_item_consume_detail_time, item.currenttime.substring(0,10))
			}
		}

	override fun getContentLayoutId(): Int {
		return R.layout.cashier_records_of_consumption
	}


	override fun initWidget() {
		super.initWidget()
		titleBar.setTitle(R.string.label_cashier_42)

		findViewById<RecyclerView>(R.id.get_integral_list).layoutManager = LinearLayoutManager(this)
		findViewById<RecyclerView>(R.id.get_integral_list).adapter = adapter
		// Binding happens before any data arrives, so the later triggerOkOrEmpty calls can switch
		// between the list and the empty state.
		findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.get_integral_list))
	}

	override fun initData() {
		super.initData()
		cashierBill()
	}

	/**
	 * No page is sent, so all records come back in one reply.
	 */
	fun cashierBill() {
		val json = JSONObject().apply {
			put("act", Urls.cashierBill)
			put("uid", Utils.getUid())
		}
		OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
			override fun onSuccess(result: String) {
				val jsonObject = JSONObject(result)
				val jsonArray = jsonObject.getJSONArray("data")
				val moshi = Moshi.Builder().build()
				val type =
					Types.newParameterizedType(List::class.java, Cashier_records_os_consumption_model::class.java)
				val adapter: JsonAdapter<MutableList<Cashier_records_os_consumption_model>> = moshi.adapter(type)
				val list = adapter.fromJson(jsonArray.toString())
				// setNewInstance replaces the rows instead of appending, so calling cashierBill
				// again does not duplicate entries.
				this@Cashier_records_of_consumption.adapter.setNewInstance(list!!)
				findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(this@Cashier_records_of_consumption.adapter.data.size > 0)
			}

			override fun onError(response: Response<String>?) {
				super.onError(response)
				// On failure, rows already shown stay visible; the empty state appears only if the
				// adapter holds none.
				findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter.data.size > 0)
			}
		})
	}

	override fun onPause() {
		// Sets the inherited enterUrl before the base onPause runs.
		enterUrl = "http://www.videoportal.example/Member/Index.html"
		super.onPause()
	}

}
