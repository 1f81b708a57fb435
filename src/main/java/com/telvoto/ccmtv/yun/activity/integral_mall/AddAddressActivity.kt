/*
 * Form screen for entering a new delivery address. Pressing save runs checkParams, which checks
 * the area, address, postcode, receiver and phone fields in that order. It shows a toast for the
 * first empty field found.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.graphics.Color
import android.os.Bundle

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.ccmtv.yun.R
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity() {

    private val type = -1

    override fun initArgs(bundle: Bundle): Boolean {
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()

        // The title and background are set in initBefore, before the widgets are initialised.
        titleBar.setTitle("新建收货地址")
        titleBar.setBackgroundColor(Color.parseColor("#f5f6f8"))
    }

    override fun initWidget() {
        super.initWidget()

        btn_save.setOnClickListener {
            checkParams()
        }

    }

    // Stops at the first empty field, so only one message appears at a time. It uses isEmpty
    // without trimming, so a field holding only spaces passes. Returns true only when all five
    // fields have text.
    private fun checkParams(): Boolean {
        if (tv_area.text.toString().isEmpty()) {
            UIToast.showMessage("请选择所在地区")
            return false
        }
        if (et_address.text.toString().isEmpty()) {
            UIToast.showMessage("请输入详情地址")
            return false
        }
        if (et_postcode.text.toString().isEmpty()) {
            UIToast.showMessage("请输入邮编")
            return false
        }
        if (et_receiver.text.toString().isEmpty()) {
            UIToast.showMessage("请输入收件人姓名")
            return false
        }
        if (et_phone.text.toString().isEmpty()) {
            UIToast.showMessage("请输入联系电话")
            return false
        }
        return true
    }

    override fun getContentLayoutId() = R.layout.activity_add_address
}
