/*
 * Extension helpers that build a VideoCommetDataModel from a JSON object and build
 * DownloadVideoModel objects from a DefinitionModel or a DownloadTask. They also forward share
 * requests from an activity to ShareWrapper. None of the convert functions reads or changes its
 * receiver, so the receiver only picks the function to call. Two of them return new objects, while
 * the DownloadTask version returns the model already stored in the task.
 */
package com.telvoto.baselibrary.kotlinExtension

import android.graphics.Bitmap

import androidx.appcompat.app.AppCompatActivity

import com.telvoto.baselibrary.dialog.ShareWrapper
import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.VideoCommetDataModel
import com.telvoto.baselibrary.utils.Utils
import com.lzy.okserver.download.DownloadTask

import org.json.JSONObject

/**
 * json 转 VideoCommetDataModel
 */
fun VideoCommetDataModel.convert(json: JSONObject): VideoCommetDataModel {
    // Each field becomes an empty string when its key is absent, and getString turns a present
    // non-string value into text, so 5 becomes "5". _from and _checked read the keys "is_from" and
    // "is_checked". username falls back to Utils.getAccount() when it is missing or empty.
    val retDataModel = VideoCommetDataModel()
    //id
    retDataModel.id = json.run { if (has("id")) getString("id") else "" }
    //pid
    retDataModel.pid = json.run { if (has("pid")) getString("pid") else "" }
    //aid
    retDataModel.aid = json.run { if (has("aid")) getString("aid") else "" }
    //authorid
    retDataModel.authorid = json.run { if (has("authorid")) getString("authorid") else "" }
    //uid
    retDataModel.uid = json.run { if (has("uid")) getString("uid") else "" }
    //username
    retDataModel.username = json.run { if (has("username")) getString("username") else "" }
    //username
    if (retDataModel.username.isEmpty()) retDataModel.username = Utils.getAccount()
    //content
    retDataModel.content = json.run { if (has("content")) getString("content") else "" }
    //createtime
    retDataModel.createtime = json.run { if (has("createtime")) getString("createtime") else "" }
    //sourceflg
    retDataModel.sourceflg = json.run { if (has("sourceflg")) getString("sourceflg") else "" }
    //status
    retDataModel.status = json.run { if (has("status")) getString("status") else "" }
    //yz
    retDataModel.yz = json.run { if (has("yz")) getString("yz") else "" }
    //ifcom
    retDataModel.ifcom = json.run { if (has("ifcom")) getString("ifcom") else "" }
    //_from
    retDataModel._from = json.run { if (has("is_from")) getString("is_from") else "" }
    //_checked
    retDataModel._checked = json.run { if (has("is_checked")) getString("is_checked") else "" }
    //p_uid
    retDataModel.p_uid = json.run { if (has("p_uid")) getString("p_uid") else "" }
    //p_username
    retDataModel.p_username = json.run { if (has("p_username")) getString("p_username") else "" }
    //lev
    retDataModel.lev = json.run { if (has("lev")) getString("lev") else "" }
    //icon
    retDataModel.icon = json.run { if (has("icon")) getString("icon") else "" }
    // The returned object is new; the receiver is left untouched.
    return retDataModel
}

/**
 * 转换 DownloadVideoModel
 */
fun DownloadVideoModel.convert(definitionModel: DefinitionModel): DownloadVideoModel {
    // Only videoUrl is taken from definitionModel.path; every other field keeps
    // DownloadVideoModel's defaults.
    return DownloadVideoModel().apply {
        videoUrl = definitionModel.path
    }
}

/**
 * 转换 DownloadVideoModel
 */
fun DownloadVideoModel.convert(downloadTask: DownloadTask): DownloadVideoModel {
    // Returns the model already stored in the task's progress.extra1, not a new one, and writes
    // the current progress into it. The cast throws if extra1 is null or holds another type.
    return (downloadTask.progress.extra1 as DownloadVideoModel).apply {
        progress = downloadTask.progress
    }
}

/**
 * 分享
 * @param title 标题
 * @param picurl 图片URL
 * @param content 内容
 * @param linkurl 链接
 * @param mblock 回调
 */
fun AppCompatActivity.share(title: String = "",
                            picurl: String = "",
                            content: String = "",
                            linkurl: String = "",
                            mblock: ((Boolean) -> Unit)? = null) {
    // All texts default to empty strings and mblock defaults to null, so callers pass only what
    // they have; the activity itself is passed to ShareWrapper.
    ShareWrapper.share(this, title, picurl, content, linkurl, mblock)
}

/**
 * 分享
 * @param bitmap 图片
 */
fun AppCompatActivity.share(bitmap: Bitmap) {
    // Passes the bitmap to ShareWrapper.shareImage with no result callback.
    ShareWrapper.shareImage(this, bitmap)
}
