/*
 * Shows the details of one learning task as a two-column grid of label/value rows, with a
 * description text above it. initWidget builds an adapter that turns each DetailTopInfo row into a
 * fixed Chinese label and a formatted value, chosen by the row's key_name, and attaches it to the
 * recycler with a two-span GridLayoutManager. initData calls getDirectory, which posts the task
 * id, picks an ordered list of task_info keys and fills topInfos with one row per key. The keys
 * depend on task_type_id, the hosid and a few optional flags. Each row also gets a type of 1 or 2,
 * which the span lookup turns into half or full width, so initWidget must have run before the
 * response is handled.
 */
package com.telvoto.cloudlibrary.activity.learningtask.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.DetailTopInfo
import org.json.JSONObject

class TaskDetailsFragment:BaseFragment() {

    /**
     * Grid created in initWidget. It is nullable and read with !! in the response handler, so that
     * handler needs initWidget to have run first. The span lookup is attached to it only after the
     * rows are built.
     */
    var layoutManager:GridLayoutManager? = null
    /**
     * Adapter that draws the label/value rows. It is lateinit, so using it before initWidget
     * assigns it throws.
     */
    private lateinit var quickAdapter:BaseQuickAdapter<DetailTopInfo,BaseViewHolder>
    /**
     * Rows shown in the grid, rebuilt on each successful response of getDirectory. It is passed to
     * the adapter's constructor and also read by position in the span lookup, so its order has to
     * match the adapter positions.
     */
    val topInfos = ArrayList<DetailTopInfo>()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_task_details
    }

    /**
     * Creates the adapter and the grid, then wires both to the task_detail_recycler view.
     */
    override fun initWidget(root: View?) {
        super.initWidget(root)
        // Each row uses adapter_top_label: tv_key_name gets the fixed label for the key and
        // task_name gets the value, formatted per key.
        quickAdapter = object :BaseQuickAdapter<DetailTopInfo,BaseViewHolder>(R.layout.adapter_top_label,topInfos){
            override fun convert(helper: BaseViewHolder, item: DetailTopInfo) {
                // Every key that getDirectory can put into its key list has a branch here. A row
                // whose key had no branch would get no setText call at all.
                when(item.key_name){
                    "time"->{
                        helper.setText(R.id.tv_key_name,"任务时间：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "set_category"->{
                        helper.setText(R.id.tv_key_name,"任务分类：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "task_type"->{
                        helper.setText(R.id.tv_key_name,"完成条件：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "task_type_id"->{
                        helper.setText(R.id.tv_key_name,"完成条件：")
                        if(item.name=="1"){
                            helper.setText(R.id.task_name,"单签到")
                        }else if(item.name=="2"){
                            helper.setText(R.id.task_name,"单测试")
                        }else if(item.name=="3"){
                            helper.setText(R.id.task_name,"签到+测试")
                        }else if(item.name=="4"){
                            helper.setText(R.id.task_name,"视频完整播放")
                        }
                    }
                    "progress_bar"->{
                        helper.setText(R.id.tv_key_name,"控制条允许拖拽：")
                        if(item.name=="1"){
                            helper.setText(R.id.task_name,"是")
                        }else{
                            helper.setText(R.id.task_name,"否")
                        }
                    }
                    "total_num"->{
                        helper.setText(R.id.tv_key_name,"必看数量：")
                        helper.setText(R.id.task_name,item.finish_num +"个(共"+item.name+"个)")
                    }
                    "task_sign"->{
                        helper.setText(R.id.tv_key_name,"签到方式：")
                        if(item.name=="1"){
                            helper.setText(R.id.task_name,"随机")
                        }else if(item.name=="2"){
                            helper.setText(R.id.task_name,"固定")
                        }
                    }
                    "sign_num"->{
                        // The count gets a per-item suffix, so name "2" shows "2次/个".
                        helper.setText(R.id.tv_key_name,"签到次数：")
                        helper.setText(R.id.task_name,item.name+"次/个")
                    }
                    "task_course_must"->{
                        helper.setText(R.id.tv_key_name,"课程类型：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "task_credit"->{
                        helper.setText(R.id.tv_key_name,"任务学分：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "task_class_hour"->{
                        helper.setText(R.id.tv_key_name,"任务学时：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "test_time"->{
                        helper.setText(R.id.tv_key_name,"测试时长：")
                        if(item.task_type_id=="5"){
                            helper.setText(R.id.task_name,item.name+"分钟")
                        }else{
                            helper.setText(R.id.task_name,item.name+"分钟/个")
                        }
                    }
                    "test_num"->{
                        helper.setText(R.id.tv_key_name,"测试机会：")
                        if(item.task_type_id=="5"){
                            helper.setText(R.id.task_name,item.name+"次")
                        }else{
                            helper.setText(R.id.task_name,item.name+"次/个")
                        }
                    }
                    "qualified"->{
                        helper.setText(R.id.tv_key_name,"测试合格率：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "complete_line"->{
                        helper.setText(R.id.tv_key_name,"测试合格线：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "gd_must_score"->{
                        helper.setText(R.id.tv_key_name,"必达学分：")
                        helper.setText(R.id.task_name,item.name+"分")
                    }
                    "breakpoint"->{
                        helper.setText(R.id.tv_key_name,"允许断点续播：")
                        if(item.name=="1"){
                            helper.setText(R.id.task_name,"是")
                        }else{
                            helper.setText(R.id.task_name,"否")
                        }
                    }
                    "bdsz_task_type_str"->{
                        helper.setText(R.id.tv_key_name,"任务类别：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "bdsz_year"->{
                        helper.setText(R.id.tv_key_name,"所属年份：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "bdsz_study_class"->{
                        helper.setText(R.id.tv_key_name,"课程分类：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "bdsz_all_hour"->{
                        helper.setText(R.id.tv_key_name,"总学时：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "bdsz_hour"->{
                        helper.setText(R.id.tv_key_name,"目标学时：")
                        helper.setText(R.id.task_name,item.name)
                    }
                    "yn_must_complete_hour"->{
                        helper.setText(R.id.tv_key_name,"总学时：")
                        helper.setText(R.id.task_name,item.name+"学时")
                    }
                    "yn_task_study_year"->{
                        helper.setText(R.id.tv_key_name,"所属年份：")
                        helper.setText(R.id.task_name,item.name+"年")
                    }
                    "yn_task_study_hour"->{
                        helper.setText(R.id.tv_key_name,"目标学时：")
                        helper.setText(R.id.task_name,item.name+"学时")
                    }
                }
            }
        }
        // Two spans per row, so a span size of 1 fills half a row and a span size of 2 fills the
        // whole row.
        layoutManager = GridLayoutManager(activity,2)
        // requireView throws if the fragment has no view yet, so this needs the view to exist when
        // initWidget runs.
        requireView().findViewById<RecyclerView>(R.id.task_detail_recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.task_detail_recycler).adapter = quickAdapter
    }

    /**
     * Starts the single request that fills the grid; no other code in this class reloads it.
     */
    override fun initData() {
        super.initData()
        getDirectory()
    }

    /**
     * Posts a getTaskInfo request for the task. On success it sets the description and rebuilds
     * topInfos from the task_info object. The chosen key list decides both which rows appear and
     * their order. Every listed key must exist in task_info, because the row loop reads each one
     * with getString, which throws JSONException when a key is missing.
     */
    private fun getDirectory() {
        // Request body: act selects the server action, uid identifies the current user and tid
        // identifies the task.
        val json = JSONObject()
        json.put("act", Urls.getTaskInfo)
        json.put("uid", Utils.getUid())
        // tid comes from the host activity's intent extras. The !! operators throw if the fragment
        // has no activity or the intent carries no extras.
        json.put("tid",activity!!.intent.extras!!.getString("tid"))
        OkGoUtils.post(Urls.Medical_examination, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                // The callback can arrive after the fragment's view is gone; returning here keeps
                // the requireView calls below from throwing.
                if (view == null) return
                val json = JSONObject(result)
                // Any status other than 1 is ignored, so the grid and the description keep
                // whatever they showed before.
                if (json.getInt("status") == 1) {
                    val dataObj = json.getJSONObject("data")
                    // hosId is only compared with "343", and always together with bdsz_task_type.
                    // Because && short-circuits, bdsz_task_type is read only when hosId matches,
                    // so other hosid values do not need that key.
                    val hosId = dataObj.getString("hosid")  //hosid 为 343 时按 bdsz_task_type 展示
                    val taskInfoObj = dataObj.getJSONObject("task_info")
                    // description is read with getString, so a task_info without it throws before
                    // any row is built.
                    requireView().findViewById<TextView>(R.id.task_detail_description).text = taskInfoObj.getString("description")
                    // task_type_id is read as a string, so the when below compares text such as
                    // "1", not numbers.
                    val taskTypeId = taskInfoObj.getString("task_type_id")
                    // Clearing first keeps a repeated response from adding a second copy of every
                    // row.
                    if(topInfos.size>0)
                        topInfos.clear()
                    // Ordered task_info keys to show; this order becomes the grid order.
                    val keyList = ArrayList<String>()
                    // Each task type has its own key set. An unknown type leaves keyList empty, so
                    // the grid ends up empty after the clear above.
                    when(taskTypeId){//任务类型：签到(1)，测试(2)，签到+测试(3)，视频(4)
                        "1"->{
                            // For hosid "343", bdsz_task_type "2" adds the bdsz category and hour
                            // rows, and "3" also adds year and study class. Any other
                            // bdsz_task_type falls through to the generic list.
                            if(hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="2"){
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("bdsz_task_type_str")
                                keyList.add("bdsz_all_hour")
                                keyList.add("bdsz_hour")
                                keyList.add("task_type_id")
                                // task_course_must is optional and guarded with has.
                                // task_class_hour and task_credit must always be present, because
                                // getString throws when a key is absent; they are only skipped
                                // when their value is "".
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                keyList.add("task_sign")
                                keyList.add("sign_num")
                            }else if(hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="3"){
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("bdsz_task_type_str")
                                keyList.add("bdsz_year")
                                keyList.add("bdsz_study_class")
                                keyList.add("bdsz_all_hour")
                                keyList.add("bdsz_hour")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                keyList.add("task_sign")
                                keyList.add("sign_num")
                            }else{
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                // has guards the read, so a missing yn_task_type counts the same
                                // as any value other than "2".
                                if(taskInfoObj.has("yn_task_type")&&taskInfoObj.getString("yn_task_type")=="2"){
                                    keyList.add("yn_must_complete_hour")
                                    keyList.add("yn_task_study_year")
                                    keyList.add("yn_task_study_hour")
                                }
                                if(!keyList.contains("yn_must_complete_hour")){//有总学时时隐藏“必看数量”
                                    keyList.add("total_num")
                                }
                                keyList.add("task_sign")
                                keyList.add("sign_num")
                            }


                        }
                        "2"->{
                            if(hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="2"){
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("bdsz_task_type_str")
                                keyList.add("bdsz_all_hour")
                                keyList.add("bdsz_hour")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                keyList.add("test_time")
                                keyList.add("test_num")
                                keyList.add("qualified")
                            }else if(hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="3"){
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("bdsz_task_type_str")
                                keyList.add("bdsz_year")
                                keyList.add("bdsz_study_class")
                                keyList.add("bdsz_all_hour")
                                keyList.add("bdsz_hour")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                keyList.add("test_time")
                                keyList.add("test_num")
                                keyList.add("qualified")
                            }else{
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                if(taskInfoObj.has("yn_task_type")&&taskInfoObj.getString("yn_task_type")=="2"){
                                    keyList.add("yn_must_complete_hour")
                                    keyList.add("yn_task_study_year")
                                    keyList.add("yn_task_study_hour")
                                }
                                if(!keyList.contains("yn_must_complete_hour")){//有总学时时隐藏“必看数量”
                                    keyList.add("total_num")
                                }
                                keyList.add("test_time")
                                keyList.add("test_num")
                                keyList.add("qualified")
                            }

                        }
                        "3"->{
                            if(hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="2"){
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("bdsz_task_type_str")
                                keyList.add("bdsz_all_hour")
                                keyList.add("bdsz_hour")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                keyList.add("task_sign")
                                keyList.add("sign_num")
                                keyList.add("test_time")
                                keyList.add("test_num")
                                keyList.add("qualified")
                            }else if(hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="3"){
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("bdsz_task_type_str")
                                keyList.add("bdsz_year")
                                keyList.add("bdsz_study_class")
                                keyList.add("bdsz_all_hour")
                                keyList.add("bdsz_hour")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                keyList.add("task_sign")
                                keyList.add("sign_num")
                                keyList.add("test_time")
                                keyList.add("test_num")
                                keyList.add("qualified")
                            }else{
                                keyList.add("time")
                                keyList.add("set_category")
                                keyList.add("task_type_id")
                                if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                    keyList.add("task_course_must")
                                }
                                if(taskInfoObj.getString("task_class_hour")!=""){
                                    keyList.add("task_class_hour")
                                }
                                if(taskInfoObj.getString("task_credit")!=""){
                                    keyList.add("task_credit")
                                }
                                keyList.add("progress_bar")
                                if(taskInfoObj.has("yn_task_type")&&taskInfoObj.getString("yn_task_type")=="2"){
                                    keyList.add("yn_must_complete_hour")
                                    keyList.add("yn_task_study_year")
                                    keyList.add("yn_task_study_hour")
                                }
                                if(!keyList.contains("yn_must_complete_hour")){//有总学时时隐藏“必看数量”
                                    keyList.add("total_num")
                                }
                                keyList.add("task_sign")
                                keyList.add("sign_num")
                                keyList.add("test_time")
                                keyList.add("test_num")
                                keyList.add("qualified")
                            }

                        }
                        "4"->{
                            keyList.add("time")
                            keyList.add("set_category")
                            keyList.add("task_type_id")
                            if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                keyList.add("task_course_must")
                            }
                            if(taskInfoObj.getString("task_class_hour")!=""){
                                keyList.add("task_class_hour")
                            }
                            if(taskInfoObj.getString("task_credit")!=""){
                                keyList.add("task_credit")
                            }
                            keyList.add("progress_bar")
                            keyList.add("gd_must_score")
                            keyList.add("breakpoint")
                        }
                        "5"->{
                            keyList.add("time")
                            keyList.add("set_category")
                            keyList.add("task_type")
                            if(taskInfoObj.has("task_course_must")){//判断是否存在这个key
                                keyList.add("task_course_must")
                            }
                            if(taskInfoObj.getString("task_class_hour")!=""){
                                keyList.add("task_class_hour")
                            }
                            if(taskInfoObj.getString("task_credit")!=""){
                                keyList.add("task_credit")
                            }
                            keyList.add("progress_bar")
                            keyList.add("total_num")
                            keyList.add("task_sign")
                            keyList.add("sign_num")
                            keyList.add("test_time")
                            keyList.add("test_num")
                            keyList.add("complete_line")
                        }
                    }
                    // Builds one row per key, in keyList order.
                    for (i in keyList.indices) {
                        val detailTopInfo = DetailTopInfo()
                        // Every row carries the task's type so the adapter can pick the type-"5"
                        // suffixes for test_time and test_num.
                        detailTopInfo.task_type_id = taskInfoObj.getString("task_type_id")
                        detailTopInfo.key_name=keyList[i]
                        // getString throws JSONException if this key is missing from task_info,
                        // which aborts the rebuild partway through.
                        detailTopInfo.name=taskInfoObj.getString(keyList[i])
                        // total_num is the only key that needs a second value: the finished count,
                        // which is shown before the total.
                        if(keyList[i] == "total_num")
                            detailTopInfo.finish_num = taskInfoObj.getString("finish_num")
                        // These flags do not change across loop iterations. They only choose which
                        // rule decides full or half width.
                        val isBdsjzTaskType2 = (hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="2")
                        val isBdsjzTaskType3 = (hosId == "343"&&taskInfoObj.getString("bdsz_task_type")=="3")
                        // Type 2 makes a row span both columns and type 1 fills half a row. In
                        // this branch, for example, time fills a whole row while task_sign and
                        // sign_num each take half.
                        if(isBdsjzTaskType2){
                            when(keyList[i]){
                                "time"->{
                                    detailTopInfo.type = 2
                                }
                                "set_category"->{
                                    detailTopInfo.type = 2
                                }
                                "bdsz_task_type_str"->{
                                    detailTopInfo.type = 2
                                }
                                "bdsz_all_hour"->{
                                    detailTopInfo.type = 2
                                }
                                "bdsz_hour"->{
                                    detailTopInfo.type = 2
                                }
                                "task_type_id"->{
                                    detailTopInfo.type = 2
                                }
                                "progress_bar"->{
                                    detailTopInfo.type = 2
                                }
                                "task_course_must"->{
                                    detailTopInfo.type = 2
                                }
                                "task_grade"->{
                                    detailTopInfo.type = 2
                                }
                                else->{
                                    detailTopInfo.type = 1
                                }
                            }
                        }else if(isBdsjzTaskType3){
                            when(keyList[i]){
                                "set_category"->{
                                    detailTopInfo.type = 2
                                }
                                "task_type_id"->{
                                    detailTopInfo.type = 2
                                }
                                "time"->{
                                    detailTopInfo.type = 2
                                }
                                "bdsz_study_class"->{
                                    detailTopInfo.type = 2
                                }
                                "progress_bar"->{
                                    detailTopInfo.type = 2
                                }
                                "task_course_must"->{
                                    detailTopInfo.type = 2
                                }
                                "task_grade"->{
                                    detailTopInfo.type = 2
                                }
                                else->{
                                    detailTopInfo.type = 1
                                }
                            }
                        }else{
                            when(keyList[i]){
                                "time"->{
                                    detailTopInfo.type = 2
                                }
                                "set_category"->{
                                    detailTopInfo.type = 2
                                }
                                "task_type_id"->{
                                    detailTopInfo.type = 2
                                }
                                "task_type"->{
                                    detailTopInfo.type = 2
                                }
                                "progress_bar"->{
                                    detailTopInfo.type = 2
                                }
                                "task_course_must"->{
                                    detailTopInfo.type = 2
                                }
                                "gd_must_score"->{
                                    detailTopInfo.type = 2
                                }
                                "breakpoint"->{
                                    detailTopInfo.type = 2
                                }
                                else->{
                                    detailTopInfo.type = 1
                                }
                            }
                        }
                        topInfos.add(detailTopInfo)
                    }
                    // Redraws the grid after topInfos has been rebuilt.
                    quickAdapter.notifyDataSetChanged()

                    // Set again on each successful response, after the rows exist. It reads
                    // topInfos by adapter position, so topInfos and the adapter must hold the same
                    // rows in the same order.
                    layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The loop above gives every row type 1 or 2, so rows built there
                            // never reach the else branch.
                            return when(topInfos[position].type){
                                1->{
                                    1
                                }
                                2->{
                                    2
                                }
                                else->{
                                    -1
                                }
                            }
                        }
                    }
                }
            }
        })
    }

}
