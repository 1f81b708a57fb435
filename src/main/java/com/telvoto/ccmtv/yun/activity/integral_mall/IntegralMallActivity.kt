/*
 * Builds the points mall screen: it sets the title text, links the record button to
 * IntegralRecordActivity and attaches three MedicalInformationFragment pages, created with indexes
 * 0 to 2, to a ViewPager under a SlidingTabLayout. updateIntegral is public, so callers can show a
 * new total and store it.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.fragment.main.integralMall.MedicalInformationFragment
import java.util.ArrayList

class IntegralMallActivity : BaseActivity() {

    /**
     * Tab titles pair with fragments by position, so this array and mFragmentList must keep the
     * same length and order.
     */
    private val titles = arrayOf("礼品卡", "医学资料", "日常用品")
    private val mFragmentList = ArrayList<Fragment>()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_integral_mail
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("积分商城")
    }

    override fun initWidget() {
        super.initWidget()
        initListener()
        initTab()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_record).setOnClickListener { runActivity(mContext, IntegralRecordActivity::class.java) }
    }

    /**
     * Appends without clearing, so a second call would duplicate pages.
     */
    private fun initTab() {
        mFragmentList.add(MedicalInformationFragment.newInstance(0))
        mFragmentList.add(MedicalInformationFragment.newInstance(1))
        mFragmentList.add(MedicalInformationFragment.newInstance(2))

        findViewById<SlidingTabLayout>(R.id.mTabLayout)
            .setViewPager(findViewById<ViewPager>(R.id.mViewPager), titles, this, mFragmentList)
    }

    /**
     * Updates both the header text and the saved total.
     */
    fun updateIntegral(totalIntegral: String) {
        findViewById<TextView>(R.id.tv_total_integral).text = totalIntegral
        Utils.saveTotalIntegral(totalIntegral)
    }
}
