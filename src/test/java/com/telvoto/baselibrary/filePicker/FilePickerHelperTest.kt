/*
 * Runs FilePickerHelper end to end, once for a single document and once for a two-item photo and
 * video pick. pick plays both hops by hand: the app's request to FilePickerActivity, that screen's
 * own request to the system picker, and the results passed back along the same chain. This way the
 * callback gets what the system picker returned.
 */
package com.telvoto.baselibrary.filePicker

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.filePicker.callback.MultiplePickFileCallback
import com.telvoto.baselibrary.filePicker.callback.SinglePickFileCallback
import droidninja.filepicker.FilePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilePickerHelperTest {
    class PlainActivity : BaseActivity() {
        override fun getContentLayoutId() = 0
    }

    private val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()

    /**
     * Each file holds its own name as text, so it exists on disk with content.
     */
    private fun file(name: String) = File(activity.cacheDir, name).apply { writeText(name) }

    /** The picker screen the app opened hands the user's choice in the system picker back to the app. */
    private fun pick(vararg files: File): Int {
        val toPicker = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, toPicker.intent).setup().get()
        val uris = files.map { Uri.fromFile(it) }
        // The first URI goes in the intent data. With more than one, a ClipData holds all of them,
        // the first one included.
        val chosen = Intent().setData(uris[0])
        if (uris.size > 1) chosen.setClipData(ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } })
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, chosen)
        // The picker screen's result is handed back under the app's original request intent, and
        // the request code returned tells which picker kind was opened.
        shadowOf(activity).receiveResult(toPicker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return toPicker.requestCode
    }

    /**
     * Searches a view tree depth-first for the first TextView whose text equals the given text
     * exactly.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun aPickedDocumentComesBackWithItsPath() {
        val notes = file("notes.pdf")
        var picked: AlbumFile? = null
        FilePickerHelper.multiple(1).setCallback(object : SinglePickFileCallback() {
            override fun onSuccess(result: AlbumFile) {
                picked = result
            }
        }).start(activity, FilePickerHelper.TYPE.TYPE_DOC)

        assertEquals(FilePicker.REQUEST_CODE_DOC, pick(notes))
        assertEquals(notes.path, picked!!.path)
    }

    @Test
    fun pickingAnyKindFirstAsksWhichAndReturnsEveryPickedItem() {
        val photos = listOf(file("a.jpg"), file("b.mp4"))
        var picked: List<String>? = null
        FilePickerHelper.multiple(2).setCallback(object : MultiplePickFileCallback() {
            override fun onSuccess(list: ArrayList<AlbumFile>) {
                picked = list.map { it.path }
            }
        }).start(activity)

        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The sheet offers two choices, and this check only requires the other one to be there.
        sheet.withText("文件")!! // the other choice
        sheet.withText("图片/视频")!!.performClick()
        assertEquals(FilePicker.REQUEST_CODE_PHOTO, pick(*photos.toTypedArray()))
        // Paths come back in the order they were picked.
        assertEquals(photos.map { it.path }, picked)
    }
}
