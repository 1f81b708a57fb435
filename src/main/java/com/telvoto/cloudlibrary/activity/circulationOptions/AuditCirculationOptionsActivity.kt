/*
 * Shows the circulation-opinion screen and switches its container between a list view and a chart
 * view of the same record. The record id `wid` is read from the launch bundle and passed to both
 * `AuditOptionsFragment` and `AuditOptionsChartFragment`. `initView` places the list fragment in
 * `fl_container`, and the title-bar image action then swaps between the two fragments.
 * `mCurrentFragment` records which fragment was last requested so the action knows which one to
 * show next.
 */
package com.telvoto.cloudlibrary.activity.circulationOptions

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.titlebar.CommonTitleBar
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.fragment.learningtask.circulationOptions.AuditOptionsChartFragment
import com.telvoto.cloudlibrary.fragment.learningtask.circulationOptions.AuditOptionsFragment

class AuditCirculationOptionsActivity: BaseActivity() {
    companion object {
        const val WID_KEY = "WID_KEY"
    }

    /**
     * Assigned inside each `apply` block before `commit`, so it tracks the fragment just requested
     * rather than one already attached; it is null until `initView` runs.
     */
    private var mCurrentFragment: Fragment? = null
    private var wid: String = ""

    override fun initArgs(bundle: Bundle?): Boolean {
        // Left as the empty default when no bundle arrives, so both fragments are then built with
        // an empty `wid`.
        bundle?.let { wid = it.getString(WID_KEY).toString() }
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_audit_circulation_optionss
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("流转意见")
        titleBar.addAction(object : CommonTitleBar.ImageAction(R.mipmap.ic_audit_circulation) {
            override fun performAction(view: View?) {
                // Only the list fragment leads to the chart; any other state, either the chart or
                // null, goes back to the list.
                if (mCurrentFragment is AuditOptionsFragment) {
                    supportFragmentManager.beginTransaction().replace(R.id.fl_container, AuditOptionsChartFragment.newInstance(wid).apply {
                        mCurrentFragment = this
                    }).commit()
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.fl_container, AuditOptionsFragment.newInstance(wid).apply {
                        mCurrentFragment = this
                    }).commit()
                }
            }
        })
    }

    override fun initWidget() {
        super.initWidget()
        initView()
    }

    /**
     * Public so other code holding this activity can replace the default title set in
     * `initBefore`.
     */
    fun updateTitle(title: String) {
        titleBar.setTitle(title)
    }

    private fun initView() {
        // `replace` clears whatever `fl_container` holds, so calling this again never stacks
        // fragments.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, AuditOptionsFragment.newInstance(wid).apply {
            mCurrentFragment = this
        }).commit()
    }
}
