/*
 * Collects a shipping address, either to redeem a points-mall item (type 1) or to change the
 * address on an existing points order (type 2). initArgs reads the mode and models from the launch
 * bundle. initBefore titles the screen. initWidget fills the item summary, wires the buttons and,
 * for type 2, swaps the exchange button for the update button. initData then pre-fills the form
 * from the order's current logistics. The area field is filled from a three-level picker built
 * from an assets JSON file into three parallel lists. Both submit paths run the same validation
 * and post JSON to one endpoint, differing only in "act" and in the identifying fields.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * 兑换商品页界面
 */
class ExchangeGoodsDetailActivity : BaseActivity() {
    /**
     * 请求类型  1兑换商品 2修改地址
     */
    var type: Int? = null
    /**
     * Read from the bundle under GOODS_DETAIL_MODEL. Only updateUI and submit read it, so it
     * matters for the redemption mode.
     */
    private var goodsDetailsModel: GoodsDetailsModel? = null
    /**
     * Read from the bundle under ORDER_DETAIL_MODEL. Its order_num drives both pullData and
     * submitUpdate in address-change mode.
     */
    private var integralRecordModel: IntegralRecordModel? = null
    /**
     * Province entries for the picker. Index i here matches index i in options2Items and
     * options3Items.
     */
    private var options1Items: ArrayList<JsonBean> = ArrayList()
    /**
     * options2Items[i] holds the city names of province i, in the same order as that province's
     * cityList.
     */
    private val options2Items: ArrayList<ArrayList<String>> = ArrayList()
    /**
     * options3Items[i][c] holds the area names of city c in province i, so all three lists must be
     * rebuilt together.
     */
    private val options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()

    companion object {
        // Bundle keys that callers use to pass the serialized models into initArgs.
        const val GOODS_DETAIL_MODEL = "GOODS_DETAIL_MODEL"
        const val ORDER_DETAIL_MODEL = "ORDER_DETAIL_MODEL"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.item_exchange_goods_detail
    }

    /**
     * The bundle must be non-null. Bundle.getInt returns 0 when "type" is missing, so type is
     * never null after this, and a value of 0 matches no mode branch.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        type = bundle!!.getInt("type")
        goodsDetailsModel = bundle.getSerializable(GOODS_DETAIL_MODEL) as GoodsDetailsModel?
        integralRecordModel = bundle.getSerializable(ORDER_DETAIL_MODEL) as IntegralRecordModel?
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setBackgroundColor(Color.parseColor("#f5f6f8"))
        if (type == null) {
            return
        }

        // Any value other than 1 or 2 leaves the title as set by the base class.
        when (type) {
            1 ->
                titleBar.setTitle("兑换商品")
            2 ->
                titleBar.setTitle("修改地址")
        }
    }

    override fun initWidget() {
        super.initWidget()
        // updateUI returns early when no goods model was passed, so address-change screens keep
        // the layout's default summary views.
        updateUI()
        initListener()
        if (type != null) {
            when (type) {
                // Only one of the two confirm buttons is visible at a time, which decides whether
                // submit or submitUpdate can be reached.
                2 -> {
                    findViewById<TextView>(R.id.tv_confirm_exchange).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_confirm_update_addr).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_area).setOnClickListener {
            showPickerView()
        }

        findViewById<TextView>(R.id.tv_confirm_exchange).setOnClickListener {
            // Redemption posts as soon as validation passes, with no confirmation step.
            if (checkParams()) {
                submit()
            }
        }

        findViewById<TextView>(R.id.tv_confirm_update_addr).setOnClickListener {
            if (!checkParams()) {
                return@setOnClickListener
            }

            // Inside initPopupContent, findViewById resolves views in the popup's own layout, not
            // the activity's form.
            val popView = object : BaseCenterPopupView(mContext, R.layout.dialog_integra_record_confirm) {
                override fun initPopupContent() {
                    super.initPopupContent()
                    val textView: TextView = findViewById(R.id.tv_tips_message)
                    textView.text = "确定修改？"
                    findViewById<TextView>(R.id.tv_submit_no).setOnClickListener {
                        dismiss()
                    }
                    findViewById<TextView>(R.id.tv_submit_yes).setOnClickListener {
                        // The request is asynchronous, so the popup closes at once and the
                        // activity finishes only when the request succeeds.
                        submitUpdate()
                        dismiss()
                    }
                }
            }
            XPopup.Builder(mContext).dismissOnBackPressed(true).dismissOnTouchOutside(true).hasShadowBg(true)
                    .asCustom(popView).show()
        }

    }

    override fun initData() {
        super.initData()
        if (type != null) {
            when (type) {
                // Address-change mode needs a non-null integralRecordModel here; the !! throws if
                // the caller passed none.
                2 ->
                    pullData(integralRecordModel!!.order_num)
            }
        }

    }

    /**
     *  兑换商品
     */
    private fun submit() {
        val json = JSONObject()
        json.put("act", Urls.redeempoint)
        json.put("uid", Utils.getUid())
        json.put("id", goodsDetailsModel?.id)
        json.put("code", goodsDetailsModel?.code)
        json.put("num", goodsDetailsModel?.count)
        // area_id carries the visible text of tv_area, for example a joined province, city and
        // area string from the picker, not a numeric id.
        json.put("area_id", findViewById<TextView>(R.id.tv_area).text.toString())
        json.put("address", findViewById<EditText>(R.id.et_address).text.toString())
        json.put("postcode", findViewById<EditText>(R.id.et_postcode).text.toString())
        json.put("receiver", findViewById<EditText>(R.id.et_receiver).text.toString())
        json.put("telephone", findViewById<EditText>(R.id.et_phone).text.toString())
        json.put("email", findViewById<EditText>(R.id.et_email).text.toString())
        json.put("note", findViewById<EditText>(R.id.et_remark).text.toString())
        // On success it opens the points record list and finishes this screen, so Back does not
        // return to the submitted form.
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("兑换成功")
                BaseActivity.runActivity(mContext, IntegralRecordActivity::class.java)
                finish()
            }
        })
    }

    /**
     * 修改地址
     */
    private fun submitUpdate() {
        // Sends the same address fields as submit, but identifies the order by order_num instead
        // of the goods id, code and count.
        val json = JSONObject()
        json.put("act", Urls.updatepointaddress)
        json.put("uid", Utils.getUid())
        json.put("order_num", integralRecordModel?.order_num)
        json.put("receiver", findViewById<EditText>(R.id.et_receiver).text.toString())
        json.put("telephone", findViewById<EditText>(R.id.et_phone).text.toString())
        json.put("email", findViewById<EditText>(R.id.et_email).text.toString())
        json.put("area_id", findViewById<TextView>(R.id.tv_area).text.toString())
        json.put("address", findViewById<EditText>(R.id.et_address).text.toString())
        json.put("postcode", findViewById<EditText>(R.id.et_postcode).text.toString())
        json.put("note", findViewById<EditText>(R.id.et_remark).text.toString())

        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("修改成功")
                finish()
            }
        })
    }

    /**
     * 检查参数
     */
    private fun checkParams(): Boolean {
        // Checks run in form order, and the first empty field shows its toast and stops the rest.
        // isEmpty accepts whitespace-only text, and the remark field is never checked.
        if (findViewById<TextView>(R.id.tv_area).text.toString().isEmpty()) {
            UIToast.showMessage("请选择所在地区")
            return false
        }

        if (findViewById<EditText>(R.id.et_address).text.toString().isEmpty()) {
            UIToast.showMessage("请输入详情地址")
            return false
        }

        if (findViewById<EditText>(R.id.et_postcode).text.toString().isEmpty()) {
            UIToast.showMessage("请输入邮编")
            return false
        }

        if (findViewById<EditText>(R.id.et_receiver).text.toString().isEmpty()) {
            UIToast.showMessage("请输入收件人姓名")
            return false
        }

        if (findViewById<EditText>(R.id.et_phone).text.toString().isEmpty()) {
            UIToast.showMessage("请输入联系电话")
            return false
        }
        if (findViewById<EditText>(R.id.et_email).text.toString().isEmpty()) {
            UIToast.showMessage("请输入邮箱")
            return false
        }

        return true
    }

    /**
     * 更新界面
     */
    private fun updateUI() {
        if (goodsDetailsModel == null) {
            return
        }
        // points is numeric text, so the total is its integer value times count. For example,
        // points "50" with count 3 shows "150积分". Non-numeric text makes toInt throw.
        val integral = goodsDetailsModel!!.points.toInt() * goodsDetailsModel!!.count
        findViewById<TextView>(R.id.tv_all_integral).text = integral.toString() + "积分"
        findViewById<TextView>(R.id.tv_title).text = goodsDetailsModel!!.name.toString()
        // An empty kind hides the subtitle. Otherwise the subtitle shows the kind text.
        if (goodsDetailsModel!!.kind.isEmpty()) {
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_sub_title).text = goodsDetailsModel!!.kind
        }

        findViewById<TextView>(R.id.tv_integral_single).text = goodsDetailsModel!!.points + "积分"
        findViewById<TextView>(R.id.tv_count).text = "x${goodsDetailsModel!!.count}"
        // The balance comes from Utils.getTotalIntegral, not from any request made on this screen.
        findViewById<TextView>(R.id.tv_left_money).text = "积分余额：${Utils.getTotalIntegral()}"
        // Only the first cover image is shown. An empty list leaves the icon as the layout sets
        // it.
        if (goodsDetailsModel!!.cover_imgs.isNotEmpty()) {
            findViewById<ImageView>(R.id.iv_icon).loadImage(goodsDetailsModel!!.cover_imgs[0])
        }
    }

    /**
     * 拉取数据
     */
    private fun pullData(order_num: String?) {
        val json = JSONObject()
        json.put("act", Urls.getpointorderdetail)
        json.put("order_num", order_num)
        json.put("uid", Utils.getUid())

        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The logistics record sits two "data" levels deep in the response. It is
                // converted with Moshi, then each field is written straight into the form.
                val bean = MoshiHelper.getInstance().convertObj(LogisticsModel::class.java, JSONObject(result).getJSONObject("data").getJSONObject("data").toString())

                // The area is set as plain text here, so the picker lists stay empty until the
                // user opens the picker.
                findViewById<TextView>(R.id.tv_area).text = bean.area_id
                findViewById<EditText>(R.id.et_address).setText(bean.address)
                findViewById<EditText>(R.id.et_postcode).setText(bean.postcode)
                findViewById<EditText>(R.id.et_receiver).setText(bean.receiver)
                findViewById<EditText>(R.id.et_phone).setText(bean.telephone)
                findViewById<EditText>(R.id.et_email).setText(bean.email)
                findViewById<EditText>(R.id.et_remark).setText(bean.note)
            }
        })
    }

    /**
     * 弹窗选择城市
     */
    private fun showPickerView() {// 弹出选择器
        // The asset is re-read and the lists rebuilt on every picker opening, so the picker always
        // starts from fresh data.
        initJsonData()
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            val province = if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
            val city = if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][options2] else ""
            val area = if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][options2].size > 0) options3Items[options1][options2][options3] else ""
            // 省份与城市同名时（如直辖市）只显示一次
            val tx = if (province == city) city + area else province + city + area

            findViewById<TextView>(R.id.tv_area).text = tx
        }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20).build<Any>()
        // The three lists are passed in their parallel layout, so the picker's second and third
        // columns follow the selected province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions.show()
    }

    private fun initJsonData() {//解析数据

        val JsonData = Utils.getJson("allprovinces.json", mContext)//获取assets目录下的json文件数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean
        // options1Items is replaced outright, but these two lists are final and must be cleared so
        // that repeated openings do not append duplicate provinces.
        options2Items.clear()
        options3Items.clear()
        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                // Each city entry is cast to JsonBean.CityBean. Its name becomes the second-level
                // text, at the same index as its area list.
                val CityName = (jsonBean[i].cityList[c] as JsonBean.CityBean).name
                CityList.add(CityName)//添加城市
                val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                // The city's area list is copied into a new list, so each city owns its own
                // third-level entries.
                City_AreaList.addAll((jsonBean[i].cityList[c] as JsonBean.CityBean).area as Collection<String>)
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList)
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }
    }

    /**
     * Gson maps each array element to a JsonBean one at a time. Any exception is caught and
     * logged, and the method returns the entries parsed before the failure, or an empty list if
     * the text is not a JSON array.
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
}
