/*
 * Shows the people held in Event_utils.teaching_data as names in a two-column grid, with an
 * empty-state view when that list has none. The bundle's type decides the mode: for "1", the title
 * bar's right button and each row's image are shown, and the button opens Select_staff with fid,
 * the activity type and screen and event codes of "3". initWidget loads the list once, and onPause
 * and onResume together reload it only after the screen has been covered, so changes made to the
 * shared list meanwhile appear on return.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.cloudlibrary.R
import kotlinx.android.synthetic.main.event_details_lecturer.*

/**
 * description:培训活动详情 培训老师
 */
class Event_Details_Teaching : BaseActivity() {

    // Set by onPause and cleared by onResume; it keeps the first onResume after creation from
    // reloading what initWidget has just loaded.
    var isPause = false

    var fid = ""//单位id
    var id = ""//活动id
    var type = ""  //1 管理员操作
    var the_activity_type = ""

    // Each missing key falls back to an empty string, so a bundle without "type" opens the screen
    // in its list-only mode.
    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid", "")
        id = bundle.getString("id", "")
        type = bundle.getString("type", "")
        the_activity_type = bundle.getString("the_activity_type", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details_lecturer
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_14)
        titleBar.setRightText(R.string.label_training_13)
        titleBar.setRightVisible(type == "1")
        titleBar.setRightClickListener {
            runActivity(mContext, Select_staff::class.java, Bundle().apply {
                putString("fid", fid)
                putString("the_activity_type", the_activity_type)
                putString("is_screen", "3")
                putString("event_type", "3")
                putString("title", getString(R.string.label_training_14))
            })
        }

        lecturers.layoutManager= GridLayoutManager(this,2)
        lecturers.adapter=lecturers_adapter
        lecturers.addItemDecoration(DividerItemDecoration(0,
            ContextCompat.getColor(mContext, R.color.white),10))
        lecturers.addItemDecoration(DividerItemDecoration(1,
            ContextCompat.getColor(mContext, R.color.white),10))
        // emptyView is bound to the list before its state is set; it shows the list when there is
        // at least one entry and the empty state at zero.
        Event_utils.let {
            lecturers_adapter.setNewInstance(it.teaching_data)
            emptyView.bind(lecturers)
            emptyView.triggerOkOrEmpty(lecturers_adapter.data.size>0)

        }
    }

    val lecturers_adapter: BaseQuickAdapter<Resident_model, BaseViewHolder> =
        object : BaseQuickAdapter<Resident_model,BaseViewHolder>(R.layout.item_lecturers),LoadMoreModule{
            override fun convert(helper: BaseViewHolder, item: Resident_model) {
                helper.setText(R.id._item_text,item.name)
                // Any type other than "1", including the empty default, hides the row image.
                helper.setGone(R.id._item_img,type!="1")
            }
        }.apply {
            addChildClickViewIds(R.id._item_img)
            setOnItemChildClickListener { _, _, _ ->

            }
        }

    override fun onResume() {
        super.onResume()
        if (isPause){
            Event_utils.let {
                lecturers_adapter.setNewInstance(it.teaching_data)
                lecturers_adapter.notifyDataSetChanged()
                emptyView.triggerOkOrEmpty(lecturers_adapter.data.size>0)
            }
           isPause=false
        }
    }

    override fun onPause() {
        super.onPause()
        isPause=true
    }

}
