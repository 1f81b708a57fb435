/*
 * Loads one points-mall order from the server by its order number and fills the detail screen from
 * the reply. initArgs reads the order number and the goods type. initBefore sets the title and the
 * click listeners, and initData starts pullData. On success, the parsed LogisticsModel is added to
 * logisticsModels and passed to updateUI. updateUI fills the text fields, chooses the shipping
 * status and splits the region text for the address. It also shows either the virtual card or the
 * physical card, depending on type.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.LogisticsModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.dialog.LogisticsBottomDialog
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast

import kotlinx.android.synthetic.main.activity_integral_order_details.*

import org.json.JSONObject

class IntegralOrderDetailsActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_integral_order_details
    companion object {
        const val ORDER_ID_KEY = "ORDER_ID_KEY"
        const val GOOD_TYPE = "GOOD_TYPE"
    }
    /**
     * Holds every order parsed so far; the logistics dialog shows this list, which is empty if
     * opened before the request returns.
     */
    private val logisticsModels:MutableList<LogisticsModel> = mutableListOf()

    private var orderId = ""
    private var type = ""

    override fun initArgs(bundle: Bundle?): Boolean {
        // Throws if the bundle or the order number is missing, so callers must always pass
        // ORDER_ID_KEY.
        orderId = bundle!!.getString(ORDER_ID_KEY)!!
        // The template turns a missing GOOD_TYPE into the text "null", which is not "0", so the
        // physical card is shown.
        type = "${bundle.getString(GOOD_TYPE)}"
        return super.initArgs(bundle)
    }


    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("订单详情")
        initListener()

    }

    override fun initData() {
        super.initData()
        pullData(orderId)
    }

    private fun initListener(){
        tv_check_logistics.setOnClickListener {//查看更多物流
            // The dialog is shown first and then given the data; the list it gets is the
            // activity's own, which may still be filling.
            LogisticsBottomDialog(mContext).apply {
                show()
                setData(logisticsModels)
            }
        }

        tv_contact_us.setOnClickListener {//联系我们
            BaseActivity.runActivity(mContext, MyContact_us::class.java)
        }
    }

    private fun updateUI(logisticsModel: LogisticsModel){

        //订单编号
        item_tv_order.text = "订单编号："+logisticsModel.order_num

        //订单状态
        item_tv_status.text = "${logisticsModel.status_msg}"

        //商品头像
        item_iv_icon.loadImage(logisticsModel.cover_img,true)

        //商品名字
        item_tv_goods.text = "${logisticsModel.name}"


        //用户账号
        item_tv_account.text = "用户账号："+logisticsModel.username

        //商品单价
        item_tv_allIntegral.text = logisticsModel.points+"积分"

        //商品数量
        item_tv_count.text = "x"+logisticsModel.num

        //商品总价
         item_tv_totalPrice.text = "总价："+logisticsModel.total_points+"积分"

        //用户账号
        tv_user_account.text = "用户账号："+logisticsModel.username

        //交易时间
        tv_buy_date.text = "交易时间："+logisticsModel.created_at

        //商品名
        tv_goods_name.text = "${logisticsModel.name}"

        //商品描述
        tv_goods_desc.text = "虚拟商品无需快递"

        // Status "0" means waiting to ship and hides the express line. Any other value shows the
        // carrier and tracking number, and tapping it copies the tracking number to the clipboard.
        if (logisticsModel.status == "0"){
            tv_status.text = "等待发货"
            item_tv_express.visibility = View.GONE
        }else{
            tv_status.text = "已发货"
            item_tv_express.text = logisticsModel.express+"："+logisticsModel.express_order

            item_tv_express.setOnClickListener {
                UIToast.showMessage("已复制单号到粘贴板")
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setText(logisticsModel.express_order)
            }

        }
        //联系人：电话号码
        tv_user_phone.text = logisticsModel.receiver+" "+logisticsModel.telephone

        //收货地址：在最后一个“市”之后分隔
        var area_id = logisticsModel.area_id.length
        // Finds the last '市' in the region text. For example, "广东省广州市天河区" gives index 5, so the
        // address reads "广东省广州市 天河区 " followed by the street address. With no '市', the index stays
        // at the length.
        for (i in logisticsModel.area_id.indices){
            if (logisticsModel.area_id[i] == '市'){
                area_id = i
            }
        }
        // When no '市' was found, the whole region and the address are joined with two spaces.
        if (area_id == logisticsModel.area_id.length){
            //收货地址
            tv_address.text = logisticsModel.area_id+"  "+logisticsModel.address
        }else{
            tv_address.text = logisticsModel.area_id.substring(0,area_id+1)+" "+logisticsModel.area_id.substring(area_id+1,logisticsModel.area_id.length)+" "+logisticsModel.address
        }

        // Both cards are hidden first, so exactly one is visible after each update.
        xuni_card.visibility = View.GONE
        shiti_card.visibility = View.GONE
        if (type == "0"){//虚拟
            xuni_card.visibility = View.VISIBLE
        }else{//实体
            shiti_card.visibility = View.VISIBLE
        }

    }



    //积分兑换商品订单详情
    private fun pullData(order_num:String) {
        // The request body is a JSON string with the action name, the order number and the current
        // user's uid.
        val params = JSONObject()
        params.put("act", Urls.getpointorderdetail)
        params.put("order_num", order_num)
        params.put("uid",  Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(data: String) {
                 // The model is read from the nested data.data object. If either level is missing,
                 // getJSONObject throws inside the callback and the UI is not updated.
                 val logisticsModel =  MoshiHelper.getInstance().convertObj(LogisticsModel::class.java, JSONObject(data).getJSONObject("data").getJSONObject("data").toString()) as LogisticsModel
                logisticsModels.add(logisticsModel)
                updateUI(logisticsModel)

            }
        })
    }

}
