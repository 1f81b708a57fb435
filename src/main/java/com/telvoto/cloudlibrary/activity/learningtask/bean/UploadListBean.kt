package com.telvoto.cloudlibrary.activity.learningtask.bean

/**
 * 已上传文件列表
 * */
data class UploadListBean(
    var id: String = "",
    var filename: String = "",
    var down_url: String = "",
    var addtime: String = "",
    var imgurl: String = "",
    var task_is_upload: String = "no"
)
