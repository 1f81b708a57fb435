/*
 * Shows the current user's points-exchange order records in a list and handles the actions on each
 * row. When data loads, pullData posts the user id, parses the array under data.data into
 * IntegralRecordModel items, replaces the adapter's list and tells the EmptyView whether anything
 * came back. The adapter's convert picks which buttons and which cover image each row shows from
 * the record's type and status. The init block routes each registered child click to a new screen
 * or a further request. Deleting a record reloads the whole list. Changing the address first
 * fetches the product detail, then opens the exchange screen with it.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.GoodsDetailsModel
import com.telvoto.baselibrary.model.IntegralRecordModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.gift_card.Gift_CardActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

import org.json.JSONObject

class IntegralRecordActivity : BaseActivity() {

    /**
     * Written only by getProductDetail's success callback and replaced on every address-change
     * tap, so it holds the detail of the most recently requested product.
     */
    var goodsDetailsModel: GoodsDetailsModel? = null

    private val recordList: MutableList<IntegralRecordModel> = arrayListOf()

    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in source
     * order, and init registers listeners on this adapter.
     */
    private val mAdapter = object :
        BaseQuickAdapter<IntegralRecordModel, BaseViewHolder>(R.layout.item_integral_record_list) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: IntegralRecordModel) {
            // Rows are recycled, so every optional view is hidden first. Without this, a button
            // shown for an earlier record would stay visible on whatever record reuses the row.
            holder.getView<TextView>(R.id.query_wuliu).visibility = View.GONE
            holder.getView<TextView>(R.id.delete_record).visibility = View.GONE
            holder.getView<TextView>(R.id.go_use).visibility = View.GONE
            holder.getView<TextView>(R.id.change_again).visibility = View.GONE
            holder.getView<TextView>(R.id.remind_express).visibility = View.GONE
            holder.getView<TextView>(R.id.alter_addr).visibility = View.GONE

            holder.getView<ImageView>(R.id.item_iv_icon).visibility = View.GONE
            holder.getView<ImageView>(R.id.item_iv_icon_gift).visibility = View.GONE

            // Example: type "0" shows the gift icon, delete and exchange-again. Type "1" with
            // status "0" shows the product icon, remind and change-address. Type "1" with status
            // "2" shows the product icon and exchange-again.
            if (item.type == "0") {
                holder.setVisible(R.id.delete_record, true)
                holder.setVisible(R.id.change_again, true)
                holder.setVisible(R.id.item_iv_icon_gift, true)
                holder.setVisible(R.id.query_wuliu, false)
            } else {
                holder.setVisible(R.id.item_iv_icon, true)
                if (item.status=="0") {
                    holder.setVisible(R.id.remind_express, true)
                    holder.setVisible(R.id.alter_addr, true)
                } else {
                    holder.setVisible(R.id.change_again, true)
                }
            }
            // Both image views get the same cover; only the one made visible above is seen.
            holder.getView<ImageView>(R.id.item_iv_icon_gift).loadImage(item.cover_img, true)
            holder.getView<ImageView>(R.id.item_iv_icon).loadImage(item.cover_img, true)
            holder.setText(R.id.item_tv_order_id, "订单编号：${item.order_num}")
            holder.setText(R.id.item_tv_status, item.status_msg)
            holder.setText(R.id.item_tv_name, item.name)
            holder.setText(R.id.item_tv_user, "用户账号：${item.username}")
            holder.setText(R.id.query_wuliu, "物流：${item.express}")

            // Sets the logistics line last, overriding the branch above: it shows only when status
            // is not "0" and type is not "0". For example, type "1" with status "1" shows it, and
            // any type "0" record hides it.
            if (item.status!="0"){
                holder.setVisible(R.id.query_wuliu,true)
                if (item.type=="0"){
                    holder.setVisible(R.id.query_wuliu,false)
                }
            }else{
                holder.setVisible(R.id.query_wuliu,false)
            }
            holder.setText(R.id.item_tv_price,item.points+"积分")
            holder.setText(R.id.item_tv_num,"x"+item.num)
            holder.setText(R.id.item_tv_total_price,"总价：${item.total_points}积分")
        }
    }

    init {
        // Only ids registered here reach the child click listener; a new button needs its id added
        // here as well as a branch below.
        mAdapter.addChildClickViewIds(
            R.id.change_again,
            R.id.ll_item,
            R.id.remind_express,
            R.id.delete_record,
            R.id.go_use,
            R.id.alter_addr
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mAdapter.data[position].apply {
                when (view.id) {
                    R.id.change_again -> {
                        //再次兑换
                        val bundle = Bundle()
                        bundle.putString("ID_KEY",product_id)
                        runActivity(
                            mContext,
                            PurchaseDetailsActivity::class.java,
                            bundle
                        )
                    }
                    R.id.remind_express ->{
                        //提醒发货
                        remindExpress(order_num)
                    }
                    R.id.go_use->{
                        //去使用
                        val bundle = Bundle()
                        bundle.putInt("type", 2)
                        runActivity(mContext, Gift_CardActivity::class.java, bundle)
                    }
                    R.id.alter_addr->{
                        //修改收货地址
                        getProductDetail(this)

                    }
                    R.id.delete_record ->{
                        //删除兑换记录,并刷新页面
                        showDeleteDia(order_num)
                    }
                    // Tapping anywhere on the row opens the order detail, keyed by order number
                    // and the record's type.
                    R.id.ll_item ->{
                        runActivity(
                            mContext,
                            IntegralOrderDetailsActivity::class.java,
                            Bundle().apply {
                                putString("ORDER_ID_KEY",order_num)
                                putString("GOOD_TYPE",type)
                            })
                    }
                }
            }
        }
    }



    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("兑换记录")
    }

    override fun initWidget() {
        super.initWidget()
        initRecycler()
    }

    private fun initRecycler() {
        val emptyView: EmptyView = findViewById(R.id.mEmptyView)
        val recyclerView: RecyclerView = findViewById(R.id.mRecyclerView)
        // Binding lets the EmptyView swap between the list and its empty state when
        // triggerOkOrEmpty is called after loading.
        emptyView.bind(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
    }

    override fun getContentLayoutId() = R.layout.activity_integral_record

    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * Called on first load and again after a successful delete. The response must hold an object
     * "data" containing an array "data"; if either key is absent, org.json's getJSONObject or
     * getJSONArray throws.
     */
    internal fun pullData() {
        val json = JSONObject()
        json.put("act", Urls.getpointorders)
        json.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                val data = jsonObject.getJSONObject("data")
                val detail = data.getJSONArray("data").toString()
                val list = MoshiHelper.getInstance().convertJsonArr(
                        IntegralRecordModel::class.java,
                        detail
                )
                // setList replaces the data rather than appending, so reloading after a delete
                // never duplicates rows.
                mAdapter.setList(list)
                // Passes true when at least one record arrived, so an empty array shows the empty
                // state.
                findViewById<EmptyView>(R.id.mEmptyView).triggerOkOrEmpty(mAdapter.data.size > 0)
            }
        })
    }

    /**
     * Only shows a toast on success; the list is not reloaded, so row states stay as last fetched.
     */
    private fun remindExpress(order_num: String) {
        val json = JSONObject()
        json.put("act", Urls.remindpointexpress)
        json.put("uid", Utils.getUid())
        json.put("order_num",order_num)
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("提醒发货成功")
            }
        })
    }

    /**
     * Nothing is sent until the user confirms; the "no" button only closes the popup.
     */
    private fun showDeleteDia(orderNum: String) {
        val view = object : BaseCenterPopupView(this.mContext, R.layout.dialog_integra_record_confirm) {
            override fun initPopupContent() {
                super.initPopupContent()
                findViewById<TextView>(R.id.tv_submit_no).setOnClickListener {
                    dismiss()
                }
                findViewById<TextView>(R.id.tv_submit_yes).setOnClickListener {
                    val json = JSONObject()
                    json.put("act", Urls.deletepointorder)
                    json.put("uid", Utils.getUid())
                    json.put("order_num",orderNum)
                    OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
                        override fun onSuccess(result: String) {
                            UIToast.showMessage("删除记录成功")
                            // Reloads from the server instead of removing the row locally, so the
                            // list matches what the server kept. The popup closes only after
                            // success, so it stays open if the request fails.
                            pullData()
                            dismiss()
                        }
                    })
                }
            }
        }
        // Back press or a tap outside the popup also closes it without deleting, the same as "no".
        XPopup.Builder(this.mContext)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .asCustom(view)
            .show()
    }

    /**
     * Fetches the product by the record's product_id and reads the object under data.data. It then
     * opens ExchangeGoodsDetailActivity with type 2, the fetched detail and the original record.
     * putSerializable requires both models to be Serializable.
     */
    private fun getProductDetail(item: IntegralRecordModel) {
        val json = JSONObject()
        json.put("act", Urls.getpointdetail)
        json.put("uid", Utils.getUid())
        json.put("id", item.product_id)
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                val data = jsonObject.getJSONObject("data")
                val detail = data.getJSONObject("data").toString()
                goodsDetailsModel = MoshiHelper.getInstance().convertObj(GoodsDetailsModel::class.java, detail)
                val bundle = Bundle()
                bundle.putInt("type", 2)
                bundle.putSerializable("GOODS_DETAIL_MODEL", goodsDetailsModel)
                bundle.putSerializable("ORDER_DETAIL_MODEL", item)
                runActivity(mContext, ExchangeGoodsDetailActivity::class.java, bundle)
            }
        })
    }
}
