/*
 * Binds one uploaded file entry of a learning task into a row that has two alternative layouts.
 * layout1 shows a Glide thumbnail and is used when imgurl is present; layout2 is text only. Both
 * layouts show the file name and upload time, and task_image_id always receives the entry id. The
 * delete button of the visible layout is hidden when the host activity's "expired" extra is "1".
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.UploadListBean

/**
 * 学习任务详情图片items的适配器

 */
class TaskDetailItemImageAdapter(
    private val activity: TaskDetailActivity,
    layoutId: Int,
    list: ArrayList<UploadListBean>
) : BaseQuickAdapter<UploadListBean, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: UploadListBean) {
        // The flag is read from the activity's Intent on each bind, so every row has the same
        // delete visibility.
        var itemIsshow = activity.intent.getStringExtra("expired") // 为"1"时隐藏删除按钮

        item?.let { data ->
            if (data.imgurl != "" && data.imgurl != null){
                helper.setGone(R.id.layout1, false)
                    .setGone(R.id.layout2, true)
                // If the image fails to load, img_default is shown in the thumbnail's place.
                val options = RequestOptions().error(R.mipmap.img_default)


                Glide.with(context)
                    .load(data.imgurl)
                    .apply(options)
                    .into(helper.getView<ImageView>(R.id.task_image_text1))


                helper.setText(R.id.task_image_title, data.filename).setText(R.id.task_uploadtime, data.addtime)
                if (itemIsshow=="1"){
                    helper.setGone(R.id.task_detail_delete, true)
                }else{
                    helper.setGone(R.id.task_detail_delete, false)
                }
            }else {
                helper.setGone(R.id.layout1, true)
                    .setGone(R.id.layout2, false)
                helper.setText(R.id.task_image_title_2, data.filename).setText(R.id.task_uploadtime_2, data.addtime)
                if (itemIsshow=="1"){
                    helper.setGone(R.id.task_detail_delete_2, true)
                }else{
                    helper.setGone(R.id.task_detail_delete_2, false)
                }
            }
            // This is set in both branches, so the id is available whichever layout is visible.
            helper.setText(R.id.task_image_id, data.id)

        }



    }
}
