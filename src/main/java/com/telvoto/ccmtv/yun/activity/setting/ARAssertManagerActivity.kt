/*
 * Shows the size of the arImage folder under the app's base sdcard path. The clear button deletes
 * the folder and then shows the size again.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.utils.DataCleanManager
import com.telvoto.baselibrary.utils.RxFileUtils
import com.telvoto.ccmtv.yun.R
import java.io.File

/** AR resources on the device (ccmtvapp_basesdcardpath/arImage): their size, and clearing them. */
class ARAssertManagerActivity : BaseActivity() {
    /**
     * A getter, so each use builds a new File from the current base path.
     */
    private val dir get() = File(Urls.ccmtvapp_basesdcardpath + "/arImage")

    override fun getContentLayoutId(): Int = R.layout.activity_arassert

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("AR资源管理")
        showSize()
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            RxFileUtils.deleteDir(dir.absolutePath)
            showSize()
        }
    }

    private fun showSize() {
        // Recreates the folder after a clear, so the size is always read from an existing
        // directory.
        dir.mkdirs()
        findViewById<TextView>(R.id.tv_arcache).text = DataCleanManager.getCacheSize(dir)
    }
}
