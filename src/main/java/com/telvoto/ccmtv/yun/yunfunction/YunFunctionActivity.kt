/*
 * Lists the function tiles of one plugin system in a single-column RecyclerView. initArgs reads
 * the system_id and title extras, and initWidget sets up the title bar and list. initData posts
 * getHomeFuncList with that system_id and fills the adapter from the above_func array. A tap on a
 * tile hands the tapped Common_tools to setFunctionClick.
 */
package com.telvoto.ccmtv.yun.yunfunction

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.fragment.main.setFunctionClick

import org.json.JSONObject

/**
 * A plugin system from the home page's plugin grid (extras system_id, title): its function tiles,
 * loaded with getHomeFuncList for that system; a tap routes the tile like the home grid does.
 */
class YunFunctionActivity : BaseActivity() {
    var system_id = ""
    var title = ""

    /**
     * Each row shows the name, the context and the icon, with img_default3 as both the placeholder
     * and the error image.
     */
    val adapter = object : BaseQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_function_search) {
        override fun convert(helper: BaseViewHolder, item: Common_tools) {
            helper.setText(R.id.item_name, item.name)
            helper.setText(R.id.item_context, item.context)
            Glide.with(mContext).load(item.icon_url).apply(getOptions(R.mipmap.img_default3, R.mipmap.img_default3, false)).into(helper.getView<ImageView>(R.id.item_img))
        }
    }.apply {
        // getItem(position) passes the tapped tile itself.
        setOnItemClickListener { _, _, position -> setFunctionClick(mContext, getItem(position), "1") }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_yun_function

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing extra leaves an empty string, which is then sent as system_id.
        system_id = bundle.getString("system_id", "")
        title = bundle.getString("title", "")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        titleBar.setTitle(title)
        // A span count of 1 lays the tiles out as a single column.
        findViewById<RecyclerView>(R.id.function_recycler).layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.function_recycler).adapter = adapter
    }

    override fun initData() {
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, JSONObject().apply {
            put("act", Urls.getHomeFuncList)
            put("uid", Utils.getUid())
            put("system_id", system_id)
        }.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The list sits under data.data in the response. A missing above_func leaves the
                // list unchanged, while a missing data object throws JSONException.
                val data = JSONObject(result).getJSONObject("data").getJSONObject("data").optJSONArray("above_func") ?: return
                // Each object becomes a Common_tools with the same 4 that the function editor
                // passes for its all_system list.
                adapter.setList((0 until data.length()).map { Common_tools(data.getJSONObject(it), 4) })
            }
        })
    }
}
