/*
 * Loads the purchasable VIP packages from the server on every resume, shows them in a horizontal
 * list, and lets the user pick one package and at most one of three payment checkboxes. The chosen
 * package's fields (vipflg_Str, money, tag, prompt, viptitle) are copied into activity fields,
 * either by a list tap or after each load by matching the "vip_flg" intent extra. The pay button
 * and every payment request read those fields. Pressing pay checks banktype and tag, then opens a
 * bottom confirmation dialog whose confirm button starts Alipay, WeChat or wallet payment. WeChat
 * payment runs wexinpay, then genPayReq, then sendPayReq, and stores trade_no and nonceStr in the
 * companion object.
 */
package com.telvoto.ccmtv.yun.activity.vippay

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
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

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.image.CircleImageView
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.old.utils.GlideCircleTransform
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

/**
 * 开通VIP会员：选择套餐与支付方式（支付宝、微信、钱包）
 */
class MyOpenMenberActivity : BaseActivity(), View.OnClickListener {
    /**
     * Selected payment method: "alipay", "wechat", "yue", or empty once the checked box is
     * cleared; it starts as alipay to match the box that initWidget pre-checks.
     */
    var banktype = "alipay"
    private var dialog: Dialog? = null //显示确认支付方式对话框
    private var msgApi: IWXAPI? = null //微信
    var sb: StringBuffer? = null
    var req: PayReq? = null
    var orderInfo: String? = null
    var Str_username: String? = null
    var Str_vipflg = 0
    private var context: Context? = null //上下文
    /**
     * One map per vippay entry, keyed by the server's field names; the adapter is built on this
     * same list instance, so getdata can clear and refill it and then only needs
     * notifyDataSetChanged.
     */
    private var data: ArrayList<Map<String, Any>> = ArrayList()
    /**
     * Index into data that convert compares with adapterPosition to draw the highlight; it
     * survives reloads and is reset to 0 in getdata when it falls beyond the new list size.
     */
    private var select_position = 0 //当前选中的套餐
    private var madapter: BaseQuickAdapter<Map<String, Any>, BaseViewHolder>? = null
    var iv_isvips //当前会员图片
            : ImageView? = null
    private var vip_myhead: CircleImageView? = null
    /**
     * Replaced by the selected package's money parsed as a Double; sent in the Alipay and WeChat
     * requests and shown in the confirmation dialog.
     */
    private var money = 60.00 //套餐金额
    private val DZSID = ""
    private var viptitle = "" //套餐名称
    private var vipflg_Str = "" //套餐编号，传给后台

    /**
     * Time in milliseconds of the last confirm click that isFastDoubleClick let through; only that
     * method reads or writes it.
     */
    private var lastClickTime: Long = 0 //防频繁点击标志
    private var choose_type = "" //选中的套餐
    /**
     * When it equals "0", onClick shows prompt instead of opening the payment dialog.
     */
    var tag = "" //购买标识，为0时提示prompt
    var payfor: String? = null
    var prompt = "" //提示语
    var prepayId: String? = null
    var out_trade_no: String? = null

    companion object {
        /**
         * These lateinit fields live on the class rather than an instance, so any caller can read
         * them, but reading either one before wexinpay's success callback assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var nonceStr: String //随机生成的nonceStr   申请支付--->参数
        lateinit var trade_no: String //微信支付订单号     申请支付--->返回结果
    }

    private var timestamp: String? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_openmenber
    }

    override fun initBefore() {
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f) //状态栏字体不使用深色
                .init()
    }
    /**
     * Set by getdata from the supplementdata object.
     */
    private var moreprivilegesurl:String? = null
    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        context = this
        // The extra names the package to preselect; getdata compares it with each entry's
        // vipflg_str once the list arrives.
        if (intent.hasExtra("vip_flg")) {
            choose_type = intent.getStringExtra("vip_flg").toString()
        }
        var rv_vip_type: RecyclerView = findViewById(R.id.vip_type_list)
        var manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_vip_type.layoutManager = manager

        PaymentActivity.payfor = "New_vip"

        sb = StringBuffer()
        req = PayReq()
        // WeChat API handle used by the confirm button's support check and by wexinpay and
        // sendPayReq, which dereference it with !!, so it must exist before the dialog can be
        // confirmed.
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        // The box is checked before any listener is attached, so no listener fires here; the
        // checked background therefore has to be set by hand on the next line.
        findViewById<CheckBox>(R.id.pay_zhi_check).setChecked(true)
        findViewById<CheckBox>(R.id.pay_zhi_check).background = ContextCompat.getDrawable(this, R.mipmap.pay_checked)

        //选择支付方式监听
        findViewById<CheckBox>(R.id.pay_zhi_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.pay_zhi_check).background = ContextCompat.getDrawable(this@MyOpenMenberActivity, R.mipmap.pay_checked)
                findViewById<CheckBox>(R.id.pay_wei_check).background = ContextCompat.getDrawable(this@MyOpenMenberActivity, R.mipmap.pay_unchecked)
                findViewById<CheckBox>(R.id.pay_yue_check).background = ContextCompat.getDrawable(this@MyOpenMenberActivity, R.mipmap.pay_unchecked)
                // Unchecking a box that was checked runs its listener's else branch, which blanks
                // banktype, so banktype is assigned only after these lines; for example, when
                // switching from WeChat the wechat listener first sets "" and the next line then
                // sets "alipay".
                findViewById<CheckBox>(R.id.pay_wei_check).isChecked = false
                findViewById<CheckBox>(R.id.pay_yue_check).isChecked = false
                banktype = "alipay"
            } else {
                // Tapping the active box again leaves no method selected, and onClick then refuses
                // to pay with a toast.
                findViewById<CheckBox>(R.id.pay_zhi_check).background = ContextCompat.getDrawable(this@MyOpenMenberActivity, R.mipmap.pay_unchecked)
                banktype = ""
            }
        }
        findViewById<CheckBox>(R.id.pay_wei_check).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Same mutual exclusion as the Alipay box, with the same ordering reason for
                // setting banktype last.
                findViewById<CheckBox>(R.id.pay_wei_check).background = resources.getDrawable(R.mipmap.pay_checked)
                findViewById<CheckBox>(R.id.pay_zhi_check).background = resources.getDrawable(R.mipmap.pay_unchecked)
                findViewById<CheckBox>(R.id.pay_yue_check).background = resources.getDrawable(R.mipmap.pay_unchecked)
                findViewById<CheckBox>(R.id.pay_zhi_check).isChecked = false
                findViewById<CheckBox>(R.id.pay_yue_check).isChecked = false
                banktype = "wechat"
            } else {
                findViewById<CheckBox>(R.id.pay_wei_check).background = resources.getDrawable(R.mipmap.pay_unchecked)
                banktype = ""
            }
        }
        findViewById<CheckBox>(R.id.pay_yue_check).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Wallet balance payment is stored as "yue", which ShowDialog labels and the
                // confirm button routes to getBalance_paymentRulest.
                findViewById<CheckBox>(R.id.pay_yue_check).background = resources.getDrawable(R.mipmap.pay_checked)
                findViewById<CheckBox>(R.id.pay_zhi_check).background = resources.getDrawable(R.mipmap.pay_unchecked)
                findViewById<CheckBox>(R.id.pay_wei_check).background = resources.getDrawable(R.mipmap.pay_unchecked)
                findViewById<CheckBox>(R.id.pay_zhi_check).isChecked = false
                findViewById<CheckBox>(R.id.pay_wei_check).isChecked = false
                banktype = "yue"
            } else {
                findViewById<CheckBox>(R.id.pay_yue_check).background = resources.getDrawable(R.mipmap.pay_unchecked)
                banktype = ""
            }
        }

        setText()//实现点击事件按钮
        showImg()//获取头像显示
        // Binds one package map per row; an empty oprice or adtitle hides its view instead of
        // showing blank text.
        madapter = object : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.adapter_vip_pay, data) {
            override fun convert(helper: BaseViewHolder, item: Map<String, Any>) { //将数据放入到UI控件中
                helper.setText(R.id.tv_vip_type, item["monetn"].toString())
                helper.setText(R.id.tv_price, item["money"].toString())
                helper.setText(R.id.tv_price_day, item["moneyx"].toString())
                if ( item["oprice"].toString() ==""){
                    helper.setVisible(R.id.tv_price_yuan, false)
                }else{
                    helper.setVisible(R.id.tv_price_yuan, true)
                    helper.setText(R.id.tv_price_yuan, item["oprice"].toString())
                }

                if ( item["adtitle"].toString() ==""){
                    helper.setVisible(R.id.tv_giving, false)
                }else{
                    helper.setVisible(R.id.tv_giving, true)
                    helper.setText(R.id.tv_giving, item["adtitle"].toString())
                }

                // The original price is drawn struck through, so it reads as the pre-discount
                // price next to tv_price.
                helper.getView<TextView>(R.id.tv_price_yuan).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                //提示语
                if (TextUtils.isEmpty(item["label"].toString())) {
                    helper.setVisible(R.id.item_tv_tips, false)
                } else {
                    helper.setText(R.id.item_tv_tips, item["label"].toString())
                    helper.setVisible(R.id.item_tv_tips, true)
                }

                // Every tap calls notifyDataSetChanged, so all rows rebind and only the row at
                // select_position shows the checked background.
                if (select_position == helper.adapterPosition) {
                    helper.setBackgroundResource(R.id.ll_all_bg, R.mipmap.vip_checked)
                } else {
                    helper.setBackgroundResource(R.id.ll_all_bg, R.mipmap.vip_uncheck)
                }
            }
        }

        rv_vip_type.adapter = madapter

        madapter!!.setOnItemClickListener { adapter, view, position ->  //实现点击事件
            select_position = position
            madapter!!.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_pay_now).text = "立即支付" + data[position]["money"] + "元" //显示立即支付金额
            vipflg_Str = data[position]["vipflg_str"].toString()
            tag = data[position]["tag"].toString()
            prompt = data[position]["prompt"].toString()
            money = data[position]["money"].toString().toDouble()
            viptitle = data[position]["monetn"].toString()
        }
    }

    /**
     * 监听按钮事件
     */
    fun setText() {
        // Sets the page title and routes the two pay views and the back arrow to onClick.
        findViewById<TextView>(R.id.activity_title_name).text = "VIP会员"
        findViewById<TextView>(R.id.tv_pay_now).setOnClickListener(this) //.setOnClickListener(this)为当前类添加实现构造器内的接口
        findViewById<BaseShapeTextView>(R.id.tv_open_vip).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.arrow_back).setOnClickListener(this)
    }

    /**
     * 加载用户头像
     */
    fun showImg() {
        //用户头像
        val imgsou_url_u: String = Utils.getUserIcon()
        // The account name is shown both here and later in the payment dialog.
        Str_username = Utils.getAccount()
        findViewById<TextView>(R.id.tv_username).text = Str_username
        loadImg(findViewById<ImageView>(R.id.vip_user_head_img), imgsou_url_u)
    }

    /**
     * 使用Glide加载网络图片
     *
     * @param img  ImageView对象
     * @param path 图片url
     */
    fun loadImg(img: ImageView?, path: String?) {
        // Caches both the source and the circle-cropped result on disk; when img is null nothing
        // is loaded.
        val options = RequestOptions()
        options.diskCacheStrategy(DiskCacheStrategy.ALL) //缓存源资源和转换后的资源
        options.transform(GlideCircleTransform(this))
        if (img != null) {
            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(img)
        }
    }

    override fun initData() {
        super.initData()

    }

    /**
     * Refetching on every resume refreshes the packages and VIP status after returning from a
     * payment app.
     */
    override fun onResume() {
        super.onResume()
        getdata()
    }

    /**
     * http请求事件，请求数据
     */
    fun getdata() {
        // The response is read as data.status, which must be 1, and data.data, which holds
        // supplementdata and the package array.
        val object1= JSONObject()
        object1.put("act", Urls.costDetails)
        object1.put("uid", Utils.getUid())
        object1.put("version", Utils.getVersionCode(context))
        OkGoUtils.post(Urls.CCMTVAPPTP,object1.toString(),object:CommonStringLoadingCallback(){
            override fun onSuccess(result: String?) {
                val state1=JSONObject(result)
                var msgContent = state1.getJSONObject("data")
                var vip_status = msgContent.getInt("status")
                if(vip_status==1){
                    val object8=msgContent.getJSONObject("data")
                    // Clearing before refilling keeps repeated resumes from appending duplicate
                    // packages.
                    if (data.size > 0) {
                        data.clear()
                    }
                    val supplementdata = object8.getJSONObject("supplementdata") //动态语言公告
                    // Only vipprompt is optional; introductionimg and moreprivilegesurl are read
                    // with getString, which throws JSONException when they are absent.
                    val vipprompt = if (supplementdata.has("vipprompt")) supplementdata.getString("vipprompt") else ""
                    findViewById<TextView>(R.id.tv_shuo_ming).text = vipprompt
                    supplementdata.getString("introductionimg") //会员说明下的图片
                    moreprivilegesurl=supplementdata.getString("moreprivilegesurl")
                    var array_data = object8.getJSONArray("data")
                    var vip_flag = Utils.getVipFlag()
                    // When the locally stored flag says the user is a VIP, the end time is shown
                    // and RESULT_OK with payResult=dredge_vip is set, so the caller receives it
                    // when this screen finishes.
                    if (vip_flag) {
                        findViewById<TextView>(R.id.tv_showisvip).text = "有效期：" + Utils.getVipEndTime()
                        //修改完状态后返回一个参数给上一个界面详情界面，开通会员成功后刷新
                        val intent = Intent()
                        intent.putExtra("payResult", "dredge_vip")
                        setResult(RESULT_OK, intent)
                    } else {
                        findViewById<TextView>(R.id.tv_showisvip).text = "您还未开通会员"
                    }
                    // Only entries whose type is "vippay" become rows, so list indices can differ
                    // from array indices; every field except label is read with getString and
                    // throws if missing, while label defaults to "".
                    for (i in 0 until array_data.length()) { //遍历数据的具体信息
                        val object_data_data = array_data.getJSONObject(i)
                        val hm = HashMap<String, Any>()
                        if (object_data_data.getString("type") == "vippay") { //判读是是否是VIP缴费
                            val integrationvip = object_data_data.getString("integrationvip")
                            hm["integrationvip"] = integrationvip
                            val money = object_data_data.getString("money") //赋值给money
                            hm["money"] = money
                            val moneyx = object_data_data.getString("moneyx") //赋值x天10元
                            hm["moneyx"] = moneyx
                            val vipflg_str = object_data_data.getString("vipflg_str") //赋值给vipflg_str
                            hm["vipflg_str"] = vipflg_str
                            val monetn = object_data_data.getString("monetn") //赋值给monetn
                            hm["monetn"] = monetn
                            val str_oprice = object_data_data.getString("oprice") //赋值给oprice
                            hm["oprice"] = str_oprice
                            val str_adtitle = object_data_data.getString("adtitle") //赋值给adtitle
                            hm["adtitle"] = str_adtitle
                            val tag = object_data_data.getString("tag")
                            hm["tag"] = tag
                            val prompt = object_data_data.getString("prompt")
                            hm["prompt"] = prompt
                            var label :String
                            if(object_data_data.has("label")){
                                label = object_data_data.getString("label")
                            }else{
                                label = ""
                            }
                            hm["label"] = label
                            data.add(hm)
                        }
                    }


                    //根据传入的套餐类型设置选中的套餐
                    var matched = false
                    // The loop does not break, so if several entries share the requested
                    // vipflg_str the last one wins.
                    for (i in data.indices) {
                        val VIP = data[i]
                        if (choose_type == VIP["vipflg_str"].toString()) {
                            vipflg_Str = VIP["vipflg_str"].toString()
                            tag = VIP["tag"].toString()
                            prompt = VIP["prompt"].toString()
                            findViewById<TextView>(R.id.tv_pay_now).text = "立即支付" + VIP["money"] + "元"
                            money = VIP["money"].toString().toDouble()
                            viptitle = VIP["monetn"].toString()
                            select_position = i
                            matched = true
                        }
                    }
                    // With no matching package passed in, the selected package's values are used. This assumes
                    // at least one vippay entry, because indexing throws on an empty list.
                    if (!matched) {
                        // Guards against a list that shrank between loads; for example, with
                        // select_position 3 and a reload returning 2 packages, selection falls
                        // back to 0.
                        if (select_position >= data.size) select_position = 0
                        val sel = data[select_position]
                        vipflg_Str = sel["vipflg_str"].toString()
                        tag = sel["tag"].toString()
                        prompt = sel["prompt"].toString()
                        findViewById<TextView>(R.id.tv_pay_now).text = "立即支付" + sel["money"] + "元"
                        money = sel["money"].toString().toDouble()
                        viptitle = sel["monetn"].toString()
                    }
                    // Notifying after the selection is settled makes the highlight match
                    // select_position.
                    madapter!!.notifyDataSetChanged()
                }else{
                    // On a non-1 status the previous list and selection are left unchanged.
                    UIToast.showMessage(msgContent.getString("errorMessage"))
                }
            }
        })
    }

    override fun onPause() {
        // Each pause, including when a payment app comes to the front, overwrites the shared
        // BaseActivity.enterUrl.
        BaseActivity.enterUrl = "http://www.app.example/obtainintegral.html"
        super.onPause()
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.arrow_back -> {
                    finish()
                }
                R.id.tv_open_vip, R.id.tv_pay_now -> {
                    // The payment method is checked before the package's tag, so a missing method
                    // is reported even for packages with tag "0".
                    if (banktype == "") {
                        UIToast.showMessage("请选择支付方式")
                    } else if (tag == "0") {
                        UIToast.showMessage(prompt)
                    } else {
                        ShowDialog()
                    }
                }
            }
        }
    }

    /**
     * 展示弹框，选择支付方式
     */
    fun ShowDialog() { //支付方式弹框
        // A new Dialog is built on each call; the field keeps only the latest one, which confirm
        // and cancel dismiss.
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val inflater = LayoutInflater.from(this)
        //填充layout布局
        val v = inflater.inflate(R.layout.dialog_vip_pay, null)
        val iv_cansle = v.findViewById<ImageView>(R.id.iv_cancle)
        val tv_vip_name = v.findViewById<TextView>(R.id.tv_username_vip)
        val tv_taocan_name = v.findViewById<TextView>(R.id.tv_taocan_name)
        val tv_price = v.findViewById<TextView>(R.id.tv_price)
        val tv_pay_way = v.findViewById<TextView>(R.id.vip_name)
        val bt_comfirm = v.findViewById<Button>(R.id.bt_confirm)
        tv_vip_name.text = Utils.getAccount()
        tv_taocan_name.text = viptitle
        // money is a Double, so for example 60.0 is shown as "￥60.0".
        tv_price.text = "￥$money"
        if (banktype == "alipay") {
            tv_pay_way.text = "支付宝支付"
        } else if (banktype == "wechat") {
            tv_pay_way.text = "微信支付"
        } else if (banktype == "yue") {
            tv_pay_way.text = "钱包支付"
        }
        //点击确认按钮
        bt_comfirm.setOnClickListener {
            //微信支付
            if ("wechat" == banktype) {
                // A second confirm within 3 seconds returns before dismiss, so the dialog stays
                // open and no second request is sent.
                if (isFastDoubleClick()) {
                    return@setOnClickListener
                }
                //判断当前客户端版本是否支持API
                if (msgApi!!.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT) {
                    // Only WeChat clients reporting at least the pay-capable SDK level are called;
                    // otherwise a toast is shown and the dialog is still dismissed.
                    wexinpay()
                } else {
                    UIToast.showMessage("请安装或升级微信客户端！")
                }
            } else if ("alipay" == banktype) { //支付宝支付
                if (isFastDoubleClick()) {
                    return@setOnClickListener
                }
                alipaypay()
            } else { //钱包支付
                if (isFastDoubleClick()) {
                    return@setOnClickListener
                }
                getBalance_paymentRulest()
            }
            // The payment calls only start asynchronous requests, so the dialog closes before any
            // result arrives.
            dialog!!.dismiss()
        }
        iv_cansle.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(v)
        val dialogWindow = dialog!!.window
        // Shown as a full-width sheet anchored to the bottom of the screen.
        dialogWindow!!.setGravity(Gravity.BOTTOM) //此处可以设置dialog显示的位置
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialog!!.show()
    }

    /**
     * 钱包支付
     */
    fun getBalance_paymentRulest() {
        // Posts to CCMTVAPP rather than the endpoints the other methods use, sending only the
        // package code; the server's errorMessage is shown for either status.
        try {
            val object1 = JSONObject()
            object1.put("act", Urls.cashierPayMoney)
            object1.put("uid", Utils.getUid())
            object1.put("vipflg_str", vipflg_Str)
            OkGoUtils.post(Urls.CCMTVAPP, object1.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(m_result: String) {
                    try {
                        val object1 = JSONObject(m_result)
                        if (object1.getInt("status") == 1) {
                            UIToast.showMessage(object1.getString("errorMessage"))
                        } else {
                            UIToast.showMessage(object1.getString("errorMessage"))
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
     * 阿里支付
     */
    fun alipaypay() {
        // The response is read as data.status, compared as the string "1", and data.data, which is
        // itself a JSON string that is parsed again to get out_trade_no and payInfo.
        val object1 = JSONObject()
        object1.put("uid", Utils.getUid())
        object1.put("money", money)
        object1.put("vipflg_str", vipflg_Str)
        object1.put("type", "vippay")
        object1.put("banktype", "alipay")
        if (DZSID.length > 0) {
            object1.put("aid", DZSID)
        }
        object1.put("act", Urls.alipayInfo)
        object1.put("system", "android")
        OkGoUtils.post(Urls.CCMTVAPPTP,object1.toString(),object:CommonStringCallback(){
            override fun onSuccess(result: String?) {
                val object7=JSONObject(result)
                var alipay =object7.getJSONObject("data")
                var pay_status =alipay.getString("status")
                if (pay_status=="1"){
                    val object2= JSONObject(alipay.getString("data"))
                    out_trade_no = object2.getString("out_trade_no")
                    val payInfo = object2.getString("payInfo")
                    UIToast.showMessage("支付宝支付中...")
                    // PayTask.pay blocks until the Alipay flow finishes, so it runs on a separate
                    // thread rather than the main thread; true asks the SDK to show its loading
                    // view.
                    Thread { // 构造PayTask 对象
                        val alipay: PayTask = PayTask(this@MyOpenMenberActivity) // 调用支付接口，获取支付结果
                        val result = alipay.pay(payInfo, true)
                    }.start()
                }
                else{
                    UIToast.showMessage(object7.getString("errorMessage"))
                }
            }
            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (response != null) {
                    LogUtil.e("请求出错",response.message())
                }
            }
        })
    }

    /**
     * 微信支付
     */
    fun wexinpay() {
        // The app is registered with WeChat before the order request so that the later sendReq can
        // reach the client.
        msgApi!!.registerApp("YOUR_WECHAT_APP_ID")
        UIToast.showMessage("微信支付中...")
        val object1 = JSONObject()
        object1.put("uid", Utils.getUid())
        object1.put("money", money)
        object1.put("vipflg_str", vipflg_Str)
        if (DZSID.length > 0) {
            object1.put("aid", DZSID)
        }
        object1.put("act", Urls.getInformation)
        OkGoUtils.post(Urls.CCMTVAppPayNew,object1.toString(),object:CommonStringCallback(){
            override fun onSuccess(result: String?) {
                val wechat =JSONObject(result)
                val status =wechat.getInt("status")
                if (status == 1) {
                    run {
                        // resultdata is a JSON string parsed again; the local name data hides the
                        // package list field inside this block. prepayid, noncestr, timestamp and
                        // sign all feed genPayReq.
                        val data =JSONObject(wechat.getString("resultdata"))
                        prepayId = data.getString("prepayid")
                        trade_no = data.getString("trade_no")
                        nonceStr = data.getString("noncestr")
                        val sign = data.getString("sign")
                        timestamp = data.getString("timestamp")
                        genPayReq(sign)
                    }
                } else {
                    UIToast.showMessage(wechat.getString("errorMessage"))
                }
            }
        })
    }

    /**
     * 生成微信支付请求
     */
    private fun genPayReq(sign: String?) {
        // The WeChat SDK expects the fixed package value "Sign=WXPay" for app payments, and the
        // server-supplied sign has to match these exact field values.
        req!!.appId = "YOUR_WECHAT_APP_ID"
        req!!.partnerId = "YOUR_WECHAT_PARTNER_ID"
        req!!.prepayId = prepayId
        req!!.packageValue = "Sign=WXPay"
        req!!.nonceStr = nonceStr
        req!!.timeStamp = timestamp
        req!!.sign = sign
        sendPayReq()
    }

    /**
     * 发送支付请求给微信
     */
    private fun sendPayReq() {
        msgApi!!.registerApp("YOUR_WECHAT_APP_ID")
        msgApi!!.sendReq(req)
    }

    /**
     * 防止频繁点击,3s执行一次动作
     */
    fun isFastDoubleClick(): Boolean {
        // The window is measured from the last accepted click, not the last attempt. For example,
        // with lastClickTime 10000 a click at 11500 gives 1500 and returns true without updating
        // the time, while a click at 13000 passes. The initial 0 lets the first click pass, and a
        // difference of 0 also passes.
        val time = System.currentTimeMillis()
        val  timeD: Long = time - lastClickTime
        if (1 <= timeD && timeD < 3000) {
            return true
        }
        lastClickTime = time
        return false
    }
}
