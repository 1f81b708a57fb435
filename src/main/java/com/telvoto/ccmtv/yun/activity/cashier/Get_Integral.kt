/*
 * Lists the user's integral records one page at a time, with pull-to-refresh and load-more. The
 * page and is_ fields are shared between the listeners and the request callback. The listeners
 * adjust page and then call cashierBill. onSuccess appends the parsed rows and decides whether
 * another page may follow. onError undoes a page advance so the same page can be requested again.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Get_integral_list_item
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

class Get_Integral : BaseActivity() {

	/**
	 * One-based page number sent with every request.
	 */
	var page = 1
	// whether another page may be loaded
	var is_ = true

	val adapter = object : BaseQuickAdapter<Get_integral_list_item,BaseViewHolder>(R.layout.get_integral_list_item){
		override fun convert(holder: BaseViewHolder, item: Get_integral_list_item) {
			holder.setText(R.id.text1, item.type)
			holder.setText(R.id.text2, item.money)
			holder.setText(R.id.text3, item.about)
			holder.setText(R.id.text4, item.posttime.substring(0,10))
		}
	}

	override fun getContentLayoutId(): Int {
		return R.layout.get_integral
	}

	override fun initWidget() {
		super.initWidget()
		titleBar.setTitle(R.string.label_cashier_62)

		findViewById<RecyclerView>(R.id.recycler_view_test_rv).layoutManager = LinearLayoutManager(this)
		findViewById<RecyclerView>(R.id.recycler_view_test_rv).adapter = adapter
		findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.recycler_view_test_rv))

		findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
			// Refresh resets to page 1 and empties the list before requesting, because onSuccess
			// appends.
			page = 1
			adapter.data.clear()
			adapter.notifyDataSetChanged()
			cashierBill()
			// The refresh indicator is closed as soon as the request is sent, not when the reply
			// arrives.
			it.finishRefresh()
		}
		findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
			if (is_) {
				// The page advances only while the last reply suggested more rows. Otherwise a
				// message is shown and no request is made.
				page++
				cashierBill()
			} else UIToast.showMessage(R.string.label_training_29)
			it.finishLoadmore()
		}
	}

	override fun initData() {
		super.initData()
		cashierBill()
	}

	fun cashierBill() {
		val json = JSONObject().apply {
			put("act", Urls.integrationAllRecord)
			put("uid", Utils.getUid())
			put("page", page)
		}
		OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
			override fun onSuccess(result: String) {
				val jsonObject = JSONObject(result)
				val jsonArray = jsonObject.getJSONArray("data")
				// A page of ten or more rows allows another load: 10 rows sets true, 7 rows sets
				// false.
				is_ = jsonArray.length()>9
				val moshi = Moshi.Builder().build()
				val type = Types.newParameterizedType(List::class.java, Get_integral_list_item::class.java)
				val adapter: JsonAdapter<List<Get_integral_list_item>> = moshi.adapter(type)
				val list = adapter.fromJson(jsonArray.toString())
				// addData appends, so pages build up in the order they were loaded.
				this@Get_Integral.adapter.addData(list!!)
				findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(this@Get_Integral.adapter.data.size > 0)
			}

			override fun onError(response: Response<String>?) {
				super.onError(response)
				// Undoes the load-more increment. For example, a failed request for page 3 leaves
				// page at 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
				if (page > 1) page--
				findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(this@Get_Integral.adapter.data.size > 0)
			}
		})
	}

	override fun onPause() {
		// Sets the inherited enterUrl before the base onPause runs.
		enterUrl = "http://www.videoportal.example/Member/Index.html"
		super.onPause()
	}
}
