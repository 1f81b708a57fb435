/*
 * Takes the order id from the arguments, where a null bundle or a missing key gives "", and shows
 * it in tv_order_id under a fixed title; this screen makes no request for the order.
 */
package com.telvoto.ccmtv.yun.activity.book

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** A book order's details, opened from My_order with the order's "id". */
class Order_details : BaseActivity() {
    private var id = ""

    override fun getContentLayoutId(): Int = R.layout.order_details

    override fun initArgs(bundle: Bundle?): Boolean {
        id = bundle?.getString("id", "") ?: ""
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("订单详情")
        findViewById<TextView>(R.id.tv_order_id).text = id
    }
}
