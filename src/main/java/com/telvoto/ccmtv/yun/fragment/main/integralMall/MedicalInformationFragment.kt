/*
 * Shows a two-column grid of points-mall items, which open a purchase details screen when tapped,
 * and passes the user's point balance up to the host activity. The item category comes from the
 * fragment arguments. It picks the item layout and is sent as the request's type field. initWidget
 * binds the empty view, builds the adapter and locks the refresh layout. pullData posts one
 * request and then fills the adapter and calls the activity's updateIntegral from the same
 * response.
 */
package com.telvoto.ccmtv.yun.fragment.main.integralMall

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.MedicalCardModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.SpaceItemDecoration
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.integral_mall.IntegralMallActivity
import com.telvoto.ccmtv.yun.activity.integral_mall.PurchaseDetailsActivity
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_medical_information.*

import org.json.JSONObject

class MedicalInformationFragment : BaseFragment() {
    /**
     * Holds one of TYPE_GIFT, TYPE_MEDICAL or TYPE_DAILY; it is read by initRecycler and by every
     * pullData call.
     */
    private var type = 0
    private lateinit var mAdapter: BaseQuickAdapter<MedicalCardModel, BaseViewHolder>
    private var medicalList: MutableList<MedicalCardModel> = ArrayList()
    /**
     * Lets onResume skip its first call and leave the initial load to initData; every later resume
     * reloads the list.
     */
    private var firstTime = true

    companion object{
        const val TYPE_KEY="TYPE_KEY"
        const val TYPE_GIFT=0
        const val TYPE_MEDICAL=1
        const val TYPE_DAILY=2
        fun newInstance(type: Int): MedicalInformationFragment {
            val fragment = MedicalInformationFragment()
            val bundle=Bundle()
            bundle.putInt(TYPE_KEY,type)
            fragment.arguments=bundle
            return fragment
        }
    }
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // The bundle must not be null or the !! throws. newInstance always supplies one, and a
        // bundle without the key falls back to TYPE_GIFT.
        type=bundle!!.getInt(TYPE_KEY,TYPE_GIFT)
        super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_medical_information
    override fun initWidget(root: View) {
        super.initWidget(root)
        mEmptyView.bind(mRecyclerView)
        initRecycler()
        initRefresh()
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    override fun onResume() {
        super.onResume()
        if(!firstTime){
            pullData()
        }
        firstTime=false
    }
    private fun initRefresh() {
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // Pull-to-refresh and load-more are both off, so the list only reloads on resume and the
        // request carries no paging fields.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadmore(false)
        mRefreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    //初始化recyclerView
    private fun initRecycler() {
        var layoutId=R.layout.item_integral_mall_medical_list
        // Only the gift category gets its own item layout; medical and daily share the default
        // one.
        if(type== TYPE_GIFT){
            layoutId=R.layout.item_integral_mall_medical_list_gift
        }
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(10))
        mAdapter =
            object : BaseQuickAdapter<MedicalCardModel, BaseViewHolder>(layoutId) {
                override fun convert(holder: BaseViewHolder, item: MedicalCardModel) {
                    // The same view ids are bound for both layouts, so each layout must contain
                    // all five of them.
                    loadImage(holder.getView(R.id.item_iv_icon), item.cover_img, false)
                    holder.setText(R.id.item_tv_title, item.name)
                    holder.setText(R.id.item_tv_description, item.subtitle)
                    holder.setText(R.id.item_tv_integral,item.points)
                    holder.setText(R.id.item_tv_money,"${item.cost}元")
                }
            }
        mRecyclerView.adapter = mAdapter
        
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle=Bundle()
            // The detail screen receives the item id under "ID_KEY", read from the adapter's
            // current data at the clicked position.
            bundle.putString("ID_KEY",mAdapter.data[position].id)
            runActivity(mContext,PurchaseDetailsActivity::class.java,bundle)
        }
    }

    private fun pullData() {
        val json = JSONObject().apply {
            put("act", Urls.getpointlist)
            put("uid", Utils.getUid())
            put("type", type)
        }
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The response must nest the items at data.data.list. A missing level makes the
                // getJSONObject or getJSONArray call throw.
                val data = MoshiHelper.getInstance().convertJsonArr(
                    MedicalCardModel::class.java,
                    JSONObject(result).getJSONObject("data").getJSONObject("data")
                        .getJSONArray("list").toString()
                )
                mAdapter.setList(data)
                // An empty list makes the empty view visible in place of the grid.
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
                // The balance is read from the same data.data object as the list, as a string.
                val points=JSONObject(result).getJSONObject("data").getJSONObject("data").getString("points")
                (mContext as IntegralMallActivity).updateIntegral(points)
            }
        })
    }
}
