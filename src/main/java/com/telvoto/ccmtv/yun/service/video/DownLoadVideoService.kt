/*
 * Runs an Android bound service that downloads video files with OkDownload and reports their
 * progress. Clients bind to get a VideoBind, whose downLoad saves and starts a task tagged by its
 * URL and carrying a DownloadVideoModel as extra1. Records in DownloadManager's downloading list
 * whose extra1 is a DownloadVideoModel count as video downloads. getDownLoadingTasks restores
 * these, attaches a listener that rebroadcasts their progress and errors, and starts them.
 * updateAllDownloadingProgress polls the same records once a second and sends combined figures to
 * a VideoAllDownLoadingListener until none remain, and destroy stops that polling.
 */
package com.telvoto.ccmtv.yun.service.video

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.text.format.Formatter

import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.manager.DownLoadServiceManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

/**
 *服务：下载video
 */
class DownLoadVideoService : Service() {

    /**
     * Each call builds a new VideoBind, so the listener and the polling subscription belong to the
     * returned binder object rather than to the service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return VideoBind()
    }

    inner class VideoBind : Binder() {

        /**
         * Receives the combined progress from the polling loop; while it is null the loop keeps
         * ticking but reports nothing.
         */
        var mAllDownLoadingListener: VideoAllDownLoadingListener? = null
        /**
         * Holds the one-second polling subscription; it is replaced on each
         * updateAllDownloadingProgress call and disposed on destroy or when no video downloads
         * remain.
         */
        private var mDisposable: Disposable? = null

        fun init() {
        }

        fun destroy() {
            mDisposable?.dispose()
        }

        /**
         * The extra becomes the task's extra1, which is what lets the lookups below recognise the
         * task as a video download.
         */
        fun downLoad(url: String, fileName: String, extra: DownloadVideoModel) {
            down(url, fileName, extra)
        }

        fun restore() {
            restoreVideo()
        }

        /**
         * Keeps only restored tasks whose extra1 is a DownloadVideoModel; each kept task also gets
         * the broadcast listener and is started, because a DownloadTask argument selects the
         * private overload.
         */
        private fun getDownLoadingTasks(): MutableList<DownloadTask> {
            val restore = OkDownload.restore(DownloadManager.getInstance().downloading)
            val list = mutableListOf<DownloadTask>()
            for (index in restore.indices) {
                if (restore[index].progress.extra1 == null) {
                    continue
                }
                if (restore[index].progress.extra1 is DownloadVideoModel) {
                    list.add(restore[index])
                    setOnDownloadingListener(
                        restore[index].progress.tag,
                        restore[index]
                    )
                }
            }
            return list
        }


        fun updateAllDownloadingProgress() {
            // Disposing first keeps at most one poll alive; the interval fires at once and then
            // every 1000 ms, delivering on the main thread.
            mDisposable?.dispose()
            mDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    // The loop ends itself here, so updateAllDownloadingProgress must be called
                    // again once new video downloads exist.
                    if (getDownLoadingVideos().isEmpty()) {
                        mDisposable?.dispose()
                    } else {
                        mAllDownLoadingListener?.let {
                            // Example: tasks at 30 of 100 MB and 20 of 50 MB give lastSize 50 and
                            // allTotalSize 150, so allProgress is 33.33 and the text reads
                            // "已缓存34%" after ceil.
                            var allCurrentSize = 0f
                            var allTotalSize = 0f
                            var lastSize = 0f
                            for (index in 0 until getDownLoadingVideos().size) {
                                if (index < getDownLoadingVideos().size) {
                                    val progress = getDownLoadingVideos()[index]
                                    allTotalSize += progress.totalSize
                                    allCurrentSize += progress.currentSize
                                } else {
                                    break
                                }
                                lastSize = allCurrentSize
                            }
                            // The unrounded 0–100 value passed as the listener's third argument.
                            val allProgress = lastSize * 100 / allTotalSize
                            var currentProgress = "已缓存" + Math.ceil(allProgress.toDouble()).toInt() + "%"
                            // Sizes are formatted by the platform Formatter, giving text shaped
                            // like "50 MB/150 MB".
                            var currentSize =
                                "" + Formatter.formatFileSize(applicationContext, lastSize.toLong()) + "/" + Formatter.formatFileSize(
                                    applicationContext,
                                    allTotalSize.toLong()
                                )
                            it.progress(currentProgress, currentSize, allProgress)
                        }
                    }
                }
        }

        fun setOnVideoAllDownloadingListener(listener: VideoAllDownLoadingListener) {
            this.mAllDownLoadingListener = listener
        }

        /**
         * The tag is the URL given to down; the first matching video task gets the caller's
         * listener and is started, and nothing happens if none matches. Looking up the tasks also
         * starts every restored video task with its broadcast listener.
         */
        fun setOnDownloadingListener(tag: String, listener: DownloadListener) {
            val loadingTasks = getDownLoadingTasks()
            for (index in loadingTasks.indices) {
                if (loadingTasks[index].progress.tag == tag) {
                    loadingTasks[index]
                        .register(listener)
                        .start()
                    break
                }
            }
        }

        // 下载进度或出错时广播当前进度
        private fun setOnDownloadingListener(tag: String, task: DownloadTask) {
            task
                .register(object : VideoDownloadListener("$tag#broadcast") {

                    override fun onProgress(progress: Progress?) {
                        super.onProgress(progress)
                        val intent = Intent().apply {
                            action = ActionEnum.ACTION_VIDEO_DOWNLOADING.action
                            // Progress and error both send the same action and the same
                            // "DELIVERY_DATA" key, so receivers tell them apart only from the
                            // Progress contents.
                            putExtra("DELIVERY_DATA", progress)
                        }
                        sendBroadcast(intent)
                    }

                    override fun onError(progress: Progress?) {
                        super.onError(progress)
                        val intent = Intent().apply {
                            action = ActionEnum.ACTION_VIDEO_DOWNLOADING.action
                            putExtra("DELIVERY_DATA", progress)
                        }
                        sendBroadcast(intent)
                    }
                })
                .start()
        }

        /**
         * Feeds the polling sums by keeping only downloading records whose extra1 is a
         * DownloadVideoModel.
         */
        private fun getDownLoadingVideos(): MutableList<Progress> {
            OkDownload.restore(DownloadManager.getInstance().downloading)
            val list = mutableListOf<Progress>()
            val downloading = DownloadManager.getInstance().downloading
            for (index in downloading.indices) {
                if (downloading[index].extra1 == null) {
                    continue
                }
                if (downloading[index].extra1 is DownloadVideoModel) {
                    list.add(downloading[index])
                }
            }
            return list
        }

    }

    /**
     * Only logs each callback; subclasses call super to keep the logging and then add their own
     * broadcasts.
     */
    abstract class VideoDownloadListener(tag: String) : DownloadListener(tag) {

        override fun onRemove(progress: Progress?) {
            LogUtil.e("===VideoDownloadListener==", "下载remove")
        }

        override fun onProgress(progress: Progress?) {
            LogUtil.e("===VideoDownloadListener==", "下载进度  " + progress?.currentSize)
        }

        override fun onError(progress: Progress?) {
            LogUtil.e("===VideoDownloadListener==", "下载error")
        }

        override fun onFinish(file: File?, progress: Progress?) {
            LogUtil.e("===VideoDownloadListener==", "下载完成了 " + file?.absolutePath)
        }

        override fun onStart(progress: Progress?) {
            LogUtil.e("===VideoDownloadListener==", "下载开始了")
        }

    }

    /**
     * fileUrl serves as both the request URL and the task tag; save() stores the record so it
     * appears in DownloadManager's downloading list.
     */
    private fun down(fileUrl: String, path: String, response: DownloadVideoModel) {
        LogUtil.e("===VideoDownloadListener==", "down ${response.videoUrl}")
        OkDownload.request(fileUrl, OkGo.get(fileUrl))
            .fileName(path)
            .extra1(response)
            .save()
            .register(object : VideoDownloadListener(fileUrl) {

                override fun onFinish(file: File?, progress: Progress?) {
                    LogUtil.e("=====下载视频====", "原视频-->${file?.absoluteFile}")
                    // The regex strips the last extension, so "clip.mp4" becomes "clip", which is
                    // passed with a leading space to Utils.FixFileName together with the full
                    // path.
                    Utils.FixFileName(file!!.absolutePath," "+file.name.replace("[.][^.]+$".toRegex(),""))
                    // Points the record at parent/" clip.mp4" for the "clip.mp4" example.
                    progress?.filePath = File(file.parentFile, " " + file.name).absolutePath
                    LogUtil.e("=====下载视频====", "下载完成视频-->${file.absoluteFile}")
                    val downloadIntent = Intent().apply {
                        action = ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action
                    }
                    // The completion broadcast carries no extras, so receivers have to look up
                    // which file finished.
                    sendBroadcast(downloadIntent);
                }

                override fun onError(progress: Progress?) {
                    super.onError(progress)
                    LogUtil.e(
                        "=====下载视频出错====",
                        "原因-->${progress?.exception?.message}"
                    )
                }
            })
            .start()

    }

    private fun restoreVideo() {

    }

    override fun onCreate() {
        super.onCreate()
        // Hands this instance to DownLoadServiceManager as soon as the service is created.
        DownLoadServiceManager.setService(this)
    }

    interface VideoAllDownLoadingListener {
        /**
         * Receives the percentage text such as "已缓存34%", the "current/total" size text, and the
         * raw percentage.
         */
        fun progress(currentProStr: String, currentSize: String, currentProgress: Float)
    }
}
