package com.telvoto.cloudlibrary.activity.video_train_exams.train

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/**
 * Home of the practice-station operation training (tile skill_train, 实践站操作培训).
 * Shows its title and what it was opened with.
 */
class VideoTrainHomeActivity : BaseActivity() {
    var title = ""
    var name = ""
    var fid = ""

    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("title", "")
        name = bundle.getString("name", "")
        fid = bundle.getString("fid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        findViewById<TextView>(R.id.tile_home_text).text = "title: " + title + "\n" + "name: " + name + "\n" + "fid: " + fid
    }
}
