/*
 * Lists class files passed in through the launching Bundle and opens the one tapped. initArgs
 * stores the URL prefix and the file list. initWidget attaches training_adapter and the empty view
 * to the RecyclerView, and initData loads the stored list and switches the empty view. A tapped
 * file opens in a routed web page when it has a show_oss_url, and through Browse_files otherwise.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.Files_info
import com.telvoto.baselibrary.utils.Browse_files
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R

/**
 * @Class: Event_Details_Accompanying_notes
 * @Package: com.telvoto.cloudlibrary.activity.training_management
 * @Description: 随堂文件
 */
class Event_Details_Accompanying_notes : BaseActivity() {

    /**
     * Prefix put in front of each relative file path. The click listener reads it at tap time, so
     * it holds the value set in initArgs.
     */
    var http: String = ""
    var files_infos: MutableList<Files_info> = mutableListOf()

    override fun initArgs(bundle: Bundle): Boolean {
        http = bundle.getString("http", "")
        // Expects the files under "list" as a serializable MutableList of Files_info, which is how
        // the students screen sends them.
        files_infos = bundle.getSerializable("list") as MutableList<Files_info>
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details_accompanying_notes
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_112)
        findViewById<RecyclerView>(R.id.courseware).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.courseware).adapter = training_adapter
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.courseware))
    }

    override fun initData() {
        super.initData()
        // Shows whatever list initArgs stored; an empty list leaves the adapter empty and the
        // empty view shown.
        training_adapter.addData(files_infos)
        //没有数据则显示emptyView
        findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(training_adapter.data.isNotEmpty())
    }

    val training_adapter: BaseQuickAdapter<Files_info, BaseViewHolder> =
        object : BaseQuickAdapter<Files_info, BaseViewHolder>(R.layout.item_coursewares) {
            // Shows the text after the last slash of url: "docs/week1/notes.pdf" gives
            // "notes.pdf". A url with no slash makes lastIndexOf return -1, so the whole url is
            // shown.
            override fun convert(holder: BaseViewHolder, item: Files_info) {
                //显示文件名
                holder.setText(R.id.name, item.url.substring(item.url.lastIndexOf("/") + 1, item.url.length))
            }
        }
                .apply {
                    //条目点击事件
                    setOnItemClickListener { adapter, _, position ->
                        val files_info = adapter.getItem(position) as Files_info
                        // A non-empty show_oss_url wins over url.
                        if (files_info.show_oss_url.isNotEmpty())
                            ARouter.getInstance().build("/ccmtv/webactivity")
                                    .withString("url", http + files_info.show_oss_url) //文件地址
                                    .navigation()
                        else{
                            val url: String = http + files_info.url
                            // Same last-slash file name as in convert, passed with the full
                            // address so Browse_files can name the file.
                            val s: String = files_info.url.substring(files_info.url.lastIndexOf("/") + 1, files_info.url.length)
                            Browse_files.open_file(url, s, mContext)
                        }
                    }
                }
}
