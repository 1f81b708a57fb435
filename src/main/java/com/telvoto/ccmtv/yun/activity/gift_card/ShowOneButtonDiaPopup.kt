/*
 * A centered popup whose behaviour depends on layoutId. The dialog_gift_card_get layout binds its
 * detail views and requests the card data, which ShowOneButtonDiaInitDataCallback writes back into
 * these public fields; the vip and nice-course layouts only show title. Every layout closes on its
 * cancel button and on its use button, and the nice-course layout first opens a web page for link.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView

import org.json.JSONObject

class ShowOneButtonDiaPopup(
    private val layoutId: Int,
    private val title: String,
    private val fragment: My_Gift_Card_Fragment,
    private val link: String,
    context: Context?
) : BaseCenterPopupView(context!!, layoutId) {
    /**
     * These fields stay null for every layout except dialog_gift_card_get.
     */
    var tv_time: TextView? = null
    var img: ImageView? = null
    var this_name: TextView? = null
    var et_content: EditText? = null
    var tv_title: TextView? = null

    override fun initPopupContent() {
        super.initPopupContent()
        if (layoutId == R.layout.dialog_gift_card_get){
            et_content = findViewById<EditText>(R.id.et_content)
            img = findViewById<ImageView>(R.id.img)
            this_name = findViewById<TextView>(R.id.this_name)
            tv_time = findViewById<TextView>(R.id.tv_time)
            tv_title =findViewById<TextView>(R.id.tv_title)
            //获取礼品卡数据
            initData()
        }

        // For these two layouts, title goes into tv_content rather than into a title view.
        if (layoutId == R.layout.dialog_gift_card_vip ||
            layoutId == R.layout.dialog_gift_card_nice_course){
            val tvTite = findViewById<TextView>(R.id.tv_content)
            tvTite.text = title
        }
        //取消
        val btnClose = findViewById<ImageView>(R.id.btn_cancel)
        btnClose.setOnClickListener { dismiss() }
        //去兑换
        val btnUse = findViewById<TextView>(R.id.item_use_button)
        btnUse.setOnClickListener {
            val uid = Utils.getUid()
            // The uid is Base64-encoded twice before it goes into the URL query.
            val base64 = Base64utils.getBase64(Base64utils.getBase64(uid))
            if (layoutId == R.layout.dialog_gift_card_nice_course){
                //使用精品课程
                val bundle = Bundle()
                bundle.putString("title", "课程包")
                bundle.putString("url", link + "?uid=" + base64)
                bundle.putString("course", "1")
                BaseFragment.runActivity(fragment.mContext, ActivityWebActivity::class.java, bundle)
            }
            dismiss()
        }
    }

    private fun initData(){
        val requestObject = JSONObject()
        requestObject.put("act", Urls.giftcardgiving)
        requestObject.put("uid", Utils.getUid())
        // fragment.sendId and sendSaltId must already hold the card to show before this popup
        // opens, because they are read here as they are.
        requestObject.put("id", fragment.sendId)
        requestObject.put("salt", fragment.sendSaltId)
        // The callback runs later and fills the views bound above.
        OkGoUtils.post(Urls.CCMTVAPPTP, requestObject.toString(), ShowOneButtonDiaInitDataCallback(this, title, fragment))
    }
}
