/*
 * Shows the videos in the device's external media store, newest first, as a list of file names. A
 * tap ends the screen with the tapped video's full path as its result. initWidget attaches the
 * adapter to the list and ties the empty view to it, and initData then fills that adapter.
 */
package com.telvoto.cloudlibrary.widget.videopicker

import android.content.Intent
import android.provider.MediaStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import java.io.File

/** Lists the device's videos; tapping one returns its path as "videopath". */
class ChooseVideoActivity : BaseActivity() {
    private val videos = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_choose_video) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Only the last part of the path is shown: /sdcard/DCIM/a.mp4 reads a.mp4.
            holder.setText(R.id._item_text, File(item).name)
        }
    }.apply {
        setOnItemClickListener { _, _, position ->
            setResult(RESULT_OK, Intent().putExtra("videopath", getItem(position)))
            finish()
        }
    }

    override fun getContentLayoutId() = R.layout.activity_choose_video

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_recording_dialog_file)
        val list = findViewById<RecyclerView>(R.id.video_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = videos
        findViewById<EmptyView>(R.id.emptyView).bind(list)
    }

    override fun initData() {
        super.initData()
        val paths = mutableListOf<String>()
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA),
            null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use {
            // Rows whose path column is null are skipped. A null cursor adds nothing, so the empty
            // view is shown.
            while (it.moveToNext()) it.getString(0)?.let { path -> paths.add(path) }
        }
        videos.setNewInstance(paths)
        findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(paths.isNotEmpty())
    }
}
