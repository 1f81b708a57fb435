/*
 * Ties two switches to boolean entries in a private SharedPreferences file, reading each one when
 * the screen opens and writing it on every toggle.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Context
import android.widget.Switch
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** Playback and download settings: whether videos may play / download over mobile data (kept on the device). */
class BofangAndDownActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_bofang_and_down

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("播放和下载")
        val prefs = getSharedPreferences("bofang_and_down", Context.MODE_PRIVATE)
        // Each pair links a switch id to its preference key.
        for ((id, key) in listOf(R.id.switch_play to "play_mobile", R.id.switch_down to "down_mobile")) {
            val switch = findViewById<Switch>(id)
            // The value is set before the listener is attached, so loading it writes nothing back;
            // a missing key shows as off.
            switch.isChecked = prefs.getBoolean(key, false)
            // apply updates the in-memory value at once and writes to disk in the background.
            switch.setOnCheckedChangeListener { _, checked -> prefs.edit().putBoolean(key, checked).apply() }
        }
    }
}
