/*
 * Shows one points-mall item: the goods id comes from the launch bundle, a detail request is
 * posted, and its reply fills a banner, a list of spec groups, the price texts and an HTML
 * description. Each spec group is a row with its own horizontal list, in which one item at a time
 * is checked and the first is preselected. A quantity counter goes through LiveData into the
 * loaded model. Exchange joins the checked item ids into a code, posts a check request, and on
 * success writes code, count and checked names into the model and opens the exchange screen with
 * it.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.GoodsDetailsModel
import com.telvoto.baselibrary.model.ItemBean
import com.telvoto.baselibrary.model.Sku
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.GlideImageLoader2
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoaderInterface

import kotlinx.android.synthetic.main.activity_purchase_details.*

import org.json.JSONObject

/**
* @Description:  商品详情
*/
class PurchaseDetailsActivity : BaseActivity() {
    companion object{
        /**
         * Bundle key for the goods id, read in initArgs and sent by pullData.
         */
        const val ID_KEY="ID_KEY"
    }
    /**
     * Null until the detail request succeeds; count, code and kind are written into it later and
     * it is passed on serialized.
     */
    var goodsDetailsModel:GoodsDetailsModel?=null
    private var id_2 = ""
    private lateinit var mSkuAdapter: BaseQuickAdapter<Sku, BaseViewHolder>

    override fun initArgs(bundle: Bundle?): Boolean {
        // The bundle must not be null; the id is kept as text for the request in initData.
        id_2 = bundle!!.getString(ID_KEY).toString()
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
    }
    override fun getContentLayoutId() = R.layout.activity_purchase_details

    override fun initWidget() {
        super.initWidget()
        // The spec adapter must exist before the detail callback calls initSkusData and before
        // exchange reads its data.
        initKindsRecycler()
        initListener()
    }

    private fun initListener() {
        // The observer writes both the shown count and the model count; the buttons read the
        // current value back from tv_count.
        val data = MutableLiveData<Int>()
        data.observe(this, Observer<Int> {
            tv_count.text = it.toString()
            goodsDetailsModel?.count = it
        })
        tv_minus.setOnClickListener {
            // Count never goes below 1: minus at 1 does nothing.
            if (tv_count.text.toString().toInt() <= 1) {
            return@setOnClickListener
            }
            // Pressing minus at 2 lowers the count to 1, so minus is first styled as disabled.
            if (tv_count.text.toString().toInt() <= 2) {
                tv_minus.setBackgroundResource(R.drawable.bg_plus_disenable)
                tv_minus.setTextColor(Color.parseColor("#C9C9C9"))
            }
            data.postValue(tv_count.text.toString().toInt()-1)
        }
        tv_plus.setOnClickListener {
            // Any count of 1 or more restyles minus as enabled before adding one, e.g. 1 becomes
            // 2.
            if (tv_count.text.toString().toInt() >= 1) {
                tv_minus.setBackgroundResource(R.drawable.bg_plus_enable)
                tv_minus.setTextColor(Color.parseColor("#333333"))
            }
            data.postValue(tv_count.text.toString().toInt()+1)
        }

        tv_exchange.setOnClickListener{
            val checks = StringBuilder("")
            // Ids of checked items are appended group by group with no separator, so ids 3 and 7
            // give code "37".
            mSkuAdapter.data.forEach {
                it.items.forEach { i->
                    if (i.isCheck){
                        checks.append(i.id)
                    }
                }
            }
            val code = checks.toString() //点击兑换时的code
            val num = tv_count.text.toString() //兑换件数
            check(code, num)
        }

        iv_back.setOnClickListener { onBackPressed() }
    }


    override fun initData() {
        super.initData()
        pullData(id_2)
    }

    /**
     * Replaced by the model's cover images before initBanner runs.
     */
    var images = mutableListOf<String>()
    fun initBanner() {
        banner.setBannerStyle(1)
        banner.setImageLoader(GlideImageLoader2() as ImageLoaderInterface<*>)
        banner.setImages(images)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        // Auto-plays with a depth-page transition, moving on every 1500 ms.
        banner.setDelayTime(1500)
        banner.setIndicatorGravity(6)
        banner.start()
    }


    private fun updateUI(model: GoodsDetailsModel) {
        tv_goods_name.text = model.name //商品名称
        tv_integral.text = model.points //兑换所需积分
        tv_money.text =  model.cost+"元"
        // Assigning flags replaces all other paint flags with strike-through only.
        tv_money.paint.flags=Paint.STRIKE_THRU_TEXT_FLAG //给TextView添加横线
        // detail_imgs is rendered as HTML markup with no base URL.
        mWebView.loadDataWithBaseURL(null, model.detail_imgs, "text/html", "UTF-8", null) //商品详情，排版
    }

    private fun pullData(id: String) {
        val params = JSONObject()
        params.put("act", Urls.getpointdetail)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val result = JSONObject(s)
                val resultObj =
                    result.getJSONObject("data").getJSONObject("data").toString()
                val model = MoshiHelper.getInstance().convertObj(GoodsDetailsModel::class.java, resultObj)
                // The banner reads this list, so it is set before initBanner.
                images = model.cover_imgs as MutableList<String>
                initBanner()
                initSkusData(model) //规格和类型处理
                updateUI(model) //商品价格，详情...
                // Stored after the UI is filled; the counter and exchange read it from here.
                goodsDetailsModel = model
                // Only status "0" shows the removed label and hides exchange; other values keep
                // the buttons as laid out.
                if (model.status == "0"){ //已下架
                    tv_exchange_removed.visibility = View.VISIBLE
                    tv_exchange.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Every item's flag is set, so each non-empty group has exactly its first item checked and
     * nothing else.
     */
    private fun initSkusData(model: GoodsDetailsModel) {
        //每组规格默认选中第一项
        model.skus.forEach { sku ->
            sku.items.forEachIndexed { index, item ->
                item.isCheck = index == 0
            }
        }
        // setList makes convert run for each group, building the inner list from these flagged
        // items.
        mSkuAdapter.setList(model.skus)
    }


    private fun initKindsRecycler() {
        kindsRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mSkuAdapter = object :
            BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_purchase_details_sku) {
            override fun convert(holder: BaseViewHolder, item: Sku) {
                holder.setText(R.id.item_tv_title, item.title)
                val kindsRV = holder.getView<RecyclerView>(R.id.item_typeRecyclerView)
                kindsRV.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // A new inner adapter is made on every bind, so the selection lives in the
                // ItemBean flags, not in the adapter.
                var kindAdapter: BaseQuickAdapter<ItemBean, BaseViewHolder>? = null
                kindAdapter =
                    object : BaseQuickAdapter<ItemBean, BaseViewHolder>(
                        R.layout.item_kinds_list
                    ) {
                        override fun convert(holder: BaseViewHolder, item: ItemBean) {
                            holder.setText(R.id.item_tv_title, item.name)
                            holder.setBackgroundResource(
                                R.id.item_tv_title,
                                if (item.isCheck)
                                    R.drawable.ic_kind_selected
                                else R.drawable.bg_plus_enable
                            )
                        }
                    }
                kindsRV.adapter = kindAdapter
                kindAdapter.apply {
                    setList(item.items)
                    //同一规格内单选
                    setOnItemClickListener { _, _, position ->
                        if (!data[position].isCheck) {
                            data.forEach {
                                it.isCheck = false
                            }
                            data[position].isCheck = true
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        kindsRecyclerView.adapter = mSkuAdapter

    }

    private fun check(code: String, num: String) { //积分兑换检测
        val params = JSONObject()
        params.put("act", Urls.checkpointstorage)
        params.put("uid", Utils.getUid())
        params.put("code", code)
        // The goods id comes from the loaded model, not from the launch bundle.
        params.put("id", goodsDetailsModel?.id)
        params.put("num", num)
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            // A fresh callback is made for each check, so names do not pile up across presses.
            var kind = "" //规格类型

            override fun onSuccess(s: String) {
                mSkuAdapter.data.forEach{
                    it.items.forEach{
                        if (it.isCheck){ //判断哪一种被选中
                            // Checked names are joined in group order, each followed by a space,
                            // e.g. "Red L ".
                            kind += it.name.toString().plus(" ")
                        }
                    }

                }
                //拼接兑换商品的相关信息
                goodsDetailsModel!!.code = code //规格code
                // The chosen spec and count go into the model that is passed on.
                goodsDetailsModel!!.count = num.toInt() //兑换数量
                goodsDetailsModel!!.kind = kind //规格信息

                // The exchange screen receives the whole model together with type 1.
                runActivity(mContext, ExchangeGoodsDetailActivity::class.java, Bundle().apply {
                    putSerializable("GOODS_DETAIL_MODEL", goodsDetailsModel)
                    putInt("type",1)
                })
            }
        })
    }
}
