/*
 * Turns each DetailTopInfo into one label/value line of the task-detail header. key_name chooses
 * the label written to tv_key_name and how name becomes the task_name text. Depending on the key,
 * name is shown unchanged, mapped from a code to a fixed word, or given a unit suffix. The
 * total_num key also reads finish_num, test_num and test_time also read task_type_id, and
 * task_files reads finish_num and sets colors. A key_name that is not listed in the when sets
 * neither text view.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.DetailTopInfo

class TaskDetailTopViewAdapter(layoutId: Int, list: ArrayList<DetailTopInfo>) :
    BaseQuickAdapter<DetailTopInfo, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: DetailTopInfo) {
        if (item != null) {
            // Some labels are shared between keys. task_type_id and task_type both read 完成条件, and
            // each bdsz_ key for hours, year or target hours has a yn_ counterpart with the same
            // label. Only the yn_ version adds a unit suffix.
            when (item.key_name) {
                "set_category" -> {//任务分类
                    helper.setText(R.id.tv_key_name, "任务分类：")
                        .setText(R.id.task_name, item.name)
                }
                "task_type_id"->{
                    helper.setText(R.id.tv_key_name, "完成条件：")
                    // Codes "1" to "4" map to fixed labels. Any other code clears task_name.
                    when(item.name){
                        "1"->{
                            helper.setText(R.id.task_name, "单签到")
                        }
                        "2"->{
                            helper.setText(R.id.task_name, "单测试")
                        }
                        "3"->{
                            helper.setText(R.id.task_name, "签到+测试")
                        }
                        "4"->{
                            helper.setText(R.id.task_name, "视频完整播放")
                        }
                        else->{
                            helper.setText(R.id.task_name, "")
                        }
                    }
                }
                "task_type" -> {//完成条件
                    // Unlike task_type_id, task_type already carries display text, so name is
                    // shown unchanged.
                    helper.setText(R.id.tv_key_name, "完成条件：")
                        .setText(R.id.task_name, item.name)
                }
                "task_sign" -> {//签到方式
                    helper.setText(R.id.tv_key_name, "签到方式：")
                    // Only "1" and "2" are mapped. Any other value clears task_name.
                    if (item.name == "1") {
                        helper.setText(R.id.task_name, "随机")
                    } else if (item.name == "2") {
                        helper.setText(R.id.task_name, "固定")
                    } else {
                        helper.setText(R.id.task_name, "")
                    }
                }
                "time" -> {//任务时间
                    helper.setText(R.id.tv_key_name, "任务时间：")
                        .setText(R.id.task_name, item.name)
                }
                "bdsz_all_hour" -> {//总学时
                    helper.setText(R.id.tv_key_name, "总学时：")
                        .setText(R.id.task_name, item.name)
                }
                "bdsz_study_class" -> {//课程分类
                    helper.setText(R.id.tv_key_name, "课程分类：")
                        .setText(R.id.task_name, item.name)
                }
                "bdsz_year" -> {//所属年份
                    helper.setText(R.id.tv_key_name, "所属年份：")
                        .setText(R.id.task_name, item.name)
                }
                "bdsz_hour" -> {//目标学时
                    helper.setText(R.id.tv_key_name, "目标学时：")
                        .setText(R.id.task_name, item.name)
                }
                "yn_must_complete_hour" -> {//总学时
                    // The yn_ hour keys add 学时 to name. For example, name "40" is shown as "40学时".
                    helper.setText(R.id.tv_key_name, "总学时：")
                        .setText(R.id.task_name, item.name + "学时")
                }
                "yn_task_study_year" -> {//所属年份
                    // The year key adds 年 to whatever name holds.
                    helper.setText(R.id.tv_key_name, "所属年份：")
                        .setText(R.id.task_name, item.name + "年")
                }
                "yn_task_study_hour" -> {//目标学时
                    helper.setText(R.id.tv_key_name, "目标学时：")
                        .setText(R.id.task_name, item.name + "学时")
                }
                "total_num" -> {//必看数量
                    // Shows finished items against the required count. For example, finish_num "3"
                    // and name "10" give "3个(共10个)".
                    helper.setText(R.id.tv_key_name, "必看数量：")
                        .setText(R.id.task_name, item.finish_num + "个(共" + item.name + "个)")
                }
                "complete_line" -> {//测试合格线
                    helper.setText(R.id.tv_key_name, "测试合格线：")
                        .setText(R.id.task_name, item.name)
                }
                "test_num" -> {//测试机会
                    helper.setText(R.id.tv_key_name, "测试机会：")
                    // When task_type_id is "5", the value is a plain count: name "2" shows "2次".
                    // Every other type shows a per-item count, "2次/个".
                    if (item.task_type_id == "5"){
                        helper.setText(R.id.task_name, item.name + "次")
                    }else {
                        helper.setText(R.id.task_name, item.name + "次/个")
                    }

                }
                "test_time" -> {//测试时长
                    helper.setText(R.id.tv_key_name, "测试时长：")
                    // This follows the same rule as test_num. Name "30" shows "30分钟" for type "5"
                    // and "30分钟/个" for any other type.
                    if (item.task_type_id == "5"){
                        helper.setText(R.id.task_name, item.name + "分钟")
                    }else{
                        helper.setText(R.id.task_name, item.name + "分钟/个")
                    }

                }
                "gd_must_score" -> {//必达学分
                    // Scores get a 分 suffix, so "5" becomes "5分". task_grade below does the same.
                    helper.setText(R.id.tv_key_name, "必达学分：")
                        .setText(R.id.task_name, item.name + "分")
                }
                "sign_num" -> {//签到次数
                    // sign_num always uses the per-item suffix and does not check task_type_id.
                    helper.setText(R.id.tv_key_name, "签到次数：")
                        .setText(R.id.task_name, item.name + "次/个")
                }
                "breakpoint" -> {//断点续播
                    helper.setText(R.id.tv_key_name, "允许断点续播：")
                    // Only "1" means yes. Any other value, including an empty one, shows 否.
                    if (item.name=="1"){
                        helper.setText(R.id.task_name, "是")
                    }else{
                        helper.setText(R.id.task_name, "否")
                    }
                }
                "progress_bar" -> {//控制条
                    helper.setText(R.id.tv_key_name, "控制条允许拖拽：")
                    // Uses the same yes/no rule as breakpoint.
                    if (item.name=="1"){
                        helper.setText(R.id.task_name, "是")
                    }else{
                        helper.setText(R.id.task_name, "否")
                    }
                }
                //测试合格率
                "qualified" -> {
                    helper.setText(R.id.tv_key_name, "测试合格率：")
                    // The pass rate is shown exactly as it arrives, with no % or other suffix
                    // added.
                    helper.setText(R.id.task_name, item.name)
                }
                //任务类别
                "bdsz_task_type_str" -> {
                    helper.setText(R.id.tv_key_name, "任务类别：")
                    helper.setText(R.id.task_name, item.name)
                }
                //审核评分
                "task_grade" -> {
                    helper.setText(R.id.tv_key_name, "审核评分：")
                    helper.setText(R.id.task_name, item.name + "分")
                }
                //提交的任务材料
                "task_files" -> {
                    // An empty finish_num shows the name with a colon in black88. Otherwise the
                    // name has no colon and is shown in color3897f9. This branch clears
                    // task_name.
                    helper.setText(R.id.task_name, "")
                    if (item.finish_num.length == 0) {
                        helper.setText(R.id.tv_key_name, item.name + "：")
                        helper.setTextColor(R.id.tv_key_name, ContextCompat.getColor(context, R.color.black88));
                    } else {
                        // The name itself becomes the label here, and task_name stays blank, so
                        // the row shows a single text.
                        helper.setText(R.id.tv_key_name, item.name)
                        helper.setTextColor(R.id.tv_key_name, ContextCompat.getColor(context, R.color.color3897f9));
                    }

                }
            }
        }
    }
}
