/*
 * Shows one gift card's details and lets the user pay for it with Alipay, WeChat Pay or the wallet
 * balance. initArgs loads the card model and the fromPresentFriend flag, initWidget renders them
 * and makes the three pay checkboxes act as one choice, and the buy button opens a bottom dialog
 * whose confirm button calls alipaypay, wexinpay or getBalance_paymentRulest. Alipay results come
 * back through mHandler, which confirms the order with the server. WeChat success is picked up by
 * a receiver listening for "gift_card_buy_success". Every success path ends the same way: it
 * either opens Gift_CardActivity with the returned id and salt when fromPresentFriend is set, or
 * finishes the screen.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.httpclient.HttpClientUtils
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.cashier.Cashier_recharge
import com.telvoto.ccmtv.yun.activity.pay.PayResult
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_gift_buy.*

import org.json.JSONObject

class GiftBuyActivity : BaseActivity(), View.OnClickListener {


    /**
     * Created in initData and filled field by field in genPayReq. Any WeChat call made before
     * initData would fail on the !! dereference.
     */
    var req: PayReq? = null

    //微信支付api
    private var msgApi: IWXAPI? = null
    /**
     * 预付订单号
     */
    private var prepayId: String? = null
    /**
     * 时间戳
     */
    private var timestamp: String? = null
    /**
     * Order number taken from the Alipay order response in alipaypay. mHandler sends it back to
     * the server to confirm the payment once Alipay reports success.
     */
    var out_trade_no: String? = null
    /**
     * 礼物卡模型
     */
    private var giftCardModel: Gift_CardModel? = null
    /**
     * 标识：是死赠送好友还是赠送自己跳转而来
     */
    var fromPresentFriend:Boolean = false

    /**
     * Gift card id and salt handed to Gift_CardActivity after a successful purchase. They stay
     * empty until a broadcast or a server response fills them.
     */
    var sendId = ""
    var sendSalt = ""

    /**
     * The bundle must be non-null because of the !!. A missing "giftCardModel" leaves the model
     * null, and later !! uses in initBefore, updateUI and the pay methods would then throw. A
     * missing "fromPresentFriend" reads as false, so the screen finishes after payment.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        giftCardModel = bundle!!.getSerializable("giftCardModel") as Gift_CardModel?
        fromPresentFriend = bundle!!.getBoolean("fromPresentFriend")

        return super.initArgs(bundle)
    }

    /**
     * Reads giftCardModel, so it depends on initArgs having already stored the model.
     */
    override fun initBefore() {
        super.initBefore()

        titleBar.setBackgroundColor(Color.parseColor("#f5f6f8"))
        titleBar.setTitle(giftCardModel!!.title)
    }

    override fun initWidget() {
        super.initWidget()

        updateUI()

        // Alipay starts as the selected method, so tapping buy without touching the checkboxes
        // pays with type 1.
        pay_zhi_check!!.setOnClickListener(this)
        pay_zhi_check!!.isChecked = true
        pay_wechat_check!!.setOnClickListener(this)
        pay_wechat_check!!.isChecked = false
        pay_cash_check!!.setOnClickListener(this)
        pay_cash_check!!.isChecked = false

        // Later checks overwrite earlier ones, so if several boxes were somehow checked, cash (3)
        // wins over WeChat (2), which wins over Alipay (1). If none is checked, type stays 1.
        tv_buy_now!!.setOnClickListener {
            var type = 1
            if (pay_zhi_check!!.isChecked) {
                type = 1
            }
            if (pay_wechat_check!!.isChecked) {
                type = 2
            }
            if (pay_cash_check!!.isChecked) {
                type = 3
            }

            // The dialog opens only when fastClick() returns true. The same check guards each
            // confirm action inside the dialog.
            if (fastClick()) {
                ShowDialog(type)
            }
        }

        // Handles WeChat payment success, which does not come back through mHandler.
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        val filter = IntentFilter()
        filter.addAction("gift_card_buy_success")
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent!!.action == "gift_card_buy_success"){
                    // The string template turns a present but null extra into the text "null"
                    // rather than leaving sendId empty.
                    if (intent.hasExtra("id")){
                        sendId = "${intent.getStringExtra("id")}"
                    }
                    if (intent.hasExtra("salt")){
                        sendSalt = "${intent.getStringExtra("salt")}"
                    }

                    // Same branching as the wallet and Alipay success paths, so all three payment
                    // methods leave the screen in the same way.
                    if (fromPresentFriend){
                        //赠送好友页面跳转过来
                        runActivity(mContext, Gift_CardActivity::class.java,
                                Bundle().apply {
                                    putString("id",sendId)
                                    putString("salt",sendSalt)
                                }
                        )
                    }else{
                        //礼物卡列表跳转过来，支付完成之后结束
                        finish()
                    }
                }
            }
        },filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun initData() {
        super.initData()

        // The API object is registered with the app id only just before each use, in wexinpay and
        // sendPayReq.
        msgApi = WXAPIFactory.createWXAPI(this, null)
        req = PayReq()
        //购买礼物卡页面的标识值
        PaymentActivity.payfor = "giftCard"
    }

    /**
     * Fills the header from giftCardModel. The type "1" shows the VIP card label and "2" shows the
     * course card label. Any other value leaves the label after the colon blank.
     */
    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        val img = detail_img as ImageView
        img.loadImage(giftCardModel!!.picurl)

        detail_title!!.text = giftCardModel!!.title

        user_id.text = "用户账号：${Utils.getUserName(mContext)}"

        var type = ""
        when(giftCardModel!!.type){
            "1" -> {
                type = "VIP卡"
            }
            "2" -> {
                type = "精品课卡"
            }
        }
        detail_type.text = "礼品卡类型：$type"

        detail_price.text = giftCardModel!!.money
    }

    /**
     * Clears all three boxes and their backgrounds first, then checks only the tapped one. This
     * keeps exactly one method selected after any click, because the checkbox state alone does not
     * stop several being checked. The background image swap is what shows the selection to the
     * user.
     */
    override fun onClick(view: View) {
        pay_zhi_check!!.isChecked = false
        pay_wechat_check!!.isChecked = false
        pay_cash_check!!.isChecked = false
        pay_zhi_check!!.setBackgroundResource(R.mipmap.gift_buy_pay_uncheck)
        pay_wechat_check!!.setBackgroundResource(R.mipmap.gift_buy_pay_uncheck)
        pay_cash_check!!.setBackgroundResource(R.mipmap.gift_buy_pay_uncheck)
        when (view.id) {
            R.id.pay_cash_check -> {
                pay_cash_check!!.isChecked = true
                pay_cash_check!!.setBackgroundResource(R.mipmap.gift_buy_pay_check)
            }
            R.id.pay_wechat_check -> {
                pay_wechat_check!!.isChecked = true
                pay_wechat_check!!.setBackgroundResource(R.mipmap.gift_buy_pay_check)
            }
            R.id.pay_zhi_check -> {
                pay_zhi_check!!.isChecked = true
                pay_zhi_check!!.setBackgroundResource(R.mipmap.gift_buy_pay_check)
            }
        }
    }

    /**
     * Builds a bottom-sheet confirmation showing the account, card title and price, labelled with
     * the chosen method. Any payType other than 1 or 2 goes to the wallet path.
     */
    fun ShowDialog(payType: Int) {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_vip_pay, null)
        //初始化控件
        val iv_cancle = inflate.findViewById<ImageView>(R.id.iv_cancle)
        val tv_username = inflate.findViewById<TextView>(R.id.tv_username_vip)
        val tv_taocan = inflate.findViewById<TextView>(R.id.tv_taocan_name)
        val tv_price = inflate.findViewById<TextView>(R.id.tv_price)
        val vip_name = inflate.findViewById<TextView>(R.id.vip_name)
        val bt_confirm = inflate.findViewById<Button>(R.id.bt_confirm)

        tv_username.text = Utils.getAccount()
        tv_taocan.text = giftCardModel!!.title
        tv_price.text = "￥" + giftCardModel!!.money
        when (payType) {
            1 -> vip_name.text = "支付宝支付"
            2 -> vip_name.text = "微信支付"
            3 -> vip_name.text = "钱包支付"
        }

        // If fastClick() fails, the return skips dialog.dismiss(), so the dialog stays open. On
        // the WeChat path the dialog is also dismissed when the client is too old and only a toast
        // was shown.
        bt_confirm.setOnClickListener {
            when (payType) {
                1 -> {
                    if (!fastClick()) {
                        return@setOnClickListener
                    }
                    alipaypay(giftCardModel!!.money, giftCardModel!!.id)
                }
                2 -> {
                    if (!fastClick()) {
                        return@setOnClickListener
                    }
                    // The WeChat request is sent only when the installed client reports a
                    // supported API level at or above this threshold. Otherwise the user is asked
                    // to install or upgrade WeChat.
                    if (msgApi!!.getWXAppSupportAPI() >= 0x22000001) {
                        wexinpay(giftCardModel!!.money, giftCardModel!!.id)
                    } else {
                        UIToast.showMessage("请安装或升级微信客户端！")
                    }
                }
                else -> {
                    if (!fastClick()) {
                        return@setOnClickListener
                    }
                    getBalance_paymentRulest(giftCardModel!!.id)
                }
            }
            dialog.dismiss()
        }
        iv_cancle.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(inflate)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM) //设置底部弹出
        dialogWindow.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val lp = dialogWindow.attributes
        dialogWindow.attributes = lp
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun wexinpay(money: String, cid: String) {
        msgApi!!.registerApp("YOUR_WECHAT_APP_ID")
        UIToast.showMessage( "微信支付中...")
        try {
            val json = JSONObject()
            json.put("uid", Utils.getUid())
            json.put("money", money)
            json.put("vipflg_str", giftCardModel!!.vipflg)
            json.put("act", Urls.getInformation)
            json.put("cid", cid)
            OkGoUtils.post(Urls.CCMTVAppPayNew, json.toString(),
                    object : CommonStringCallback(){
                        override fun onSuccess(m_result: String) {
                            try {
                                val result = JSONObject(m_result)
                                LogUtil.e("签名", result.toString())
                                if (result.getInt("status") == 1) {
                                    val resultData = JSONObject(result.getString("resultdata"))
                                    prepayId = resultData.getString("prepayid")
                                    timestamp = resultData.getString("timestamp")
                                    // The trade number and nonce are stored on PaymentActivity
                                    // rather than locally. genPayReq reads the nonce back from
                                    // there.
                                    PaymentActivity.trade_no = resultData.getString("trade_no")
                                    PaymentActivity.nonceStr = resultData.getString("noncestr")
                                    val sign = resultData.getString("sign")
                                    genPayReq(sign)
                                } else {
                                    UIToast.showMessage( result.getString("errorMessage"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run only after wexinpay has set prepayId, timestamp and PaymentActivity.nonceStr. The
     * sign comes from the server response, and packageValue is the fixed "Sign=WXPay".
     */
    private fun genPayReq(sign: String) {
        req!!.appId = "YOUR_WECHAT_APP_ID"
        req!!.partnerId = "YOUR_WECHAT_PARTNER_ID"
        req!!.prepayId = prepayId
        req!!.packageValue = "Sign=WXPay"
        req!!.nonceStr = PaymentActivity.nonceStr
        req!!.timeStamp = timestamp
        req!!.sign = sign
        sendPayReq()
    }

    private fun sendPayReq() {
        msgApi!!.registerApp("YOUR_WECHAT_APP_ID")
        msgApi!!.sendReq(req)
    }

    /**
     * money.toFloat() throws on a non-numeric price such as "12元". The outer catch swallows that,
     * so no order request is sent and nothing is shown. Unlike the WeChat path, this posts to
     * CCMTVAPPNEW and adds "system".
     */
    fun alipaypay(money: String, cid: String) {
        try {
            val json = JSONObject()
            json.put("uid", Utils.getUid())
            json.put("money", money.toFloat())
            json.put("cid", cid)
            json.put("vipflg_str", giftCardModel!!.vipflg)
            json.put("act", Urls.alipayInfo)
            json.put("system", "android")
            OkGoUtils.post(Urls.CCMTVAPPNEW, json.toString(),
                    object : CommonStringCallback(){
                        override fun onSuccess(m_result: String) {
                            try {
                                val result = JSONObject(m_result)
                                if (result.getInt("status") == 1) {
                                    // "data" arrives as a JSON string and is parsed again.
                                    // "out_trade_no" is saved for the later confirmation step.
                                    val orderInfo = JSONObject(result.getString("data"))
                                    out_trade_no = orderInfo.getString("out_trade_no")
                                    // The value is thrown away, but a missing "subject" still
                                    // throws and aborts the payment before PayTask starts.
                                    orderInfo.getString("subject")
                                    val info = orderInfo.getString("payInfo")
                                    // PayTask.pay blocks until the user finishes in Alipay. Its
                                    // raw result string is handed to mHandler as what = 1, so the
                                    // UI work happens on the handler's thread.
                                    val payRunnable = Runnable {
                                        val alipay = PayTask(this@GiftBuyActivity.mContext as Activity)
                                        val result = alipay.pay(info, true)
                                        val msg = Message()
                                        msg.what = 1
                                        msg.obj = result
                                        mHandler.sendMessage(msg)
                                    }
                                    // 必须异步调用
                                    Thread(payRunnable).start()
                                } else {
                                    UIToast.showMessage(result.getString("errorMessage"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_gift_buy
    }

    /**
     * Wallet payment finishes in a single server call (act cashierPayMoney), with no client SDK
     * step. On status 1 the server's "errorMessage" text is shown as the success toast. RESULT_OK
     * with payResult "ok" is set before navigating.
     */
    fun getBalance_paymentRulest(fid: String) {
        try {
            val json = JSONObject()
            json.put("act", Urls.cashierPayMoney)
            json.put("uid", Utils.getUid())
            json.put("vipflg_str", giftCardModel!!.vipflg)
            json.put("cid", fid)
            OkGoUtils.post(Urls.CCMTVAPP, json.toString(),
                    object : CommonStringCallback(){
                        override fun onSuccess(m_result: String) {
                            try {
                                val result = JSONObject(m_result)
                                if (result!!.getInt("status") == 1) {
                                    UIToast.showMessage(result.getString("errorMessage"))

                                    val intentFinish = Intent()
                                    intentFinish.putExtra("payResult", "ok")
                                    setResult(Activity.RESULT_OK, intentFinish)

                                    if (fromPresentFriend){
                                        //赠送好友页面跳转过来
                                        sendId = result.getJSONObject("data").getString("id")
                                        sendSalt = result.getJSONObject("data").getString("salt")
                                        runActivity(mContext, Gift_CardActivity::class.java,
                                                Bundle().apply {
                                                    putString("id",sendId)
                                                    putString("salt",sendSalt)
                                                }
                                        )
                                    }else{
                                        //礼物卡列表跳转过来，支付完成之后结束
                                        finish()
                                    }
                                } else {
                                    UIToast.showMessage(result.getString("errorMessage"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that creates
     * the activity. It handles two messages: what = 1 carries the raw Alipay result from the pay
     * thread, and what = 3 carries the server's confirmation reply.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val data = msg.obj as String
                    val payResult = PayResult(data)
                    // The return value is discarded. Only the result status decides what happens
                    // next.
                    payResult.getResult() // 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Thread {
                            try {
                                val json = JSONObject()
                                json.put("uid", Utils.getUid())
                                json.put("out_trade_no", out_trade_no)
                                json.put("act", Urls.completePayment)
                                // Runs on the new thread, not the handler's thread. The
                                // sendMessage call below is this handler's own method, so the
                                // reply comes back as what = 3.
                                val webreturn = HttpClientUtils.sendPost(this@GiftBuyActivity.mContext,
                                        Urls.CCMTVAPP, json.toString())
                                val msg = Message()
                                msg.what = 3
                                msg.obj = webreturn
                                sendMessage(msg)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.start()
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        UIToast.showMessage( "支付结果确认中")
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        UIToast.showMessage( "支付取消")
                    } else {
                        UIToast.showMessage( "支付失败")
                    }
                }
                // A null msg.obj becomes the text "null", which fails to parse. The catch then
                // drops it silently, with no toast.
                3 -> try {
                    val webreturn = "" + msg.obj
                    val jsonObject = JSONObject(webreturn)

                    // Anything other than status 1 shows the Alipay failure toast, even though the
                    // payment itself has already been approved on the Alipay side.
                    if (jsonObject.getInt("status") == 1) {
                        UIToast.showMessage("支付成功")

                        when (PaymentActivity.payfor) {
                            "recharge" -> {
                                //返回充值首页
                                Cashier_recharge.finish.finish()
                                UIToast.showMessage("充值成功")
                            }
                            "VideoFive" -> {
                                val intent = Intent()
                                intent.putExtra("payResult", "ok")
                                setResult(Activity.RESULT_OK, intent)
                                UIToast.showMessage("支付宝支付成功")
                            }
                        }

                        if (fromPresentFriend){
                            //赠送好友页面跳转过来
                            sendId = jsonObject.getJSONObject("data").getString("id")
                            sendSalt = jsonObject.getJSONObject("data").getString("salt")
                            runActivity(mContext, Gift_CardActivity::class.java,
                                    Bundle().apply {
                                        putString("id",sendId)
                                        putString("salt",sendSalt)
                                    }
                            )
                        }else{
                            //礼物卡列表跳转过来，支付完成之后结束
                            finish()
                        }

                    } else {
                        UIToast.showMessage("支付宝支付失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
