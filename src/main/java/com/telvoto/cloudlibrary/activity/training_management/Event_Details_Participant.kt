/*
 * Shows the people taking part in an event in two tabs, signed in and not signed in. The tabs are
 * made from My_Participant_Fragment with is_Sign_in 2 or 1. The Bundle's "type" decides the
 * layout: when it equals "1", a right title button that opens Select_staff is shown and the
 * signed-in tab comes first. With any other value the button is hidden and the not-signed-in tab
 * comes first.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.cloudlibrary.R

/**
 * @Class: Event_Details_Participant
 * @Package: com.telvoto.cloudlibrary.activity.training_management
 * @Description: 参加人员
 */
class Event_Details_Participant : BaseActivity() {

    var fid: String = ""
    var id: String = ""
    var type: String = ""
    /**
     * Passed on to Select_staff when the right title button is tapped.
     */
    var the_activity_level:String = ""
    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid", "")
        id = bundle.getString("id", "")
        type = bundle.getString("type", "")
        the_activity_level = bundle.getString("the_activity_level", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details_participant
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_51)
        titleBar.setRightText(R.string.label_training_86)
        // Only type "1" makes the button visible; with "0" or an empty string it stays hidden.
        titleBar.setRightVisible(type == "1")
        titleBar.setRightClickListener {
            // Opens staff selection with this event's fid and level. is_screen and event_type are
            // fixed at "1", and the title matches this screen's.
            BaseActivity.runActivity(mContext, Select_staff::class.java, Bundle().apply {
                putString("fid", fid)
                putString("the_activity_level", the_activity_level)
                putString("is_screen", "1")
                putString("event_type", "1")
                putString("title", getString(R.string.label_training_51))
            })
        }
        // Worked case: type "1" gives tabs [signed in (2), not signed in (1)]. Type "2" gives [not
        // signed in (1), signed in (2)], and the button stays hidden.
        if (type == "1") {
            findViewById<TitleViewPager>(R.id.pager)
                    .put(getString(R.string.label_training_93),  //已签到
                            My_Participant_Fragment().apply {
                                arguments = Bundle().apply {
                                    putInt("is_Sign_in", 2)
                                    // Each fragment also receives type as "is_ed", so both
                                    // branches pass the same value to both tabs.
                                    putString("is_ed", type)
                                }
                            })
            findViewById<TitleViewPager>(R.id.pager)
                    .put(getString(R.string.label_training_92),  //未签到
                            My_Participant_Fragment().apply {
                                arguments = Bundle().apply {
                                    putInt("is_Sign_in", 1)
                                    putString("is_ed", type)
                                }
                            })
        } else {
            findViewById<TitleViewPager>(R.id.pager)
                    .put(getString(R.string.label_training_92),  //未签到
                            My_Participant_Fragment().apply {
                                arguments = Bundle().apply {
                                    putInt("is_Sign_in", 1)
                                    putString("is_ed", type)
                                }
                            })
            findViewById<TitleViewPager>(R.id.pager)
                    .put(getString(R.string.label_training_93),  //已签到
                            My_Participant_Fragment().apply {
                                arguments = Bundle().apply {
                                    putInt("is_Sign_in", 2)
                                    putString("is_ed", type)
                                }
                            })
        }
        // Runs after both tabs are put, in either branch.
        findViewById<TitleViewPager>(R.id.pager).load()
    }
}
