/*
 * Lists the lecturers held in Event_utils.lecturer_data as names in a two-column grid, with an
 * empty-state view for an empty list. When the bundle's type is "1", the title bar's right button
 * opens Select_staff with screen and event codes of "2", and each row shows an image that removes
 * that person from the shared list. The list is loaded in initWidget and reloaded in onResume only
 * after an onPause, so entries changed while another screen was in front show on return.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.cloudlibrary.R
import kotlinx.android.synthetic.main.event_details_lecturer.*

/**
 * description:培训活动详情 培训老师
 */
class Event_Details_lecturer : BaseActivity() {

    // True from onPause until the next onResume; the reload in onResume runs only in that window.
    var isPause = false

    var fid = ""//单位id
    var id = ""//活动id
    var type = ""  //1 管理员操作
    var the_activity_type = ""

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
        titleBar.setTitle(R.string.label_training_12)
        titleBar.setRightText(R.string.label_training_13)
        // The add button appears only for type "1"; for any other value, the empty default
        // included, the screen only lists.
        titleBar.setRightVisible(type == "1")
        titleBar.setRightClickListener {
            runActivity(mContext, Select_staff::class.java, Bundle().apply {
                putString("fid", fid)
                putString("the_activity_type", the_activity_type)
                putString("is_screen", "2")
                putString("event_type", "2")
                putString("title", getString(R.string.label_training_12))
            })
        }

        lecturers.layoutManager= GridLayoutManager(this,2)
        lecturers.adapter=lecturers_adapter
        lecturers.addItemDecoration(DividerItemDecoration(0,ContextCompat.getColor(mContext,R.color.white),10))
        lecturers.addItemDecoration(DividerItemDecoration(1,ContextCompat.getColor(mContext,R.color.white),10))
        Event_utils.let {
            lecturers_adapter.setNewInstance(it.lecturer_data)
            emptyView.bind(lecturers)
            emptyView.triggerOkOrEmpty(lecturers_adapter.data.size>0)

        }
    }

    val lecturers_adapter: BaseQuickAdapter<Resident_model, BaseViewHolder> =
        object : BaseQuickAdapter<Resident_model,BaseViewHolder>(R.layout.item_lecturers){
            override fun convert(helper: BaseViewHolder, item: Resident_model) {
                helper.setText(R.id._item_text,item.name)
                helper.setGone(R.id._item_img,type!="1")
            }
        }.apply {
            addChildClickViewIds(R.id._item_img)
            // The clicked position i picks the item, which is removed from
            // Event_utils.lecturer_data itself, so any other screen reading that list also sees
            // the removal.
            setOnItemChildClickListener { adapter, _, i ->
                Event_utils.lecturer_data.remove(adapter.getItem(i) as Resident_model)
                adapter.notifyDataSetChanged()
            }
        }

    override fun onResume() {
        super.onResume()
        if (isPause){
            Event_utils.let {
                lecturers_adapter.setNewInstance(it.lecturer_data)
                // triggerOkOrEmpty then switches to the empty state when the reloaded list has
                // zero entries, for example after every lecturer was removed.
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
