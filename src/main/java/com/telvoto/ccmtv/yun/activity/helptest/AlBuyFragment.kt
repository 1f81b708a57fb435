/*
 * Shows the current user's purchased items as a flat list. When one is tapped, it posts that
 * item's id as the new choice and then moves on to HelpTestActivity. initWidget wires the
 * EmptyView and RecyclerView to mListAdapter, then initData triggers pullData, whose response
 * fills alBuyList and hands it to the adapter. Both requests go to the same Urls.TestHelpStar
 * endpoint and differ only in their act value and the extra id.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject

class AlBuyFragment : BaseFragment() {
    //已购买项集合
    private val alBuyList = ArrayList<AlBuyBean>()
    /**
     * Each row reuses a title layout, with its expand icon hidden so the row shows only the item
     * name.
     */
    private val mListAdapter = object : BaseQuickAdapter<AlBuyBean, BaseViewHolder>(R.layout.item_auxiliary_node_title) {
        override fun convert(holder: BaseViewHolder, item: AlBuyBean) {
            holder.getView<ImageView>(R.id.iv_expand).visibility = View.GONE
            holder.setText(R.id.tv_title, item.name)
        }
    }.apply {
        // Tapping a row starts the selection request for that row's id; navigation waits for the
        // server's reply.
        setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as AlBuyBean;
            updateSubjectSelect(item.id)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_al_buy
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        // The EmptyView and the adapter are both attached to the same treeList view.
        requireView().findViewById<EmptyView>(R.id.emptyView).bind(requireView().findViewById(R.id.treeList))
        requireView().findViewById<RecyclerView>(R.id.treeList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.treeList).adapter = mListAdapter

    }

    override fun initData() {
        super.initData()
        pullData()
    }

    private fun pullData() {
        val params = JSONObject()
        params.put("act", Urls.examstarhasbought)
        params.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.TestHelpStar, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The reply can arrive after the fragment's view is gone; requireView below would
                // then throw IllegalStateException, so the result is dropped instead.
                if (view == null) return
                LogUtil.e("pullData", result)
                // Expects a body shaped like {"data":{"data":[{"id":...,"name":...}]}}; org.json
                // throws JSONException if any of these keys is missing.
                val json = JSONObject(result)
                val dataInfo = json.getJSONObject("data")
                val data = dataInfo.getJSONArray("data")
                for(i in 0 until data.length()) {
                    val value = data.getJSONObject(i)
                    // Adds one bean per array element in server order; an empty array adds
                    // nothing.
                    alBuyList.add(AlBuyBean(value.getString("id"),value.getString("name")))
                }
                // The adapter is given alBuyList itself, and the empty view is switched on whether
                // that leaves at least one row.
                mListAdapter.setNewInstance(alBuyList)
                requireView().findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(mListAdapter.data.size > 0)
                requireView().findViewById<EmptyView>(R.id.emptyView).setEmptyText("暂无购买项")
            }
        })
    }

    private fun updateSubjectSelect(id: String) {
        val params = JSONObject()
        params.put("act", Urls.updateexamstarchoice)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        OkGoUtils.post(Urls.TestHelpStar, params.toString(), object : CommonStringLoadingCallback() {
            // Only a successful reply leads on; the body is logged but not inspected before
            // runActivity is called with HelpTestActivity.
            override fun onSuccess(result: String) {
                LogUtil.e("pullData", result)
                runActivity(mContext, HelpTestActivity::class.java)
            }
        })
    }


}
