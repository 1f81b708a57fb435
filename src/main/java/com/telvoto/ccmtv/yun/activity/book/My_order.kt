/*
 * Shows the current user's book orders in a list, with two tabs that switch the order filter.
 * Tapping a tab recolours both tab labels, sets the filter and posts the order request again. The
 * nested data array in the JSON reply is parsed with Moshi and replaces the adapter's rows, and
 * the empty view is then told whether any rows exist. Tapping a row opens the order details screen
 * with that order's id, and initData sends the first request with the default filter.
 */
package com.telvoto.ccmtv.yun.activity.book

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.My_order_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

class My_order: BaseActivity(){

    override fun getContentLayoutId(): Int {
        return R.layout.my_order
    }

    // Order list filter sent to the server; the logistics line is hidden while it is 2
    var type = 2
    /**
     * Built once with the activity and reused for every fetch. convert reads type when a row is
     * bound, so rows bound after a tab switch use the new filter for the logistics line.
     */
    val adapter: BaseQuickAdapter<My_order_model, BaseViewHolder> =
        object : BaseQuickAdapter<My_order_model, BaseViewHolder>(
            R.layout.item_book_order_details
        ), LoadMoreModule {
            override fun convert(helper: BaseViewHolder, item: My_order_model) {
                var text = String.format(getString(R.string.label_book_18), item.logistics)
                helper.setText(R.id._item_7, text)
                // setGone hides the view when its flag is true, so the logistics text is removed
                // while type is 2 and shown while it is 1.
                helper.setGone(R.id._item_7, type == 2)
                text = String.format(getString(R.string.label_book_19), item.oid)
                helper.setText(R.id._item_1, text)
                helper.setText(R.id._item_2, item.title)
                text = String.format(getString(R.string.label_book_20), item.money)
                helper.setText(R.id._item_3, text)
                text = String.format(getString(R.string.label_book_21), item.num)
                helper.setText(R.id._item_4, text)
                text = String.format(getString(R.string.label_book_22), item.freight)
                helper.setText(R.id._item_5, text)
                text = String.format(getString(R.string.label_book_23), item.payment)
                // Only the payment line goes through Utils.getHtml; the other lines are set as
                // plain formatted text.
                helper.setText(R.id._item_6, Utils.getHtml(text))
                helper.getView<ImageView>(R.id._item_img).loadImage(item.banner)
            }
        }.also { it ->
            it.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as My_order_model
                val bundle = Bundle()
                bundle.putString("id", item.id)
                runActivity(mContext, Order_details::class.java, bundle)
            }
        }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_book_15)

        // text1 selects filter 2 and text2 selects filter 1. Each click turns its own label blue,
        // turns the other grey and refetches. The old rows stay on screen until the reply arrives.
        findViewById<TextView>(R.id.text1).setOnClickListener {
            findViewById<TextView>(R.id.text1).setTextColor(ContextCompat.getColor(mContext, R.color.app_colorMainBlue))
            findViewById<TextView>(R.id.text2).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_333))
            type = 2
            setmsgdb()
        }
        findViewById<TextView>(R.id.text2).setOnClickListener {
            findViewById<TextView>(R.id.text1).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_333))
            findViewById<TextView>(R.id.text2).setTextColor(ContextCompat.getColor(mContext, R.color.app_colorMainBlue))
            type = 1
            setmsgdb()
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Binds the empty view to the list; triggerOkOrEmpty is called on it after each request
        // ends.
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.recycler_view))
    }

    override fun initData() {
        super.initData()
        setmsgdb()
    }

    fun setmsgdb() {
        // The body is a JSON string with act, uid and the current type, posted to the CCMTVAPPTP
        // endpoint.
        val params = Urls.CCMTVAPPTP
        val `object` = JSONObject()
        `object`.put("act", Urls.myBooksOrder)
        `object`.put("uid", Utils.getUid())
        `object`.put("type", type)
        OkGoUtils.post(
            params,
            `object`.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    val json = JSONObject(result)
                    // Expects the reply to be shaped as {"data":{"data":[...]}}. org.json throws a
                    // JSONException if either key is missing or has the wrong type.
                    val data = json.getJSONObject("data")
                    val jsonArray = data.getJSONArray("data")
                    val moshi = Moshi.Builder().build()
                    // Generic types are erased at runtime, so the list's element type is passed to
                    // Moshi through a parameterized type.
                    val listBookModelJsonAdapter: JsonAdapter<MutableList<My_order_model>> = moshi.adapter<MutableList<My_order_model>>(
                        Types.newParameterizedType(
                            MutableList::class.java,
                            My_order_model::class.java
                        )
                    )
                    val datas = listBookModelJsonAdapter.fromJson(jsonArray.toString())
                    adapter.setNewInstance(datas)
                    // Passes true when at least one row arrived; for example, an empty array gives
                    // size 0 and so false.
                    findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter.data.size > 0)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // On failure the earlier rows are kept, so the empty view reflects whatever
                    // the last successful fetch loaded.
                    findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter.data.size > 0)
                }
            }
        )
    }
}
