/*
 * Builds an account settings screen from values held by Utils: initWidget sets the title, fills
 * the phone and binding rows, then attaches click handlers. Most rows check the login state first
 * and open LoginActivity when it fails, otherwise the matching screen, some with a Bundle of
 * extras. The rows show values read when initView runs, and nothing in this class updates them
 * afterward.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.CancellationActivity
import com.telvoto.ccmtv.yun.activity.account.HasPhoneNumActivity
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.account.MyChangePassActivity
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2

class SettingActivityAccount : BaseActivity() {
    override fun initWidget() {
        super.initWidget()

        titleBar.setTitle("账号资料")
        initView()
        initListener()
    }

    private fun initView() {
        this.findViewById<TextView>(R.id.id_tv_mysetting_phonenumber) .text = Utils.getPhone()

        // A non-empty unionid counts as bound, so the red-dot view is hidden and label_setting_24
        // is shown; an empty one shows the dot and label_setting_25.
        if (Utils.getUnionid().length > 0) {
            this.findViewById<TextView>(R.id.iv_wx_red_dians) .visibility = View.GONE
            this.findViewById<TextView>(R.id.id_tv_mysetting_wx) .text = getString(R.string.label_setting_24)
        }else{
            this.findViewById<TextView>(R.id.iv_wx_red_dians) .visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.id_tv_mysetting_wx) .text = getString(R.string.label_setting_25)
        }
    }

    private fun initListener() {
        this.findViewById<LinearLayout>(R.id.my_Personal).setOnClickListener {
            if (Utils.isLogin()) {
                    val args = Bundle()
                    // An empty "type" extra is passed on, and OneUploadAddAuthorActivity decides
                    // what that value means.
                    args.putString("type", "")
                    runActivity(mContext, OneUploadAddAuthorActivity::class.java,args)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }

        this.findViewById<LinearLayout>(R.id.my_phone).setOnClickListener {
            if (Utils.isLogin()) {
                val args = Bundle()
                args.putString("Str_phonenum", Utils.getPhone())
                // A Mob_yz of exactly "1" becomes "yes"; any other value, including empty, becomes
                // "no", so the next screen gets a yes/no flag along with the phone number.
                args.putString("is_bind", if (Utils.getMob_yz() == "1") "yes" else "no")
                runActivity(mContext, HasPhoneNumActivity::class.java,args)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }

        this.findViewById<LinearLayout>(R.id.my_wx).setOnClickListener {
        }

        this.findViewById<LinearLayout>(R.id.my_password).setOnClickListener {
            if (Utils.isLogin()) {
                runActivity(mContext, MyChangePassActivity::class.java)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }

        this.findViewById<LinearLayout>(R.id.my_baseline_map).setOnClickListener {
            if (Utils.isLogin()) {
                runActivity(mContext, Baseline_map2::class.java)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }


        // Login for this row is judged by a non-empty uid rather than by Utils.isLogin, and an
        // empty uid sends the user to LoginActivity.
        this.findViewById<LinearLayout>(R.id.layout_zhzx).setOnClickListener {

            //判 断 有 无 登 录
            if ( Utils.getUid().length> 0) {
                runActivity(mContext, CancellationActivity::class.java)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }
    }

    /**
     * The base class inflates this layout, and it must contain every id looked up above, since
     * each lookup result is used directly.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting_account
    }
}
