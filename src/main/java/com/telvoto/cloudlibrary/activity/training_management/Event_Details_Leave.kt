/*
 * Shows a student's leave requests in three tabs of one fragment type. initArgs takes the Bundle's
 * "id" and "type". initWidget then builds three Event_details_leave_Fragment instances that differ
 * only in is_Sign_in (4, 5 and 3). It adds them to the pager in order and calls load only after
 * all three are put.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.cloudlibrary.R

/**
 * @Class: Event_Details_Leave
 * @Package: com.telvoto.cloudlibrary.activity.training_management
 * @Description: 请假详情
 */
class Event_Details_Leave : BaseActivity() {


    var fid: String = ""
    /**
     * Read from the Bundle key "id" and handed to each fragment as "eid".
     */
    var seid: String = ""
    var type: String = ""
    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid", "")
        seid = bundle.getString("id", "")
        type = bundle.getString("type", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details_leave
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_104)
        findViewById<TitleViewPager>(R.id.pager)
                .put(getString(R.string.label_training_105),  //待审批
                        Event_details_leave_Fragment().apply {
                            arguments = Bundle().apply {
                                // Status code that picks which requests this tab's fragment shows;
                                // each tab passes the same type and seid.
                                putInt("is_Sign_in", 4)
                                putString("is_ed", type)
                                putString("eid", seid)
                            }
                        })
        findViewById<TitleViewPager>(R.id.pager)
                .put(getString(R.string.label_training_106),  //已审批
                        Event_details_leave_Fragment().apply {
                            arguments = Bundle().apply {
                                putInt("is_Sign_in", 5)
                                putString("is_ed", type)
                                putString("eid", seid)
                            }
                        })
        findViewById<TitleViewPager>(R.id.pager)
                .put(getString(R.string.label_training_27),  //已驳回
                        Event_details_leave_Fragment().apply {
                            arguments = Bundle().apply {
                                putInt("is_Sign_in", 3)
                                putString("is_ed", type)
                                putString("eid", seid)
                            }
                        })
        // Called after the three put calls, so the pager is built with all tabs present.
        findViewById<TitleViewPager>(R.id.pager).load()
    }
}
