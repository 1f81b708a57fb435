/*
 * Routes a tap on a function tile to the matching screen. With no stored uid the user is sent to
 * login. Otherwise, a non-empty url opens the web screen, first asking for location permission if
 * it is not held, and an empty url lets the icon string pick a native activity. All paths fill one
 * shared Bundle: title and url for the web screen, or title, name and fid plus per-icon extras for
 * native screens. The @file:JvmName keeps the Java-facing class name fixed as YunUtilsKt.
 */
@file:JvmName("YunUtilsKt")

package com.telvoto.ccmtv.yun.fragment.main

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.dialog.PermissionDialog
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.main.MainActivity2.Companion.runActivity
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.RotaryCareerActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.SingleStationExamActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.StudyScoreActivity
import com.telvoto.ccmtv.yun.yunfunction.Personal_Center_Function_Editor
import com.telvoto.ccmtv.yun.yunfunction.Personal_Center_Function_Editor2
import com.telvoto.cloudlibrary.activity.JiuJiangBigCase.JiuJiangBigCasesHomeActivity
import com.telvoto.cloudlibrary.activity.ProcessEvaluation.NewExaminerActivity
import com.telvoto.cloudlibrary.activity.bigcase.BigCaseActivity
import com.telvoto.cloudlibrary.activity.enterHos.EnterHospitalEducationActivity
import com.telvoto.cloudlibrary.activity.entrance_edu.LhlEntranceEducationActivity
import com.telvoto.cloudlibrary.activity.learningtask.LearningTaskActivity
import com.telvoto.cloudlibrary.activity.live_video.Live_videoActivity
import com.telvoto.cloudlibrary.activity.medical_examination.My_exams_LearningTaskActivity
import com.telvoto.cloudlibrary.activity.questionnaire_survey.SurveyQuestionnaireActivity
import com.telvoto.cloudlibrary.activity.record_book.AdmissionRecordbookListActivity
import com.telvoto.cloudlibrary.activity.training_management.Training_management
import com.telvoto.cloudlibrary.activity.training_management.Training_management2
import com.telvoto.cloudlibrary.activity.training_management.Training_management3
import com.telvoto.cloudlibrary.activity.video_train_exams.exams.Video_Exams_Home_Activity
import com.telvoto.cloudlibrary.activity.video_train_exams.train.VideoTrainHomeActivity
import com.yanzhenjie.permission.AndPermission

/**
 * isunion matters only in the "more" branch, where "1" selects the second editor screen.
 */
fun setFunctionClick(mContext : Context , common_tools: Common_tools, isunion:String) {
    // fastClick is called first, before the login check, so it runs on every path.
    BaseActivity.fastClick()
    val b = Bundle()
    val uid = Utils.getUid()
    // An empty uid counts as logged out: login opens and nothing else runs, so the bundle is never
    // used.
    if (uid.isEmpty()) {
        BaseActivity.runActivity(mContext, LoginActivity::class.java)
        return
    }
    // Any non-empty url goes to the web screen whatever the icon is, so url takes precedence over
    // the icon switch below.
    if (common_tools.url.isNotEmpty()){
        // When location permission is already held, the web screen opens at once without the
        // is_H5LOCATION flag.
        if (!AndPermission.hasPermissions(mContext, PermissionConstants.Group.LOCATION)){
            // The dialog's onViewClick dismisses it before requesting the permission group. The
            // request casts mContext to Activity, so a non-Activity context throws
            // ClassCastException here.
            object : PermissionDialog(mContext, "位置权限", "考勤签到") {
                override fun onViewClick() {
                    dismiss()
                    AndPermissionHelper.getInstance().init(mContext as Activity).permission(PermissionConstants.Group.LOCATION)
                            .callback(object : PermissionWithOutFinishCallBack() {
                                // Only success is handled; it adds is_H5LOCATION true on top of
                                // the title, url and is_pro extras used by the direct path.
                                override fun onSuccess() {
                                    b.putString("title", common_tools.getName())
                                    b.putString("url", common_tools.getUrl())
                                    b.putString("is_pro", "1")
                                    b.putBoolean("is_H5LOCATION", true)
                                    // This runActivity is the imported MainActivity2 companion
                                    // function that takes a Bundle, not BaseActivity's.
                                    runActivity(mContext, ActivityWebActivity::class.java, b)
                                }
                            }
                            ).apply()
                }
            }.show()
        }else{
            //网页跳转
            b.putString("title", common_tools.getName())
            b.putString("url", common_tools.getUrl())
            b.putString("is_pro", "1")
            runActivity(mContext, ActivityWebActivity::class.java, b)
        }
    }else{
        // Native screens receive the item name under both title and name, and its id as fid.
        b.putString("title", common_tools.getName())
        b.putString("name", common_tools.getName())
        b.putString("fid", common_tools.getId())
        // Icons not listed fall to the empty else, so nothing opens. Some icons share a target;
        // for example, into_hos_case_jtcm and into_hos_case_jtcm_ad both open
        // AdmissionRecordbookListActivity.
        when (common_tools.getIcon()) {
            "quesnaire" -> runActivity(mContext, SurveyQuestionnaireActivity::class.java, b) //问卷调查

            "notice" -> runActivity(mContext, NewMessageActivity::class.java, b)
            "career" -> runActivity(mContext, RotaryCareerActivity::class.java, b)
            "into_hos_case_jtcm_ad" -> runActivity(mContext, AdmissionRecordbookListActivity::class.java, b)
            "skill_train" -> runActivity(mContext, VideoTrainHomeActivity::class.java, b)
            "video_exam" -> { //直播回放
                runActivity(mContext, Live_videoActivity::class.java, b)
            }
            "tealist" -> runActivity(mContext, Training_management3::class.java, b)

            "ckexaminer" -> runActivity(mContext, NewExaminerActivity::class.java, b) //过程性考核
            "my_activities" -> runActivity(mContext, Training_management2::class.java, b)
            "exam" -> runActivity(mContext, My_exams_LearningTaskActivity::class.java, b) //线上考试


            "more" -> {
                // Puts fid and name again with the same values set above, and adds the stored real
                // name.
                b.putString("Str_truename", Utils.getReal_name())
                b.putString("fid", common_tools.getId())
                b.putString("name", common_tools.getName())
                var gotoFlag: Class<*> = Personal_Center_Function_Editor::class.java
                // For example, isunion "1" opens Personal_Center_Function_Editor2, while "0" or ""
                // keeps Personal_Center_Function_Editor.
                if (isunion == "1"){
                    gotoFlag = Personal_Center_Function_Editor2::class.java
                }
                runActivity(mContext, gotoFlag, b)
            }
            "task" -> {
                runActivity(mContext, LearningTaskActivity::class.java, b)
            }

            "osce" -> {//单站考核
                // osce and stageExam open the same SingleStationExamActivity; the icon extra tells
                // it which of the two was tapped.
                b.putString("icon", "osce")
                runActivity(mContext, SingleStationExamActivity::class.java, b)
            }

            "stageExam" -> {//阶段考核
                b.putString("icon", "stageExam")
                runActivity(mContext, SingleStationExamActivity::class.java, b)
            }


            "big_case" -> runActivity(mContext, BigCaseActivity::class.java, b)  //大病例

            "big_case_jtcm" -> {//中医大病例
                // The type extra is the only difference between this entry ("1") and
                // big_case_jtcm_ad ("2"), which open the same home activity.
                b.putString("type", "1")
                runActivity(mContext, JiuJiangBigCasesHomeActivity::class.java, b)
            }

            "big_case_jtcm_ad" -> {//大病例培训
                b.putString("type", "2")
                runActivity(mContext, JiuJiangBigCasesHomeActivity::class.java, b)
            }

            "into_hos_case_jtcm" -> runActivity(mContext, AdmissionRecordbookListActivity::class.java, b)//入院记录

            "rkedu" -> { //入科教育
                runActivity(mContext, LhlEntranceEducationActivity::class.java, b)
            }
            "rkedu_new" -> { //入科教育

            }
            "ryedu" -> { //入院教育
                // The item's url field is passed under the key aid for this screen.
                b.putString("aid", common_tools.getUrl())
                runActivity(mContext, EnterHospitalEducationActivity::class.java, b)
            }
            "activities" -> runActivity(mContext, Training_management::class.java, b)

            "skill_exam" -> runActivity(mContext, Video_Exams_Home_Activity::class.java, b) //技能考核


            "activities_credit" -> runActivity(mContext, StudyScoreActivity::class.java, b) //学习分


            "tea_train_cert" -> { //云认证
                // tea_train_cert reaches the web screen through the icon path. It sets is_close,
                // is_share and is_amin to "0", puts the url itself, and passes no is_pro.
                b.putString("is_close", "0")
                b.putString("is_share", "0")
                b.putString("is_amin", "0")
                b.putString("url", common_tools.getUrl())
                runActivity(mContext, ActivityWebActivity::class.java, b)
            }
            else -> {

            }
        }
    }
}
