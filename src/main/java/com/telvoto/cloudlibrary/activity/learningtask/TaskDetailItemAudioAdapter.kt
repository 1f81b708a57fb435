/*
 * Binds one DetailsBean into a task-detail row. It shows either a fixed type icon or a picture
 * loaded with Glide, fills the title, status and id texts, and turns the completion state into a
 * status button. The button's text and background come from the item's complete_status. For status
 * "0" they also depend on the "ongoing" extra of the hosting TaskDetailActivity, and that
 * activity's cid is read as well. The test percentage view is shown only when its text is
 * non-empty.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.DetailsBean

/**
 * 学习任务详情视频items的适配器

 */
class TaskDetailItemAudioAdapter(
    private val activity: TaskDetailActivity,
    layoutId: Int,
    data: ArrayList<DetailsBean>
) : BaseQuickAdapter<DetailsBean, BaseViewHolder>(layoutId, data) {

    /**
     * BaseQuickAdapter calls this for each row it binds. Every icon branch sets the visibility of
     * both video_image and video_image_small, so a reused row never shows both the picture and a
     * small icon.
     */
    override fun convert(helper: BaseViewHolder, item: DetailsBean) {
        item.apply {
            var is_show = is_show

            // The activity-wide cid "6" is checked before the item's own cid. In that activity
            // every row gets the audio icon, whatever the item's cid is.
            if (activity.cid == "6") {
                helper.setImageResource(R.id.video_image_small, R.mipmap.ic_learning_task_audio_item)
                    .setGone(R.id.video_image, true)
                    .setGone(R.id.video_image_small, false)
            } else if(item.cid=="5"){//ppt
                // Item cid values "5", "7", "8", "9" and "10" each map to one fixed icon in
                // video_image_small and hide the picture view.
                helper.setImageResource(R.id.video_image_small, R.mipmap.ppt)
                    .setGone(R.id.video_image, true)
                    .setGone(R.id.video_image_small, false)
            }else if(item.cid=="7"){
                helper.setImageResource(R.id.video_image_small, R.mipmap.learning_task05)
                    .setGone(R.id.video_image, true)
                    .setGone(R.id.video_image_small, false)
            }else if(item.cid=="8"){//txt
                helper.setImageResource(R.id.video_image_small, R.mipmap.ic_learning_task_txt_item)
                    .setGone(R.id.video_image, true)
                    .setGone(R.id.video_image_small, false)
            }else if(item.cid=="9"){//word
                helper.setImageResource(R.id.video_image_small, R.mipmap.word)
                    .setGone(R.id.video_image, true)
                    .setGone(R.id.video_image_small, false)
            }else if(item.cid=="10"){//excel
                helper.setImageResource(R.id.video_image_small, R.mipmap.excel)
                    .setGone(R.id.video_image, true)
                    .setGone(R.id.video_image_small, false)
            }else {
                // Any other cid, including an empty or unknown one, shows the item's picurl as a
                // picture instead of an icon.
                helper.setGone(R.id.video_image_small, true)
                    .setGone(R.id.video_image, false)

                val options = RequestOptions()
                // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on
                // disk, so scrolling back to a row does not download the picture again.
                options.diskCacheStrategy(DiskCacheStrategy.ALL)

                Glide.with(context).load(picurl).apply(options)
                    .into(helper.getView<ImageView>(R.id.video_image))
            }

            // The raw cid is written into the row as text, next to the aid and id set below.
            helper.setText(R.id.cid_type,cid)
            // The branches for is_show "0" and "1" set the same four texts. Any other is_show
            // value sets none of them.
            if (is_show == "0") {
                helper.setText(R.id.task_aid, aid)
                    .setText(R.id.task_video_title, title)
                    .setText(R.id.task_status, task_status_new)
                    .setText(R.id.task_id, id)

            } else if (is_show == "1") {
                helper.setText(R.id.task_aid, aid)
                    .setText(R.id.task_video_title, title)
                    .setText(R.id.task_status, task_status_new)
                    .setText(R.id.task_id, id)
            }

            // complete_status chooses the status button: "0" is unfinished and depends on ongoing,
            // "1" is done, "2" means continue, "3" means not passed and "4" means ended. Any other
            // value sets nothing on task_status_image.
            if (complete_status.equals("0")) {
                // The "ongoing" value comes from the activity's launching Intent, so it is the
                // same for every row. Within the unfinished case, any value other than "0" or "1"
                // shows the ended label.
                val ongoing = activity.intent.getStringExtra("ongoing")
                if (ongoing.equals("0")) { // 字段（0未开始1正在进行2结束）

                    helper.setText(R.id.task_status_image, "未开始")
                        .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.white))
                        .setBackgroundResource(R.id.task_status_image, R.mipmap.video_sign2)
                }  else if (ongoing.equals("1")) { //正在进行

                    helper.setText(R.id.task_status_image, "去完成")
                        .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.white))
                        .setBackgroundResource(R.id.task_status_image, R.mipmap.learning_task04)
                } else {
                    helper.setText(R.id.task_status_image, "已结束")
                        .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.white))
                        .setBackgroundResource(R.id.task_status_image, R.mipmap.video_sign2)
                }
            } else if (complete_status.equals("1")) {
                // A completed row is the only case with color3897f9 text. Every other status draws
                // white text on its background.
                helper.setText(R.id.task_status_image, "查看")
                    .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.color3897f9))
                    .setBackgroundResource(R.id.task_status_image, R.mipmap.learning_completed)
            } else if (complete_status.equals("2")) {
                helper.setText(R.id.task_status_image, "继续任务")
                    .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.white))
                    .setBackgroundResource(R.id.task_status_image, R.mipmap.learning_task04)
            } else if (complete_status.equals("3")) {
                helper.setText(R.id.task_status_image, "未通过")
                    .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.white))
                    .setBackgroundResource(R.id.task_status_image, R.mipmap.learning_task04)
            }else if (complete_status.equals("4")) {
                helper.setText(R.id.task_status_image, "已结束")
                    .setTextColor(R.id.task_status_image, ContextCompat.getColor(activity, R.color.white))
                    .setBackgroundResource(R.id.task_status_image, R.mipmap.video_sign2)
            }

            // An empty test_percentage_str hides the view. Any other value makes it visible and
            // shows that text as it is.
            if (test_percentage_str.equals("")) {
                helper.setGone(R.id.test_percentage, true)

            } else {
                helper.setGone(R.id.test_percentage, false)
                helper.setText(R.id.test_percentage, test_percentage_str)

            }

        }
    }
}
