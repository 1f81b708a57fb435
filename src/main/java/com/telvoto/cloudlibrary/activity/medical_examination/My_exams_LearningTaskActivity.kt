/*
 * Shows three tabs of My_exams_Fragment, built with the "type" argument 1, 2 and 3 in that order,
 * inside a TitleViewPager that is loaded once all three pages are put. The title bar shows the
 * "title" extra, or the default label when that extra is missing or empty.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.os.Bundle
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.cloudlibrary.R

/**
 * 我的考试: the three lists of My_exams_Fragment in tabs, open papers (type 1), upcoming ones (2)
 * and finished ones (3). The title comes from the extra "title".
 */
class My_exams_LearningTaskActivity : BaseActivity() {

    private var title = ""

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing "title" extra leaves "", which initWidget swaps for the default label.
        title = bundle.getString("title", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_exams_learningtask
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(if (title.isEmpty()) getString(R.string.label_exams_my_exams) else title)
        val pager = findViewById<TitleViewPager>(R.id.pager)
        // Each page is a new fragment with its own arguments Bundle, so the three lists differ
        // only by the value under "type".
        pager.put(getString(R.string.label_medical_examination_have_in_hand), My_exams_Fragment().apply {
            arguments = Bundle().apply { putInt("type", 1) }
        })
        pager.put(getString(R.string.label_medical_examination_not_yet_begun), My_exams_Fragment().apply {
            arguments = Bundle().apply { putInt("type", 2) }
        })
        pager.put(getString(R.string.label_medical_examination_completed), My_exams_Fragment().apply {
            arguments = Bundle().apply { putInt("type", 3) }
        })
        pager.load()
    }
}
