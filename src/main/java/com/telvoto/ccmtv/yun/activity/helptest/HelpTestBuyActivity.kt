/*
 * Lets the user pick one package from a server-loaded list and pay for it with Alipay, WeChat Pay
 * or the in-app wallet. The base class drives setup: initArgs reads identity, initWidget wires the
 * pay-method rows and the pay button, and initData loads the list, creates the WeChat request
 * object and marks the shared payment purpose. The pay button opens a bottom confirmation dialog.
 * Its confirm button routes by payment type to alipaypay, wexinpay or getBalance_paymentRulest,
 * and each of these first asks the server for order data. Alipay results come back on a worker
 * thread and reach mHandler as messages, which confirm the payment with the server and finish the
 * activity on success. Selection state lives only in the isCheck flags of listdata, which the
 * adapter, the item click handler and selectedItem all share.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.network.httpclient.HttpClientUtils
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.cashier.Cashier_recharge
import com.telvoto.ccmtv.yun.activity.pay.PayResult
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.databinding.ActivityHelpTestBuyBinding
import com.telvoto.ccmtv.yun.old.utils.FirstLetter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import necer.expandtextview.DensityUtil

import org.json.JSONObject

class HelpTestBuyActivity : BindingBaseActivity(), View.OnClickListener {
    private var context: Context? = null
    private var identity: String? = null
    /**
     * Fixed value sent as vipflg_str in all three payment requests; it is never changed.
     */
    private val vipflg_str = "150"
    /**
     * Backs the adapter directly, because the same list instance is handed to it in init, so added
     * or toggled entries only show after notifyDataSetChanged.
     */
    val listdata: ArrayList<ListDataBean> = ArrayList()
    /**
     * Assigned in the init block rather than here, because the adapter needs listdata, which is
     * initialised above the init block.
     */
    private val adapter: BaseQuickAdapter<ListDataBean, BaseViewHolder>
    /**
     * Set by alipaypay from the server's order data and read by the worker thread in mHandler when
     * confirming an Alipay payment; stays null until an Alipay order request succeeds.
     */
    var out_trade_no: String? = null
    override fun initBindingLayout() {
        super.initBindingLayout()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_test_buy)
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        // Throws if the activity was started without extras; identity itself can be null, in which
        // case JSONObject.put in pullData drops the key from the request.
        identity = bundle!!.getString("identity")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        val title = binding!!.commTitle.publicTitle
        title!!.setDefaultTitlebar(this)
        title!!.setTitle("购买")
        findViewById<LinearLayout>(R.id.btn_qb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_zfb).setOnClickListener(this)

        //加载课程包
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding!!.buyListView.layoutManager = manager
        binding!!.buyListView.adapter = adapter
        // msgApi must be set here before any WeChat branch runs, since wexinpay, sendPayReq and
        // the confirm dialog all dereference it with !!.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        findViewById<View>(R.id.ll_pay).setOnClickListener {
            // Later checks overwrite earlier ones, but onClick leaves at most one box checked;
            // with none checked payType stays 0.
            var payType = 0
            if (findViewById<CheckBox>(R.id.pay_zhi_check).isChecked) {
                payType = 1
            }
            if (findViewById<CheckBox>(R.id.pay_wei_check).isChecked) {
                payType = 2
            }
            if (findViewById<CheckBox>(R.id.pay_wallet_check).isChecked) {
                payType = 3
            }
            // selectedItem rescans listdata each time, so this reflects the latest item click or
            // the server's "selected" flag.
            if (selectedItem == null) {
                UIToast.showMessage("请选择课程包！")
                return@setOnClickListener
            }
            // The dialog only opens when BaseActivity.fastClick() returns true; otherwise the tap
            // is ignored with no message.
            if (BaseActivity.fastClick()) {
                ShowDialog(payType, selectedItem!!)
            }
        }
    }


    /**
     * Returns the last entry with isCheck set, or null when none is. The item click handler keeps
     * at most one set, but if the server flags several entries as selected, the last of them is
     * chosen.
     */
    val selectedItem: ListDataBean?
        get() {
            var s: ListDataBean? = null
            for (i in listdata.indices) {
                if (listdata[i].isCheck) {
                    s = listdata[i]
                }
            }
            return s
        }

    /**
     * Acts as a radio group for the three payment rows: every box is hidden and unchecked first,
     * then only the tapped row's box is shown and checked, so ll_pay sees exactly one checked box
     * after any row tap.
     */
    override fun onClick(view: View?) {
        findViewById<CheckBox>(R.id.pay_zhi_check).visibility = View.GONE
        findViewById<CheckBox>(R.id.pay_wei_check).visibility = View.GONE
        findViewById<CheckBox>(R.id.pay_wallet_check).visibility = View.GONE
        findViewById<CheckBox>(R.id.pay_zhi_check).isChecked = false
        findViewById<CheckBox>(R.id.pay_wei_check).isChecked = false
        findViewById<CheckBox>(R.id.pay_wallet_check).isChecked = false
        // A view id not matched below leaves all three boxes cleared.
        when (view!!.id) {
            R.id.btn_qb -> {
                findViewById<CheckBox>(R.id.pay_wallet_check).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.pay_wallet_check).isChecked = true
            }
            R.id.btn_wx -> {
                findViewById<CheckBox>(R.id.pay_wei_check).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.pay_wei_check).isChecked = true
            }
            R.id.btn_zfb -> {
                findViewById<CheckBox>(R.id.pay_zhi_check).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.pay_zhi_check).isChecked = true
            }
        }
    }

    override fun initData() {
        super.initData()
        // pullData runs asynchronously; req is created right after it, before any user action can
        // reach genPayReq, which dereferences req with !!.
        pullData()
        req = PayReq()
        // Shared static read by mHandler's success branch; "helpTest" matches neither the
        // "recharge" nor the "VideoFive" case there, so a successful Alipay payment here only
        // shows the toast and finishes.
        PaymentActivity.payfor = "helpTest"
    }

    /**
     * 获取测评之星购买数据
     */
    private fun pullData() {
        val url = Urls.TestHelpStar
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.examstarcart)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("identity", identity)
        // btn_id comes from the companion object, so it carries whatever value was last stored
        // there, or the empty string by default.
        jsonObject.put("btn_id", btn_id)
        OkGoUtils.post(url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                val data = jsonObject.getJSONObject("data")
                val jsonArray = data.getJSONArray("data")
                // Entries are appended without clearing listdata, so a second call would duplicate
                // the list. A missing key makes getString throw out of onSuccess, which keeps the
                // entries added so far but skips notifyDataSetChanged.
                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.getJSONObject(i)
                    val bean = ListDataBean()
                    bean.title = `object`.getString("title")
                    bean.subtitle = `object`.getString("subtitle")
                    bean.price = `object`.getString("price")
                    bean.img = `object`.getString("img")
                    bean.id = `object`.getString("id")
                    bean.type = `object`.getString("type")
                    // Compared as a string, so only the exact text "true" pre-selects an entry;
                    // each pre-selected entry also rewrites the pay button label, leaving the last
                    // one's price shown.
                    if (`object`.getString("selected") == "true") {
                        bean.isCheck = true
                        findViewById<TextView>(R.id.tv_pay).text = "立即支付" + bean.price + "元"
                    }
                    listdata.add(bean)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    //支付确认弹窗
    fun ShowDialog(payType: Int, clicked_bean: ListDataBean) {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_vip_pay, null)
        //初始化控件
        val iv_cancle = inflate.findViewById<ImageView>(R.id.iv_cancle)
        val bt_confirm = inflate.findViewById<Button>(R.id.bt_confirm)
        val tv_username_vip = inflate.findViewById<TextView>(R.id.tv_username_vip)
        val tv_taocan_name = inflate.findViewById<TextView>(R.id.tv_taocan_name)
        val tv_price = inflate.findViewById<TextView>(R.id.tv_price)
        val vip_name = inflate.findViewById<TextView>(R.id.vip_name)
        tv_username_vip.text = Utils.getAccount()
        tv_taocan_name.text = clicked_bean.title
        tv_price.text = "￥" + clicked_bean.price
        // Any payType other than 1, 2 or 3 leaves vip_name with the layout's text.
        when (payType) {
            1 -> {
                vip_name.text = "支付宝支付"
            }
            2 -> {
                vip_name.text = "微信支付"
            }
            3 -> {
                vip_name.text = "钱包支付"
            }
        }

        //为按钮绑定点击事件监听器
        bt_confirm.setOnClickListener(View.OnClickListener {
            // Each branch checks isFastDoubleClick; an early return skips dialog.dismiss(), so a
            // rejected second tap leaves the dialog open.
            when (payType) {
                1 -> {
                    if (isFastDoubleClick) return@OnClickListener
                    alipaypay(clicked_bean.price, clicked_bean.id)
                }
                2 -> {
                    if (isFastDoubleClick) return@OnClickListener
                    // Compares the installed WeChat API level against a fixed minimum; below it
                    // the user only gets a toast, and the dialog still closes.
                    if (msgApi!!.wxAppSupportAPI >= 570425345) {
                        wexinpay(clicked_bean.price, clicked_bean.id)
                    } else {
                        UIToast.showMessage("请安装或升级微信客户端！")
                    }
                }
                else -> {
                    // Reached for payType 3 and also for 0, when no pay-method box was checked, so
                    // both go to the wallet request.
                    if (isFastDoubleClick) return@OnClickListener
                    getBalance_paymentRulest(clicked_bean.id)
                }
            }
            // Dismisses right after starting the request, before any server reply; results are
            // reported later by toasts or by finishing the activity.
            dialog.dismiss()
        })
        iv_cancle.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(inflate)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Reads the window attributes and reassigns them unchanged; the gravity and layout calls
        // above are what place the dialog full-width at the bottom.
        val lp = dialogWindow.attributes
        dialogWindow.attributes = lp
        dialog.show()
    }

    private var msgApi: IWXAPI? = null
    var req: PayReq? = null
    private var prepayId: String? = null

    private var timestamp: String? = null
    /**
     * Two-stage flow: the server creates and signs the order, then genPayReq copies the signed
     * fields into req and sendPayReq hands it to WeChat. The order number and nonce are also
     * stored in PaymentActivity's shared static fields.
     */
    fun wexinpay(money: String, cid: String) {
        msgApi!!.registerApp("YOUR_WECHAT_APP_ID")
        UIToast.showMessage("微信支付中...")
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("money", money)
            jsonObject.put("vipflg_str", vipflg_str)
            jsonObject.put("act", Urls.getInformation)
            jsonObject.put("cid", cid)
            OkGoUtils.post(Urls.CCMTVAppPayNew, jsonObject.toString(), object : CommonStringCallback() {
                override fun onSuccess(m_result: String) {
                    try {
                        val jsonObject = JSONObject(m_result)
                        LogUtil.e("签名", jsonObject.toString())
                        if (jsonObject.getInt("status") == 1) {
                            // resultdata is itself a JSON string, so it is parsed a second time
                            // rather than read with getJSONObject.
                            val resultObject = JSONObject(jsonObject.getString("resultdata"))
                            prepayId = resultObject.getString("prepayid")
                            timestamp = resultObject.getString("timestamp")
                            PaymentActivity.trade_no = resultObject.getString("trade_no") //传递"商户订单号"
                            PaymentActivity.nonceStr = resultObject.getString("noncestr")
                            // prepayId and timestamp must be stored before this call, because
                            // genPayReq reads them from the fields rather than taking them as
                            // arguments.
                            genPayReq(resultObject.getString("sign"))
                        } else {
                            UIToast.showMessage(jsonObject.getString("errorMessage"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The sign comes from the server, so every other field written here must match what the server
     * signed, including the fixed package value and the stored nonce and timestamp.
     */
    private fun genPayReq(sign: String) {
        //签名
        req!!.appId = "YOUR_WECHAT_APP_ID" //APP_ID
        req!!.partnerId = "YOUR_WECHAT_PARTNER_ID" //PARTNER_ID
        req!!.prepayId = prepayId //PREPAY_ID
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
     * Time in milliseconds of the last accepted tap; it starts at 0, so the first check always
     * passes.
     */
    private var lastClickTime: Long = 0

    /**
     * 防止重复点击
     */
    val isFastDoubleClick: Boolean
        get() {
            // Example: an accepted tap at t sets lastClickTime to t. A tap at t+1500 gets a timeD
            // of 1500 and is rejected without moving lastClickTime. A tap at t+3000 passes and
            // becomes the new reference. A timeD of 0 falls outside the window and also passes.
            val time = System.currentTimeMillis()
            val timeD = time - lastClickTime
            if (1 <= timeD && timeD < 3000) {
                return true
            }
            lastClickTime = time
            return false
        }

    companion object {
        /**
         * Static, so one value is shared by every instance; pullData sends it as btn_id.
         */
        var btn_id = ""
    }

    ///支付宝--------------------------------------------------------------------------------
    private val mHandler: Handler = object : Handler() {
        // The handler is built with the no-argument constructor while the activity is constructed,
        // so it uses that thread's Looper and handles both the PayTask result and the server
        // confirmation there. Message 1 carries the raw Alipay result string; message 3 carries
        // the server's reply to the completion request.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val obj = msg.obj as String
                    val payResult = PayResult(obj)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.result // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Thread {
                            // The completion call uses the blocking HttpClientUtils.sendPost, so
                            // it runs on its own thread and posts the reply back to this handler
                            // as message 3; an exception there sends no message at all.
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("uid", Utils.getUid())
                                jsonObject.put("out_trade_no", out_trade_no)
                                jsonObject.put("act", Urls.completePayment)
                                val result = HttpClientUtils.sendPost(mContext, Urls.CCMTVAPP, jsonObject.toString())
                                val msg = Message()
                                msg.what = 3
                                msg.obj = result
                                sendMessage(msg)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.start()
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            UIToast.showMessage("支付结果确认中")
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "6001")) {
                                UIToast.showMessage("支付取消")
                            } else {
                                UIToast.showMessage("支付失败")
                            }
                        }
                    }
                }
                // "" + msg.obj turns a null reply into the text "null", which does not parse as an
                // object and lands in the catch block with no toast.
                3 -> try {
                    val `object` = JSONObject("" + msg.obj)
                    if (`object`.getInt("status") == 1) {
                        UIToast.showMessage("支付成功")
                        if (PaymentActivity.payfor == "recharge") {
                            // finish() below runs whether or not payfor matched a case, but
                            // RESULT_OK is only set for "VideoFive".
                            Cashier_recharge.Companion.finish.finish()
                            UIToast.showMessage("充值成功")
                        } else if (PaymentActivity.payfor == "VideoFive") {
                            val intent = Intent()
                            intent.putExtra("payResult", "ok")
                            setResult(RESULT_OK, intent)
                            UIToast.showMessage("支付宝支付成功")
                        }
                        finish()
                    } else {
                        UIToast.showMessage("支付宝支付失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //支付宝支付获取信息
    fun alipaypay(money: String, cid: String) {
        // Starts the Alipay path: the server returns out_trade_no and a signed payInfo string,
        // then PayTask.pay blocks on a worker thread and posts its result to mHandler as message
        // 1.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", Utils.getUid())
            // toFloat throws on a price that is not a number; the outer catch only prints it, so
            // no request is sent and the user sees nothing.
            jsonObject.put("money", money.toFloat())
            jsonObject.put("cid", cid)
            jsonObject.put("vipflg_str", vipflg_str)
            jsonObject.put("act", Urls.alipayInfo)
            jsonObject.put("system", "android")
            OkGoUtils.post(Urls.CCMTVAPPNEW, jsonObject.toString(), object : CommonStringCallback() {
                override fun onSuccess(m_result: String) {
                    try {
                        val jsonObject = JSONObject(m_result)
                        if (jsonObject.getInt("status") == 1) {
                            val `object` = JSONObject(jsonObject.getString("data"))
                            // Stored in the field because the completion request built in mHandler
                            // reads it after the payment returns.
                            out_trade_no = `object`.getString("out_trade_no")
                            val subject = `object`.getString("subject")
                            val payInfo = `object`.getString("payInfo")
                            val thread = Thread {
                                // 构造PayTask 对象
                                val alipay = PayTask(mContext as Activity)
                                // 调用支付接口，获取支付结果
                                val result = alipay.pay(payInfo, true)
                                val msg = Message()
                                msg.what = 1
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                            // 必须异步调用
                            thread.start()
                        } else {
                            UIToast.showMessage(jsonObject.getString("errorMessage"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pays from the wallet balance in a single request, and the server's errorMessage is shown on
     * both success and failure. On success the activity returns RESULT_OK with payResult "ok" and
     * closes.
     */
    fun getBalance_paymentRulest(fid: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("act", Urls.cashierPayMoney)
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("vipflg_str", vipflg_str)
            jsonObject.put("cid", fid)
            OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringCallback() {
                override fun onSuccess(m_result: String) {
                    try {
                        val jsonObject = JSONObject(m_result)
                        if (jsonObject.getInt("status") == 1) {
                            UIToast.showMessage(jsonObject.getString("errorMessage"))
                            val intent = Intent()
                            intent.putExtra("payResult", "ok")
                            setResult(RESULT_OK, intent)
                            finish()
                        } else {
                            UIToast.showMessage(jsonObject.getString("errorMessage"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var binding: ActivityHelpTestBuyBinding? = null

    init {
        // The adapter receives the same listdata instance, and getItemCount reads listdata.size
        // directly, so the field is the only source of rows.
        adapter = object : BaseQuickAdapter<ListDataBean, BaseViewHolder>(R.layout.item_help_test_buy, listdata) {
            override fun getItemCount(): Int {
                return listdata.size
            }

            override fun convert(helper: BaseViewHolder, item: ListDataBean) {
                helper.setText(R.id.tv_tiku_title, item.title)
                helper.setText(R.id.tv_content, item.subtitle)
                helper.setText(R.id.tv_price, item.price)
                val leftview = helper.getView<View>(R.id.leftview)
                val rightview = helper.getView<View>(R.id.rightview)
                // Widens the edge spacers: leftview when itemId is 0, and rightview when itemId
                // equals the last index. For a three-item list that index is 2, and the Int size
                // minus a Long gives a Long for the comparison.
                if (helper.itemId == 0L) {
                    val layoutParams = leftview.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = DensityUtil.dip2px(mContext, 14f)
                    leftview.layoutParams = layoutParams
                }
                if (helper.itemId == listdata.size - 1.toLong()) {
                    //最后一个
                    val layoutParams = rightview.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = DensityUtil.dip2px(mContext, 14f)
                    rightview.layoutParams = layoutParams
                }
                Glide.with(mContext)
                    .load(FirstLetter.getSpells(item.img))
                    .apply(options)
                    .into(helper.getView<ImageView>(R.id.tv_tiku_img))
                // Checked rows get the check background and blue price text, others the uncheck
                // background and dark text; both branches set every value, so recycled views never
                // keep an old state.
                if (item.isCheck) {
                    helper.setBackgroundResource(R.id.item_card, R.drawable.help_test_buy_check)
                    helper.setTextColor(R.id.tv_price, Color.parseColor("#3598F9"))
                    helper.setTextColor(R.id.tv_before, Color.parseColor("#3598F9"))
                } else {
                    helper.setBackgroundResource(R.id.item_card, R.drawable.help_test_buy_uncheck)
                    helper.setTextColor(R.id.tv_price, Color.parseColor("#333333"))
                    helper.setTextColor(R.id.tv_before, Color.parseColor("#333333"))
                }
            }
        }
        // Clears every flag before setting the tapped one, which keeps at most one entry checked,
        // as selectedItem relies on. The pay button label is updated from the same entry, and the
        // full refresh redraws both the old and the new selection.
        adapter.setOnItemClickListener { adapter, view, position ->
            for (item1 in listdata) {
                item1.isCheck = false
            }
            listdata[position].isCheck = true
            findViewById<TextView>(R.id.tv_pay).text = "立即支付" + listdata[position].price + "元"
            adapter.notifyDataSetChanged()
        } //item点击事件
    }
}
