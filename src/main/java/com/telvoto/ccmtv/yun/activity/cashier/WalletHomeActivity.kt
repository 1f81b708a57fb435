/*
 * Shows the signed-in user's wallet. It posts a getMyCashier request for the current uid, writes
 * the returned balance and cumulative income into two text views, and keeps the balance string in
 * Str_personalmoney. Four of the buttons open cashier screens and pass that string under the key
 * "balance". The fifth opens the membership screen with the VIP flag and the user icon.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import org.json.JSONObject

class WalletHomeActivity : BaseActivity() {
    private var context: Context? = null
    /**
     * Holds the last balance read from the server. Until the request succeeds it stays empty, so a
     * button tapped before then passes an empty "balance" extra.
     */
    var Str_personalmoney: String = ""
    override fun getContentLayoutId(): Int {
        return R.layout.activity_wallet_home
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        getTitleBar().setTitle("我的账户")
        initClick()
    }

    fun initClick() {
        findViewById<TextView>(R.id.tv_chongzhi).setOnClickListener {
            runActivity(
                mContext,
                Cashier_recharge::class.java,
                Bundle().apply { putString("balance", Str_personalmoney) })
        }
        findViewById<TextView>(R.id.tv_tixian_record).setOnClickListener {
            runActivity(
                mContext,
                Cashier_present_record::class.java,
                Bundle().apply { putString("balance", Str_personalmoney) })
        }
        findViewById<BaseShapeTextView>(R.id.tv_tixian).setOnClickListener {
            runActivity(
                mContext,
                Cashier_present_application::class.java,
                Bundle().apply { putString("balance", Str_personalmoney) })
        }
        findViewById<BaseShapeTextView>(R.id.tv_money_record).setOnClickListener {
            runActivity(
                mContext,
                Cashier_records_of_consumption::class.java,
                Bundle().apply { putString("balance", Str_personalmoney) })
        }
        findViewById<LinearLayout>(R.id.ll_jump_vip).setOnClickListener {
            // The VIP flag and icon are read when the button is tapped, not when the listener is
            // set, so they reflect any change made after the screen opened.
            val isVip = Utils.getVipFlag()
            runActivity(context, MyOpenMenberActivity::class.java, Bundle().apply {
                putBoolean("Str_vipflg", isVip)
                putString("Str_icon", Utils.getUserIcon())
            })
        }
    }

    override fun initData() {
        super.initData()
        getMyCashier()
    }

    fun getMyCashier() {
        val url = Urls.CCMTVAPPTP
        val jsonObject = JSONObject().apply {
            put("act", Urls.getMyCashier)
            put("uid", Utils.getUid())
        }
        OkGoUtils.post(url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The payload sits two levels deep, under data and then data again. With org.json,
                // a missing key or a value that is not an object makes getJSONObject or getString
                // throw JSONException rather than return null.
                val jsonObject = JSONObject(result)
                val data = jsonObject.getJSONObject("data")
                val json = data.getJSONObject("data")
                Str_personalmoney = json.getString("personalmoney")
                findViewById<TextView>(R.id.tv_my_yue).text = Str_personalmoney
                // countpersonalmoney is only shown, inside the fixed prefix and suffix. It is not
                // stored, so the other screens receive only the balance.
                findViewById<TextView>(R.id.tv_yue_num).text =
                    "累计收入${json.getString("countpersonalmoney")}元"
            }
        })
    }

    override fun onPause() {
        enterUrl = "http://www.vendor.example/portal/member/package/index.html"
        super.onPause()
    }
}
