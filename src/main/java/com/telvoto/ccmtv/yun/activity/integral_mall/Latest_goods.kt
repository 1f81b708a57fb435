/*
 * Shows a two-column grid of commodities loaded from a server list endpoint, with the list kind
 * picked by the integer "type" argument. initArgs stores that type, initData sends the first
 * request, and initWidget connects the grid to the adapter and to emptyView. Each request posts a
 * JSON body, parses its "data" array into Commodity items with Moshi and replaces the adapter
 * contents. emptyView is then told whether any items exist. Once the fragment has been paused at
 * least once, every later resume fetches the list again.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Commodity
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.android.synthetic.main.gift_list_item2.*
import org.json.JSONObject
import java.lang.reflect.Type

class Latest_goods : BaseFragment() {
    var type = 0
    /**
     * Stays 0 until the first onPause, so onResume refetches only when the user comes back to this
     * fragment, not when it is first shown.
     */
    var pause = 0

    override fun initArgs(bundle: Bundle) {
        // A missing "type" key gives 0, which setValue2 sends as "new".
        type = bundle.getInt("type", 0)
        super.initArgs(bundle)
    }

    var adapter : BaseQuickAdapter<Commodity, BaseViewHolder> = object : BaseQuickAdapter<Commodity, BaseViewHolder>(R.layout.gift_gridview_item, null){
        override fun convert(holper: BaseViewHolder, item: Commodity) {

            holper.getView<ImageView>(R.id.item_img).loadImage(item.imgs)
            holper.setText(R.id.item_name, item.name)
            holper.setText(R.id.integral_text1, item.money)
            holper.setText(R.id.commodity_id, item.id)
        }
    }.apply {
        setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as Commodity
            val bundle = Bundle()
            bundle.putString(PurchaseDetailsActivity.ID_KEY, data.id)
            // The goods detail screen receives only the commodity id.
            BaseActivity.runActivity(this@Latest_goods.mContext, PurchaseDetailsActivity::class.java, bundle)
        }
    }

    override fun initData() {
        super.initData()
        setValue2()
    }


    override fun getContentLayoutId(): Int {
        return R.layout.gift_list_item2
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        gift_list_gridView.layoutManager = GridLayoutManager(mContext,2)
        gift_list_gridView.adapter = adapter
        // emptyView is attached to the grid once here; after each request, triggerOkOrEmpty
        // switches it based on the adapter's item count.
        emptyView.bind(gift_list_gridView)
    }

    // 获取数据
    fun setValue2() {
        val url = Urls.CCMTVAPP_Commodity
        val json = JSONObject()
        json.put("act", Urls.morelist)
        json.put("uid", Utils.getUid())
        // The default covers any type outside 0..3. For example, type 2 sends "dz" and type 7
        // sends "new".
        var typeName = "new"
        when(type){
            0 -> typeName="new"
            1 -> typeName="jl"
            2 -> typeName="dz"
            3 -> typeName="yun"
        }
        json.put("type", typeName)

        OkGoUtils.post(url, json.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                val `object` = JSONObject(result)
                val array = `object`.getJSONArray("data")
                // setNewInstance replaces the whole list rather than appending to it, so a refetch
                // on resume does not duplicate items.
                adapter.setNewInstance(Moshi.Builder().build().adapter<MutableList<Commodity>?>(
                    Types.newParameterizedType(MutableList::class.java,
                        Commodity::class.java) as Type?).fromJson(array.toString()))
                emptyView.triggerOkOrEmpty(adapter.data.size > 0)
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                // A failed request leaves the previously loaded items in place, so the empty check
                // here uses the old list.
                emptyView.triggerOkOrEmpty(adapter.data.size > 0)
            }
        })
    }

    override fun onResume() {
        if (pause > 0) {
            setValue2()
        }
        super.onResume()
    }

    override fun onPause() {
        pause++
        super.onPause()
    }
}
