/*
 * Shown when playback reaches a sign-in point. It records the point, vibrates and shows the signed
 * and total counts. It then either stops the video (tips_time "1") or counts down what is left of
 * a 60-second window. Tapping sign-in calls takeVideoSign. If the countdown expires,
 * LeakageSignDialog may open. The popup shares state with the activity through dotKey, timer1 and
 * signnum.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.cloudlibrary.R

class SignDialogPopup(private val activity: NewVideoSignActivity,private val key:String,private val signDot:Long,private val currSeconds:Long, context: Context, themeId: Int) : BaseCenterPopupView(context, themeId) {


    override fun initPopupContent(){
        super.initPopupContent()
        val tv_already_signed = findViewById<TextView>(R.id.tv_already_signed)
        val tv_total_sign = findViewById<TextView>(R.id.tv_total_sign)
        val tv_care = findViewById<TextView>(R.id.tv_care)
        val tv_countdown = findViewById<TextView>(R.id.tv_countdown)
        val ll_sign  = findViewById<LinearLayout>(R.id.ll_sign)
        val ll_sign_warn  = findViewById<LinearLayout>(R.id.ll_sign_warn)
        val ll_about_sign  = findViewById<LinearLayout>(R.id.ll_about_sign)

        // Stores the current sign point key on the activity before anything else runs.
        activity.dotKey =key


        LogUtil.e("拉拉","2")

        // signDot is turned into a float through a string and then formatted; if formatTime
        // returns null, the point is not recorded.
        val presDuration = activity.formatTime(signDot.toString().toFloat())
        if (presDuration != null) {
            activity.Sign_num_record(key, presDuration)
        }

        // 签到震动
        activity.shake_sign()

        tv_already_signed.text=activity.findViewById<TextView>(R.id.video_sign3)!!.text.toString()
        tv_total_sign.text=activity.sign_num

        // With tips_time "1" there is no countdown and the video is stopped; any other value shows
        // the warning row and a countdown.
        if(activity.tips_time=="1"){
            ll_sign_warn.visibility = View.GONE
            tv_care.visibility=View.VISIBLE
            // 点击签到 暂停视频
            activity.findViewById<com.aliyun.vodplayerview.widget.AliyunVodPlayerView>(R.id.ali_video_view)!!.onStop()
        }else{
            ll_sign_warn.visibility = View.VISIBLE
            tv_care.visibility=View.GONE
            // A new timer is created only when activity.timer1 is null, so no second countdown
            // starts while one exists.
            if(activity.timer1==null){
                // The duration is the rest of 60 seconds after the sign point. For example,
                // signDot 120 and currSeconds 125 give 55000 ms, shown as 55s, 54s and so on.
                activity.timer1 = object : CountDownTimer(1000*(60-(currSeconds-signDot)), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        tv_countdown?.let {
                            tv_countdown.text=(millisUntilFinished / 1000).toString() + "s"
                        }
                    }

                    override fun onFinish() {
                        dismiss()
                        activity.cancleDialog()
                        // 超过60秒 签到没有签到就要弹出是否重新开始学习
                        if(activity.task_sign=="1"){
                            if(activity.is_miss=="0"){
                                val local_num = activity.findViewById<TextView>(R.id.video_sign3)!!.text.toString().toInt()
                                if(key.toInt()==activity.sign_num.toInt()){
                                    if(local_num<activity.sign_num.toInt()){
                                        activity.LeakageSignDialog("0",key)
                                    }
                                }
                            }else{
                                activity.LeakageSignDialog("1",key)
                            }
                        }else if(activity.task_sign=="2"){
                            activity.LeakageSignDialog("0",key)
                        }
                        // Runs after every expiry path, whether or not a prompt was shown.
                        activity.cancleTime()
                    }
                }
                activity.timer1!!.start()
            }
        }

        ll_sign.setOnClickListener {
            // Guarded by fastClick. Signing disables ll_bootom clicks, stores key in signnum and
            // calls takeVideoSign.
            if (BaseActivity.fastClick()){
                dismiss()
                activity.cancleDialog()
                activity.findViewById<LinearLayout>(R.id.ll_bootom).isClickable =false
                activity.signnum = key
                activity.takeVideoSign(key)
                // 判断是否开启提示间歇性提示
                if(activity.tips_time =="1"){
                    activity.findViewById<com.aliyun.vodplayerview.widget.AliyunVodPlayerView>(R.id.ali_video_view)!!.onResume()
                }else{
                    activity.cancleTime()
                }
            }

        }



    }
}
