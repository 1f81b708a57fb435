/*
 * Asks whether to restart the learning task after a missed sign-in point, with the activity's
 * video player stopped while the question is shown. Both buttons dismiss the popup and call
 * cancleDialog on the activity; only cancel resumes playback, and only confirm calls reStart_task.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.cloudlibrary.R

class LeakageSignPopup(private val activity: NewVideoSignActivity, private val isShowKey:String, private val key:String,context: Context, themeId: Int) : BaseCenterPopupView(context, themeId) {


    override fun initPopupContent(){
        super.initPopupContent()
        val ll_about_prompt = findViewById<LinearLayout>(R.id.ll_about_prompt)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val tv_content1 = findViewById<TextView>(R.id.tv_content1)
        val tv_cancel1 = findViewById<TextView>(R.id.tv_cancel1)
        val tv_confirm1 = findViewById<TextView>(R.id.tv_confirm1)


        // The player is stopped as soon as the content is built, so playback stays halted for as
        // long as the prompt is visible.
        activity.findViewById<com.aliyun.vodplayerview.widget.AliyunVodPlayerView>(R.id.ali_video_view)!!.onStop()
        // An isShowKey of "0" gives a generic missed-sign message; any other value gives a message
        // that names the missed sign-in number taken from key.
        if(isShowKey=="0"){
            tv_content1.text = "您有签到点漏签，是否重新开始学习此任务？"
        }else{
            tv_content1.text = "您错过了第${key}次签到，是否重新开始学习此任务？"
        }
        tv_cancel1.setOnClickListener {
            activity.findViewById<com.aliyun.vodplayerview.widget.AliyunVodPlayerView>(R.id.ali_video_view)!!.onResume()
            dismiss()
            activity.cancleDialog()
        }
        // Confirm leaves the player stopped and calls reStart_task only after the dialog state has
        // been cleared.
        tv_confirm1.setOnClickListener {
            dismiss()
            activity.cancleDialog()
            activity.reStart_task()
        }
    }

}
