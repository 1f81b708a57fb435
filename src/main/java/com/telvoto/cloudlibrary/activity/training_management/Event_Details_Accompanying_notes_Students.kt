/*
 * Shows a teacher a two-column grid of students and opens the class files of the student who is
 * tapped. initArgs stores the id and URL prefix. The student list does not come from the Bundle:
 * initData reads it from the shared Event_utils.residents, so that list must be filled before this
 * screen loads. A tap forwards the prefix and the student's files to
 * Event_Details_Accompanying_notes, or shows a message when the student has none.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.cloudlibrary.R
import java.io.Serializable

/**
 * @Class: Event_Details_Accompanying_notes_Students
 * @Package: com.telvoto.cloudlibrary.activity.training_management
 * @Description: 老师查看随堂文件的学生列表
 */
class Event_Details_Accompanying_notes_Students : BaseActivity() {

    /**
     * Forwarded unchanged to the file screen on every tap, where it prefixes each file path.
     */
    var http: String = ""
    var id: String = ""

    override fun initArgs(bundle: Bundle): Boolean {
        id = bundle.getString("id", "")
        http = bundle.getString("http", "")
        return super.initArgs(bundle)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.event_details_accompanying_notes_students
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_112)
        // Two columns, so students fill the grid two per row.
        findViewById<RecyclerView>(R.id.students).layoutManager = GridLayoutManager(this, 2)
        //设置默认的分隔线
        findViewById<RecyclerView>(R.id.students).addItemDecoration(DividerItemDecoration(0, ContextCompat.getColor(mContext, R.color.white), 10))
        // Differs from the decoration above only in its first argument; both use white and the
        // value 10.
        findViewById<RecyclerView>(R.id.students).addItemDecoration(DividerItemDecoration(1, ContextCompat.getColor(mContext, R.color.white), 10))
        findViewById<RecyclerView>(R.id.students).adapter = training_adapter
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.students))
    }

    override fun initData() {
        super.initData()
        // Shows the shared list as it is when initData runs; an empty list leaves the empty view
        // shown.
        training_adapter.addData(Event_utils.residents)
        //没有数据则显示emptyView
        findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(training_adapter.data.isNotEmpty())
    }

    val training_adapter: BaseQuickAdapter<Resident_model, BaseViewHolder> =
        object : BaseQuickAdapter<Resident_model, BaseViewHolder>(R.layout.item_accompanying_notes) {
            override fun convert(holder: BaseViewHolder, item: Resident_model) {
                //显示学生姓名
                holder.setText(R.id.name, item.name)
            }
        }
                .apply {
                    //条目点击事件
                    setOnItemClickListener { adapter, view, position ->
                        val student = adapter.getItem(position) as Resident_model
                        // A student with no files shows a message rather than opening an empty
                        // file screen.
                        if (student.files_info.isNotEmpty())
                            BaseActivity.runActivity(mContext, Event_Details_Accompanying_notes::class.java, Bundle().apply {
                                putString("http", http)
                                putString("id", student.id)
                                // The cast needs the runtime list to implement Serializable; the
                                // file screen casts it back to MutableList<Files_info> under the
                                // same "list" key.
                                putSerializable("list", student.files_info as Serializable)
                            })
                        else
                            UIToast.showMessage(R.string.label_training_130)
                    }
                }
}
