/*
 * A bound service used in this order: bind, take the instance from MyBinder.service, register a
 * ProgressListener, then call uploadVideo. The file upload runs first with the auth and address
 * carried in the VideoUpload. Only its success starts the post of the caller's details JSON, and
 * the listener receives that post's reply. is_uploading goes back to 0 on a failed file upload, a
 * successful post or a failed post.
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.lzy.okgo.model.Response
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.ccmtv.yun.activity.upload.entry.VideoUpload
import com.telvoto.ccmtv.yun.activity.upload.new_upload.AliUploadCallback
import com.telvoto.ccmtv.yun.activity.upload.new_upload.AliUploadUtils
import com.telvoto.ccmtv.yun.activity.upload.new_upload.AliuploadInfo

/**
 * 上传视频服务 (older upload screens): uploads the chosen video file to VOD with the credentials the
 * screen fetched (AliUploadUtils.uploadVideo), reports progress, then saves the video's details (the screen's
 * request) and hands its answer to UploadSucceed. is_uploading is 1 while it works.
 */
class Upload_Video_Service : Service() {

    companion object {
        @JvmField
        var is_uploading = 0
    }

    interface ProgressListener {
        fun Progress(uploadedSize: Long, totalSize: Long)
        fun UploadSucceed(result: String?)
    }

    inner class MyBinder : Binder() {
        val service: Upload_Video_Service get() = this@Upload_Video_Service
    }

    /**
     * Stays null until setOnProgressListener is called; until then the ?. calls drop progress and
     * results silently.
     */
    private var listener: ProgressListener? = null

    override fun onBind(intent: Intent?): IBinder = MyBinder()

    fun setOnProgressListener(listener: ProgressListener) {
        this.listener = listener
    }

    fun uploadVideo(context: Context?, video: VideoUpload, details: org.json.JSONObject?) {
        is_uploading = 1
        val info = AliuploadInfo()
        info.filePath = video.filePath
        info.vdtitle = video.videoTitle
        info.vddescribe = video.describe
        info.cateid = video.cateId
        // A null context falls back to the service itself.
        AliUploadUtils.uploadVideo(context ?: this, video.uploadAuth, video.uploadAddress, info, object : AliUploadCallback {
            override fun onUploadStarted() {}

            override fun onUploadProgress(uploadFileInfo: Any?, uploadedSize: Long, totalSize: Long) {
                listener?.Progress(uploadedSize, totalSize)
            }

            override fun onUploadFailed(uploadFileInfo: Any?, code: String?, message: String?) {
                is_uploading = 0
                UIToast.showMessage("视频上传失败")
            }

            override fun onUploadSucceed(uploadFileInfo: Any?) {
                // The request body is the caller's JSON text unchanged; nothing from the finished
                // upload is added to it.
                OkGoUtils.post(Urls.CCMTVAPPTP, details.toString(), object : CommonStringCallback() {
                    override fun onSuccess(result: String) {
                        is_uploading = 0
                        listener?.UploadSucceed(result)
                    }

                    override fun onError(response: Response<String>) {
                        is_uploading = 0
                        super.onError(response)
                    }
                })
            }
        })
    }
}
