/*
 * Shows a titled screen with three Live_video_Fragment tabs in a TitleViewPager. Each tab receives
 * an Int "type" argument: 1 for the in-progress tab, 0 for not yet begun and 2 for completed. The
 * screen title comes from the "title" launch argument and is applied in initWidget.
 */
package com.telvoto.cloudlibrary.activity.live_video

import android.os.Bundle
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.cloudlibrary.R

class Live_videoActivity : BaseActivity() {

    private var title: String = ""

    fun getTitle_2(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing "title" argument becomes "", which leaves the title bar empty.
        title = bundle.getString("title", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_exams_learningtask
    }

    override fun initWidget() {
        super.initWidget()

        titleBar.setTitle(title)

        // Tabs appear in the order they are put, and load is called only after all three are
        // added.
        findViewById<TitleViewPager>(R.id.pager).put(
            getString(R.string.label_medical_examination_have_in_hand),
            Live_video_Fragment().apply {
                arguments = Bundle().apply { this.putInt("type", 1) }
            })
        findViewById<TitleViewPager>(R.id.pager).put(getString(R.string.label_medical_examination_not_yet_begun),
            Live_video_Fragment().apply {
                arguments = Bundle().apply { this.putInt("type", 0) }
            })
        findViewById<TitleViewPager>(R.id.pager).put(getString(R.string.label_medical_examination_completed),
            Live_video_Fragment().apply {
                arguments = Bundle().apply { this.putInt("type", 2) }
            })
        // Called once, after every tab has been registered.
        findViewById<TitleViewPager>(R.id.pager).load()
    }

}
