package com.telvoto.baselibrary.model

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.R

/**
 * One question of a video assessment (getVideoExamQuestion): its texts, its pictures (m_img_url
 * thumbnails, img_url full size) and the files handed in, with the adapters that show them.
 */
class Live_video_question_model(
    var type: String = "",
    var pid: String = "",
    var qid: String = "",
    var number: String = "",
    var type_name: String = "",
    var name: String = "",
    var descrip: String = "",
    var total_score: String = "",
    var weight: String = "",
    var btn_text: String = "",
    var question_score: String = "",
    var show_form_btn: String = "",
    var question_type: String = "",
    var is_show_btn: Boolean = false,
    var m_img_url: MutableList<String> = ArrayList(),
    var img_url: MutableList<String> = ArrayList(),
    var file_list: MutableList<Live_video_file_model> = ArrayList()
) {
    val fileList: MutableList<Live_video_file_model> get() = file_list
    val small_imgs: MutableList<String> get() = m_img_url
    val large_imgs: List<String> get() = img_url

    /** Files handed in: name, upload progress, and a delete icon (_item_img). */
    val adapter: BaseQuickAdapter<Live_video_file_model, BaseViewHolder> =
        object : BaseQuickAdapter<Live_video_file_model, BaseViewHolder>(R.layout.item_live_video_file) {
            override fun convert(holder: BaseViewHolder, item: Live_video_file_model) {
                holder.setText(R.id._item_name, item.name)
                holder.setText(R.id._item_progress, if (item.is_upload()) "已上传" else "上传中 " + item.current_progress.toInt() + "%")
            }
        }

    /** The question's thumbnails. */
    val small_imgadapter: BaseQuickAdapter<String, BaseViewHolder> =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_video_img) {
            override fun convert(holder: BaseViewHolder, item: String) {
                Glide.with(context).load(item).into(holder.getView<ImageView>(R.id._item_picture))
            }
        }
}
