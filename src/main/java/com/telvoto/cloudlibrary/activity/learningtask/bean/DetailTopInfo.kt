package com.telvoto.cloudlibrary.activity.learningtask.bean

//详情接口 上方头部
data class DetailTopInfo(
    var key_name: String = "", //班级
    var name: String ="", //学习任务
    var type: Int = 0,
    var finish_num: String = "",
    var task_type_id: String = ""  //任务ID
)
