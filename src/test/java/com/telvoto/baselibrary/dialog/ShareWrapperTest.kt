/*
 * Opens ShareWrapper's share sheet on a plain AppCompatActivity and taps its entries by their
 * shown names. The tests then check the clipboard, the toasts and the result reported to the
 * optional callback.
 */
package com.telvoto.baselibrary.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareWrapperTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun tap(name: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.share_list)
        // A dialog list has no size until it is laid out, so it is measured and laid out at 1080
        // by 1000 for its rows to exist as children.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.share_item_name).text == name }.performClick()
        // Work that the click posts to the main looper runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun copiesTheLinkFromTheShareSheet() {
        ShareWrapper.share(activity, title = "课程", linkurl = "http://127.0.0.1/course/1")
        tap("复制链接")

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://127.0.0.1/course/1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reportsAShareThatDidNotGoThrough() {
        var result: Boolean? = null
        ShareWrapper.share(activity, title = "课程", linkurl = "http://127.0.0.1/course/1") { result = it }
        // In the test environment, this share ends with false passed to the callback.
        tap("微信")

        assertEquals(false, result)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }
}
