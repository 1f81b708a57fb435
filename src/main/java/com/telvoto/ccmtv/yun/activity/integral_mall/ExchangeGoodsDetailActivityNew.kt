/*
 * Shows a points-mall goods screen in one of two modes chosen by the integer "type" from the
 * launch bundle: type 1 lets the user pick a quantity and redeem a goods item, and type 2 loads an
 * existing order's receiver and phone and posts an address change. initArgs fills the type and the
 * two serializable models, initBefore sets the title bar, initWidget fills the views from the
 * goods model and wires the quantity and confirm buttons, and initData fetches the order details
 * for type 2. Every request posts a JSON body carrying an "act" value and the user id to one
 * endpoint and reacts only in onSuccess. A separate path builds three index-aligned province, city
 * and area lists from an asset file for a three-level picker.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.GoodsDetailsModel
import com.telvoto.baselibrary.model.IntegralRecordModel
import com.telvoto.baselibrary.model.JsonBean
import com.telvoto.baselibrary.model.LogisticsModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.item_exchange_goods_detail_new.*

import org.json.JSONArray
import org.json.JSONObject

class ExchangeGoodsDetailActivityNew : BaseActivity() {

    /**
     * Filled from Bundle.getInt, which yields 0 when the key is absent, so after initArgs a
     * missing key leaves 0 rather than null and neither title branch nor the type-2 paths apply.
     */
    var type :Int?= null

    private var goodsDetailsModel : GoodsDetailsModel?= null
    private var integralRecordModel : IntegralRecordModel?= null
    override fun getContentLayoutId(): Int {
        return R.layout.item_exchange_goods_detail_new
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        // The non-null assertion throws if the screen is started without extras; both models may
        // still be null because the casts are nullable.
        type = bundle!!.getInt("type")
        goodsDetailsModel = bundle.getSerializable(GOODS_DETAIL_MODEL) as GoodsDetailsModel?
        integralRecordModel = bundle.getSerializable(ORDER_DETAIL_MODEL) as IntegralRecordModel?
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setBackgroundColor(Color.parseColor("#f5f6f8"))
        // Only 1 and 2 set a title; null and any other value keep the default title text.
        when(type){
            null -> {

            }
            1 ->{
                titleBar.setTitle("兑换商品")
            }
            2 ->{
                titleBar.setTitle("修改地址")
            }
        }
    }

    override fun initWidget() {
        super.initWidget()
        updateUI()
        initListener()
        // In update mode the redeem button is hidden and the address-update button shown, so only
        // one confirm path is reachable at a time.
        if (type != null && type == 2) {
            findViewById<TextView>(R.id.tv_confirm_exchange).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm_update_addr).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_minus).setOnClickListener {
            // The count never drops below 1; when it is 2 the minus button is greyed before
            // decrementing, e.g. 2 becomes 1 greyed, and the next press returns early.
            if (tv_count.text.toString().toInt() <= 1) return@setOnClickListener
            if (tv_count.text.toString().toInt() <= 2) {
                tv_minus.setBackgroundResource(R.drawable.bg_plus_disenable)
                tv_minus.setTextColor(Color.parseColor("#C9C9C9"))
            }

            tv_count.text = (tv_count.text.toString().toInt() - 1).toString()
            // The total is recomputed from unitPrice, e.g. unitPrice 50 and count 3 give "￥150";
            // toInt throws if the count text is not an integer.
            tv_all_integral.text = "￥" + unitPrice * tv_count.text.toString().toInt()
        }
        findViewById<TextView>(R.id.tv_plus).setOnClickListener {
            // Any press from a count of 1 or more restores the enabled minus style before
            // incrementing.
            if (tv_count.text.toString().toInt() >= 1) {
                tv_minus.setBackgroundResource(R.drawable.bg_plus_enable)
                tv_minus.setTextColor(Color.parseColor("#333333"))
            }
            tv_count.text = (tv_count.text.toString().toInt() + 1).toString()
            tv_all_integral.text = "￥" + unitPrice * tv_count.text.toString().toInt()
        }

        findViewById<CardView>(R.id.have_address).setOnClickListener {
            runActivity(mContext,ExchangeGoodsSelectAddrActivity::class.java)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_confirm_exchange).setOnClickListener {
            if (checkParams()) submit()
        }
        findViewById<TextView>(R.id.tv_confirm_update_addr).setOnClickListener {
            if (checkParams()) {
                // Address changes go through a confirm dialog, while the redeem button submits
                // directly.
                val dialog =object : BaseCenterPopupView(mContext, R.layout.dialog_integra_record_confirm) {
                    override fun initPopupContent() {
                        super.initPopupContent()
                        val tv_tips_message = findViewById<TextView>(R.id.tv_tips_message)
                        tv_tips_message.text = "确定修改？"
                        val tv_submit_no = findViewById<TextView>(R.id.tv_submit_no)
                        tv_submit_no.setOnClickListener { _ ->
                            dismiss()
                        }
                        val tv_submit_yes = findViewById<TextView>(R.id.tv_submit_yes)
                        tv_submit_yes.setOnClickListener { _ ->
                            submitUpdate()
                            dismiss()
                        }
                    }


                }
                XPopup.Builder(mContext)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .hasShadowBg(true)
                        .asCustom(dialog).show()
            }
        }
    }

    override fun initData() {
        super.initData()
        if (type != null && type == 2) {
            // Update mode needs the ORDER_DETAIL_MODEL extra; without it the assertion throws
            // during initData.
            pullData(integralRecordModel!!.order_num)
        }
    }



    /**
     * Sends goods id, code and the current count; with no goods model, id and code are null and
     * Android's JSONObject.put drops those keys.
     */
    private fun submit() {
        val json = JSONObject()
        json.put("act", Urls.redeempoint)
        json.put("uid", Utils.getUid())
        json.put("id",goodsDetailsModel?.id)
        json.put("code",goodsDetailsModel?.code)
        json.put("num",tv_count.text.toString().toInt())
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("兑换成功")
                // On success the record list is opened and this screen finished, so back
                // navigation does not return here.
                runActivity(mContext, IntegralRecordActivity::class.java)
                finish()
            }
        })
    }

    /**
     * Sends whatever receiver and phone text the fields hold at the moment the dialog is
     * confirmed, keyed by the order number.
     */
    fun submitUpdate() {
        val json = JSONObject()
        json.put("act", Urls.updatepointaddress)
        json.put("uid", Utils.getUid())
        json.put("order_num",integralRecordModel?.order_num)
        json.put("receiver", findViewById<TextView>(R.id.et_receiver).text.toString())
        json.put("telephone", findViewById<TextView>(R.id.et_phone).text.toString())

        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("修改成功")
                finish()
            }
        })
    }

    /**
     * Stays 0 when no goods model was passed, so every computed total then shows "￥0".
     */
    private var unitPrice = 0
    private fun updateUI() {
        val model = goodsDetailsModel

        if (model != null) {
            // Stored so the plus and minus handlers can recompute the total without the model.
            unitPrice = model.points.toInt()
            tv_one_integral.text = model.points.toInt().toString() + "积分"
            // Initial total uses the model's count, e.g. 30 points with count 2 shows "￥60";
            // tv_count is set from the same count below.
            tv_all_integral.text = "￥" + model.points.toInt() * model.count
            tv_title.text = model.name.toString()
            // An empty kind hides the subtitle instead of showing a blank line.
            if (model.kind.isEmpty()) {
                tv_sub_title.visibility = View.GONE
            } else {
                tv_sub_title.text = model.kind
            }
            tv_count.text = model.count.toString()
            tv_left_money.text = "您当前累积积分为：" + Utils.getTotalIntegral()
            // Only the first cover image is shown, and nothing loads when the list is empty.
            if (model.cover_imgs.isNotEmpty()) iv_icon.loadImage(model.cover_imgs[0], true)
        }
    }

    /**
     * Bundle keys under which callers put the goods model and the order model.
     */
    companion object {
        const val GOODS_DETAIL_MODEL = "GOODS_DETAIL_MODEL"
        const val ORDER_DETAIL_MODEL = "ORDER_DETAIL_MODEL"
    }
    /**
     * Index-aligned picker data: options2Items[i] holds the cities of province i, and
     * options3Items[i][c] holds the areas of city c in that province.
     */
    private var options1Items: ArrayList<JsonBean> = ArrayList()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    private fun pullData(order_num: String) {
        val json = JSONObject()
        json.put("act", Urls.getpointorderdetail)
        json.put("order_num", order_num)
        json.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The order fields sit under data.data in the response; getJSONObject throws if
                // either level is missing.
                val model = MoshiHelper.getInstance().convertObj(LogisticsModel::class.java, JSONObject(result).getJSONObject("data").getJSONObject("data").toString()) as LogisticsModel
                findViewById<TextView>(R.id.et_receiver).text = model.receiver
                findViewById<TextView>(R.id.et_phone).text = model.telephone
            }
        })

    }

    /**
     * Rebuilds the picker data from the asset file, then shows the three-level picker over it.
     */
    private fun showPickerView() {// 弹出选择器
        initJsonData()
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val opt1tx = if (options1Items.size > 0)
                options1Items[options1].pickerViewText
            else
                ""
            // Each level falls back to an empty string when the selected parent has no children,
            // so indexing does not run past an empty list.
            val opt2tx = if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][options2] else ""
            val opt3tx = if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][options2].size > 0)
                        options3Items[options1][options2][options3]
                    else ""

            opt1tx == opt2tx

        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any>()

        // The picker relies on the three lists sharing indices; a province or city without a
        // matching inner list would break selection lookups.
        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions.show()
    }
    private fun initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        val JsonData = Utils.getJson("allprovinces.json", mContext)//获取assets目录下的json文件数据

        // Yields an empty list if the asset text cannot be parsed, which leaves every picker level
        // empty.
        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean


        // For each province, city names and their area lists are added in the same order, keeping
        // index c aligned across both levels.
        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].getName()
                cityList.add(cityName)//添加城市
                val city_AreaList = ArrayList<String>()//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                city_AreaList.addAll(jsonBean[i].cityList[c].area)
                province_AreaList.add(city_AreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }




    }

    /**
     * Converts each array element with Gson; on any exception it prints the trace and returns the
     * entries parsed so far, possibly none.
     */
    private fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }
    private fun checkParams() :Boolean{

        return true
    }

}
