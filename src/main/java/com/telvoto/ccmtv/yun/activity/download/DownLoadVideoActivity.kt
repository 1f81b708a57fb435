/*
 * Lists downloaded content in two tabs: video files found in the ccmtvCache/video folder and
 * documents found in ccmtvCache/download_file. It also shows a header for unfinished downloads and
 * a bar for internal storage use. initBefore registers a download-complete receiver and sets up
 * the edit button and storage bar, then initWidget builds both adapters and the tabs; onResume
 * rescans the video folder and either binds DownLoadVideoService or reuses the binder already kept
 * in DownLoadServiceManager.bind, so overall progress reaches the header. Edit mode works only
 * through the isShow and isChecked flags on each row model, which convert reads; deleting removes
 * the checked files from disk and their rows from the adapter. onDestroy unregisters the receiver,
 * detaches the progress listener and unbinds only a binding this screen made.
 */
package com.telvoto.ccmtv.yun.activity.download

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.StatFs
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.YunFileModel
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Browse_files
import com.telvoto.baselibrary.utils.DataCleanManager
import com.telvoto.baselibrary.utils.FileSizeUtil
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.SDCardUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.search.CustomActivity
import com.telvoto.ccmtv.yun.activity.user_statistics.javabean.TabEntity
import com.telvoto.ccmtv.yun.activity.video.VideoPlayerActivity
import com.telvoto.ccmtv.yun.manager.DownLoadServiceManager
import com.telvoto.ccmtv.yun.old.utils.getSdcardPath
import com.telvoto.ccmtv.yun.service.video.DownLoadVideoService
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_download_video.*

/**
 * 下载管理
 */
class DownLoadVideoActivity : BaseActivity() {

    // Document tab adapter; it is filled once in initYunFileList from the yunFiles folder scan.
    private lateinit var mYunAdapter: BaseQuickAdapter<YunFileModel, BaseViewHolder>

    // Video tab adapter; its data list is the single source for edit mode, selection and deletion,
    // and is replaced on each resume and on each completion broadcast.
    private lateinit var mAdapter: BaseQuickAdapter<DownloadVideoModel, BaseViewHolder>

    // Selected tab index, 0 for videos and 1 for documents; onResume reads it to restore which
    // panel is visible.
    private var currentPosition = 0

    // Latest result of scanning the video folder; it is handed straight to mAdapter.replaceData.
    private var videoFiles: MutableList<DownloadVideoModel> = mutableListOf()

    private var yunFileList = arrayListOf<YunFileModel>()

    // Kept so onDestroy can unregister the same instance that registerReceiver created.
    private var mReceiver: MyReceiver? = null

    // Set only inside connectService when this screen starts the binding, so onDestroy unbinds
    // only a connection it owns.
    private var mConnection: ServiceConnection? = null

    private fun initListener() {
        ll_caching.setOnClickListener {
            runActivity(mContext, DownLoadingVideoActivity::class.java)
        }
        selectAllCheck1.setOnClickListener {
            // The button label doubles as the selection state: "全选" means nothing is selected yet,
            // so a click selects all rows.
            val flag = selectAllCheck1.text == "全选"
            if (flag) {
                selectAllCheck1.text = "取消全选"
                for (i in 0 until mAdapter.data.size) {
                    val model = mAdapter.data.get(i)
                    model.isChecked = true
                    mAdapter.notifyDataSetChanged()
                }
                // After select-all, every row is checked, so the delete label shows the full row
                // count.
                delete_video1.text = "删除(${mAdapter.data.size})"
                delete_video1.setTextColor(resources.getColor(R.color.red))
            } else {
                selectAllCheck1.text = "全选"
                for (i in 0 until mAdapter.data.size) {
                    val model = mAdapter.data.get(i)
                    model.isChecked = false
                    mAdapter.notifyDataSetChanged()
                }
                delete_video1.text = "删除"
                delete_video1.setTextColor(resources.getColor(R.color.activity_title_name))
            }
        }
        // A click with no checked rows leaves deleteCount at 0 and changes nothing, so edit mode
        // stays open.
        delete_video1.setOnClickListener {
            val size = mAdapter.data.size
            var deleteCount = 0
            // The iterator is used so checked rows can be removed from the adapter's list while it
            // is being walked.
            val iterator = mAdapter.data.iterator()
            while (iterator.hasNext()) {
                val model = iterator.next()
                if (model.isChecked) {
                    // allVideoFiles rescans the whole folder for each checked row, and every file
                    // whose trimmed name matches that row is deleted too, not only the row's own
                    // path.
                    val allVideos = allVideoFiles
                    for (i in allVideos.indices) {
                        val videoModel = allVideos[i]
                        if (videoModel.videoName.trim() == model.videoName.trim()) {
                            DataCleanManager.deleteFileSafely(File(videoModel.videoPath))
                        }
                    }
                    DataCleanManager.deleteFileSafely(File(model.videoPath))
                    // Removes the row from mAdapter.data directly; the single notifyDataSetChanged
                    // below redraws the list.
                    iterator.remove()
                    deleteCount++
                }
            }
            if (deleteCount > 0) {
                for (model in mAdapter.data) {
                    // Leaving edit mode: checkboxes are hidden on the remaining rows, and the
                    // bottom bar and title text are reset to match.
                    model.isShow = false
                }
                mAdapter.notifyDataSetChanged()
                UIToast.showMessage("删除成功")
                // The empty view and edit button are hidden only when every row was deleted and
                // nothing is still downloading; for example, 3 rows with all 3 checked gives
                // deleteCount 3 == size.
                if (deleteCount == size && downloadingVideos.isEmpty()) {
                    emptyView.triggerOkOrEmpty(false)
                    titleBar.setRightVisible(false)
                }
                download_bottom.visibility = View.GONE
                titleBar.setRightText("编辑")
                bottom_view.visibility = View.GONE
                download_memory.visibility = View.VISIBLE
            }
        }
    }

    private fun registerReceiver() {
        // Only the download-complete broadcast is received; MyReceiver reacts to it by rescanning
        // the folder.
        val intentFilter = IntentFilter(ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action)
        mReceiver = MyReceiver()
        registerReceiver(mReceiver, intentFilter)
    }

    private fun unRegisterReceiver() {
        // Does nothing when the receiver was never registered.
        mReceiver?.let { unregisterReceiver(it) }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_download_video
    }

    override fun initBefore() {
        super.initBefore()
        // Registered here and released in onDestroy, so completions that arrive while the screen
        // exists refresh the list even if it is paused.
        registerReceiver()
        titleBar.setTitle("下载")
        titleBar.setRightVisible(true)
        titleBar.setRightText("编辑")
        titleBar.setRightTextColor(Color.parseColor("#3897F9"))
        titleBar.setRightClickListener {
            //点击编辑
            val flag = titleBar.rightText == "编辑"
            if (flag) {
                download_memory.visibility = View.GONE
                download_bottom.visibility = View.VISIBLE
                bottom_view.visibility = View.VISIBLE
                titleBar.setRightText("取消")

                // Setting isShow on every row makes convert show each row's checkbox; the storage
                // bar is swapped for the delete bar.
                for (i in 0 until mAdapter.data.size) {
                    val model = mAdapter.data.get(i)
                    model.isShow = true
                }
                mAdapter.notifyDataSetChanged()
            } else {
                download_memory.visibility = View.VISIBLE
                download_bottom.visibility = View.GONE
                bottom_view.visibility = View.GONE
                titleBar.setRightText("编辑")
                for (i in 0 until mAdapter.data.size) {
                    val model = mAdapter.data.get(i)
                    model.isShow = false
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        // Uses the downloadingVideos getter, which queries DownloadManager again on every access.
        tv_downloading_count.text = "${downloadingVideos.size}"
        if (downloadingVideos.isNotEmpty()) {
            ll_caching.visibility = View.VISIBLE
        } else {
            ll_caching.visibility = View.GONE
        }
        initListener()
        // Fills the storage text and bar once; it is not refreshed after files are deleted.
        initMemory()
    }

    override fun initWidget() {
        super.initWidget()
        // The video list comes first because initTab's listener reads mAdapter, which must be
        // initialised by then.
        initVideoList()
        initYunFileList()
        initTab()
    }

    private fun initTab() {
        val mTitles = arrayOf("视频", "文档")
        val mTabEntities: MutableList<CustomTabEntity> = ArrayList()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        // The cast succeeds because mTabEntities was built as an ArrayList.
        mTabLayout.setTabData(mTabEntities as ArrayList<CustomTabEntity>?)
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentPosition = position
                // Index 1 shows the document panel and any other index shows the video panel, so
                // the two are never visible together.
                fl_file_cell.visibility =if (position ==1) View.VISIBLE else View.GONE
                fl_video_cell.visibility =if (position !=1) View.VISIBLE else View.GONE
                // The edit button is toggled only when videos exist, and then it shows only on the
                // video tab; with no videos its state is left as it was.
                if (mAdapter.data.size > 0) {
                    titleBar.setRightVisible(position == 0)
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    private fun initYunFileList() {
        mYunRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mYunAdapter = object : BaseQuickAdapter<YunFileModel, BaseViewHolder>(
            R.layout.item_yun_file_list,
            null
        ) {
            override fun convert(helper: BaseViewHolder, bean: YunFileModel) {
                helper.setText(R.id.item_tv_name, bean.fileName)
                helper.setText(R.id.item_tv_path, bean.filePath)
            }
        }
        mYunRecyclerView.adapter = mYunAdapter
        // Opens the tapped document through Browse_files with its stored path and name.
        mYunAdapter.setOnItemClickListener { _, _, pos ->
            val filePath = mYunAdapter.data[pos].filePath
            Browse_files.open_file(
                filePath,
                mYunAdapter.data[pos].fileName,
                mContext
            )
        }
        // The document list is read only here, once per screen, and is not rescanned in onResume.
        mYunAdapter.setList(yunFiles)
    }

    private fun initVideoList() {
        // The empty view is bound to the video cell; initVideoData and the delete handler switch
        // it between content and empty.
        emptyView.bind(ll_cell)
        emptyView.setRetryListener {
            val intent = Intent(this, CustomActivity::class.java)
            // The retry button on the empty view opens CustomActivity with type "my".
            intent.putExtra("type", "my")
            startActivity(intent)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<DownloadVideoModel, BaseViewHolder>(
            R.layout.item_download_manager,
            null
        ) {
            override fun convert(helper: BaseViewHolder, bean: DownloadVideoModel) {
                helper.setText(com.telvoto.cloudlibrary.R.id.name, bean.videoName)
                helper.setText(R.id.item_time, bean.videoTime)
                // Rows here are finished files, so the progress bar and downloaded-size views are
                // hidden.
                helper.setGone(R.id.pbProgress, true)
                helper.setGone(R.id.downloadSize, true)
                // Shows the watched percentage that DBFlowHelper returns for this file path, then
                // the formatted file size.
                helper.setText(
                    R.id.netSpeed,
                    "已在手机看至" + DBFlowHelper.findLocalRecordVideo(
                        mContext,
                        bean.videoPath
                    ) + "%  | " + bean.videoSize + " "
                )
                // Glide is given the local video path, so the thumbnail comes from the video file
                // itself, with a rounded transform.
                Glide.with(mContext)
                    .load(bean.videoPath)
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .transform(GlideRoundTransform(mContext))
                    .into(helper.getView<ImageView>(R.id.icon))
                // The checkbox is hidden unless the row is in edit mode; its image reflects
                // isChecked.
                helper.setGone(R.id.download_checkbox, !bean.isShow)
                helper.getView<ImageView>(R.id.download_checkbox)
                    .setImageResource(if (bean.isChecked) R.mipmap.delete_item_select2 else R.mipmap.delete_item_select)
            }
        }
        mRecyclerView.adapter = mAdapter
        // Only these two child views produce clicks; tapping the cell plays the video and tapping
        // the checkbox toggles it.
        mAdapter.addChildClickViewIds(R.id.download_checkbox, com.telvoto.baselibrary.R.id.ll_cell)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                com.telvoto.baselibrary.R.id.ll_cell -> {
                    val bundle = Bundle()
                    bundle.putString(
                        "videoPath",
                        Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/" + mAdapter.data[position].videoName
                    )
                    runActivity(mContext, VideoPlayerActivity::class.java, bundle)
                }
                R.id.download_checkbox -> {
                    val model = mAdapter.data[position]
                    // Only the row's flag changes; the whole list is redrawn to update the
                    // checkbox image.
                    model.isChecked = !model.isChecked
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun connectService() {
        // The binder is kept in DownLoadServiceManager.bind. One bound here is released in
        // onDestroy; one that another screen bound is reused in initVideoData.
        if (DownLoadServiceManager.bind == null) {
            val it = Intent(mContext, DownLoadVideoService::class.java)
            mContext.bindService(it, object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, bind: IBinder?) {
                    // Any other binder type is ignored, so DownLoadServiceManager.bind stays null.
                    if (bind is DownLoadVideoService.VideoBind) {

                        DownLoadServiceManager.bind = bind
                        // Pushes the current overall progress at once and then streams updates
                        // into the header's text views and progress bar.
                        bind.updateAllDownloadingProgress()
                        bind.setOnVideoAllDownloadingListener(object :
                            DownLoadVideoService.VideoAllDownLoadingListener {
                            override fun progress(
                                currentProStr: String,
                                currentSize: String,
                                currentProgress: Float
                            ) {
                                tv_download_progress.text = currentProStr
                                tv_downloaded_size.text = currentSize
                                // The float progress is truncated toward zero for the progress
                                // bar, so 42.9 shows as 42.
                                download_progress.progress = currentProgress.toInt()
                            }
                        })
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    // On an unexpected disconnect the shared binder is destroyed and cleared, so
                    // the next initVideoData binds again.
                    DownLoadServiceManager.bind?.destroy()
                    DownLoadServiceManager.bind = null
                }
            }.also { connection -> mConnection = connection }, Context.BIND_AUTO_CREATE)
        }
    }

    private fun initVideoData() {
        // Restores every task record kept by OkGo's DownloadManager into OkDownload before the
        // downloading list is read.
        OkDownload.restore(DownloadManager.getInstance().all)
        val downloadingVideos = downloadingVideos
        if (!downloadingVideos.isEmpty()) {
            // The header shows the last entry of the downloading list; the empty case is handled
            // in the else branch.
            down_item_group_title1.text =downloadingVideos[downloadingVideos.size -1 ].fileName
            loadVideoThumb(
                upload_down_item_img,
                downloadingVideos[downloadingVideos.size - 1]
            )
            ll_caching.visibility = View.VISIBLE
        } else {
            ll_caching.visibility = View.GONE
        }
        tv_iscaching.text = "正在缓存${downloadingVideos.size}个文件"
        tv_downloading_count.text = "${downloadingVideos.size}"
        // With no shared binder this screen binds the service itself; otherwise it reuses the
        // existing binder and points its listener at this screen's views.
        if (DownLoadServiceManager.bind == null) {
            connectService()
        } else {
            val bind = DownLoadServiceManager.bind
            if (bind != null) {
                bind.updateAllDownloadingProgress()
                bind.setOnVideoAllDownloadingListener(object :
                    DownLoadVideoService.VideoAllDownLoadingListener {
                    override fun progress(
                        currentProStr: String,
                        currentSize: String,
                        currentProgress: Float
                    ) {
                        tv_download_progress.text = currentProStr
                        tv_downloaded_size.text = currentSize
                        download_progress.progress = currentProgress.toInt()
                    }
                })
            }
        }
        videoFiles = getDownloadVideoFiles(
            File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/")
        )
        // replaceData swaps in the new scan, which discards any edit-mode flags set on the old
        // rows.
        mAdapter.replaceData(videoFiles)

        // Content is shown when there is at least one finished video or one active download; only
        // when both are empty is the empty view shown.
        emptyView.triggerOkOrEmpty(mAdapter.data.size > 0 || this.downloadingVideos.isNotEmpty())
        // The edit button is shown only when there are finished videos to edit.
        titleBar.setRightVisible(mAdapter.data.size > 0)

    }

    private fun loadVideoThumb(imageView: ImageView, progress: Progress) {
        // A Progress carrying a DownloadVideoModel in extra1 uses that model's iconUrl; any other
        // task falls back to a frame taken from its URL.
        if (progress.extra1 != null) {
            val videoModel = progress.extra1 as DownloadVideoModel
            Glide.with(mContext)
                .load(videoModel.iconUrl)
                .error(R.mipmap.img_default)
                .placeholder(R.mipmap.img_default)
                .into(imageView)
        } else {
            val url = progress.url
            // subscribeOn affects only the emission; because observeOn comes before map,
            // Utils.getFirstThumb and the Glide load both run on the main thread.
            Flowable.create(FlowableOnSubscribe<String> { s ->
                s.onNext(url)
            }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<String, Bitmap> { s -> Utils.getFirstThumb(s) })
                .subscribe { bitmap ->
                    Glide.with(mContext)
                        .load(bitmap)
                        .error(R.mipmap.img_default)
                        .placeholder(R.mipmap.img_default)
                        .into(imageView)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // The video list, downloading header and service binding are refreshed on every return to
        // this screen.
        initVideoData()
        // Reapplies the remembered tab, because initVideoData does not touch panel visibility.
        fl_file_cell.visibility = if (currentPosition == 1) View.VISIBLE else View.GONE
        fl_video_cell.visibility = if (currentPosition != 1) View.VISIBLE else View.GONE
        if (mAdapter.data.size > 0) {
            titleBar.setRightVisible(currentPosition == 0)
        }
    }


    private val downloadingVideos: List<Progress>
        get() {
            // Each access builds a new list, keeping only tasks whose extra1 is a
            // DownloadVideoModel; other downloads are left out.
            val downLoadVideos = mutableListOf<Progress>()

            val downloading = DownloadManager.getInstance().downloading
            for (i in downloading.indices) {
                val progress = downloading[i]
                if (progress.extra1 != null && progress.extra1 is DownloadVideoModel) {
                    downLoadVideos.add(progress)
                }
            }
            return downLoadVideos
        }


    private fun getDownloadVideoFiles(file: File): MutableList<DownloadVideoModel> {

        val videoModels = mutableListOf<DownloadVideoModel>()
        val files = file.listFiles()
        // listFiles returns null when the folder is missing or unreadable, and then the result is
        // an empty list.
        if (files == null) {
            return videoModels
        }
        for (i in files.indices) {
            if (!files[i].isDirectory) {
                // Only plain files that pass both filters become rows; subfolders are skipped.
                if (!isIndownloadingFiles(files[i]) && isVideoFile(files[i])) {
                    val videoName = files[i].name
                    val videoModel = DownloadVideoModel()
                    videoModel.videoName = videoName
                    videoModel.videoPath = files[i].absolutePath
                    // Each row opens the file with MediaPlayer to read its duration, so the scan
                    // costs one prepare per video.
                    videoModel.videoTime = getVideoTime(File(videoModel.videoPath))
                    // formatFileSize turns the byte length into a readable size string using the
                    // device locale.
                    videoModel.videoSize = Formatter.formatFileSize(mContext, files[i].length())
                    videoModels.add(videoModel)
                }
            }
        }
        return videoModels
    }

    private val allVideoFiles: MutableList<DownloadVideoModel>
        get() {
            val file =
                File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/")
            val videoModels = mutableListOf<DownloadVideoModel>()
            // Unlike getDownloadVideoFiles, this scan applies only the video-extension filter.
            val files = file.listFiles()
            for (i in files.indices) {
                if (!files[i].isDirectory) {
                    if (isVideoFile(files[i])) {
                        val videoName = files[i].name
                        val videoModel = DownloadVideoModel()
                        videoModel.videoName = videoName
                        videoModel.videoPath = files[i].absolutePath
                        videoModel.videoTime = getVideoTime(File(videoModel.videoPath))
                        videoModel.videoSize =
                            android.text.format.Formatter.formatFileSize(mContext,
                                files[i].length())
                        videoModels.add(videoModel)
                    }
                }
            }
            return videoModels
        }
    private val yunFiles: MutableList<YunFileModel>
        get() {
            val file =
                File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/download_file/")
            val filelist = mutableListOf<YunFileModel>()
            // A missing or unreadable folder gives an empty list; every plain file is listed
            // whatever its type.
            file.listFiles()?.let { files ->
                for (i in files.indices) {
                    if (!files[i].isDirectory) {
                        val videoModel = YunFileModel()
                        videoModel.fileName = files[i].name
                        videoModel.filePath = files[i].absolutePath
                        filelist.add(videoModel)
                    }
                }
            }
            return filelist
        }

    private fun getVideoTime(file: File): String {
        // prepare() runs synchronously on the caller's thread, here the main thread during scans.
        val player = MediaPlayer()
        try {
            player.setDataSource(file.path)
            player.prepare()
            // The duration is in milliseconds; finally releases the player even after this return.
            return FileSizeUtil.formatLongToTimeStr(player.duration.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            player.release()
        }

        // Returned when the source cannot be set or prepared, for example for an unreadable file.
        return "00:00:00"
    }

    private fun isIndownloadingFiles(localFiles: File): Boolean {
        LogUtil.e("isIndownloadingFiles", localFiles.name)
        LogUtil.e("isIndownloadingFiles", localFiles.path)
        LogUtil.e("isIndownloadingFiles", "======================")
        return !localFiles.name.startsWith(" ")
    }

    private fun isVideoFile(localFiles: File): Boolean {
        val lowerVideoPath = localFiles.absolutePath
        // The check is case-sensitive and matches paths ending in "mp4" or ".3gp".
        return lowerVideoPath.endsWith("mp4") || lowerVideoPath.endsWith(".3gp")
    }

    private fun initMemory() {
        val memory = (FileSizeUtil.FormetFileSize(SDCardUtils.getTotalInternalMemorySize())
                + "，当前可用空间" + FileSizeUtil.FormetFileSize(SDCardUtils.getAvailableInternalMemorySize()))

        memory_tv.text = "总空间$memory"
        // percent is the free share of internal storage; the bar then shows the used share.
        val percent = SDCardUtils.getAvailableInternalMemorySize().toDouble() / SDCardUtils.getTotalInternalMemorySize()
        // For example, 16 GB free of 64 GB gives percent 0.25, so the bar is set to 100 - 25 = 75.
        memory_progress.progress = 100 - (percent * 100).toInt()

    }

    /**
     * 外存可用容量
     */
    fun getAvailableExternalMemorySize(): Long {

        // StatFs reads the volume that getSdcardPath.getStoragePath returns for this context.
        val path = getSdcardPath.getStoragePath(mContext, true)
        val stat = StatFs(path)
        // Both values are widened to Long before multiplying; 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, which exceeds the Int range.
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    inner class MyReceiver : BroadcastReceiver() {
        /**
         * Runs on each download-complete broadcast: it updates the header, rescans finished videos
         * and refreshes the counts.
         */
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (downloadingVideos.isNotEmpty()) {
                ll_caching.visibility = View.VISIBLE
            } else {
                ll_caching.visibility = View.GONE
            }
            videoFiles = getDownloadVideoFiles(
                File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/"),
            )
            mAdapter.replaceData(videoFiles)
            // The edit button is shown after every completion, whether or not the rescan found any
            // video.
            titleBar.setRightVisible(true)
            tv_iscaching.text = "正在缓存${downloadingVideos.size}个文件"
            tv_downloading_count.text = "${downloadingVideos.size}"
        }

    }

    override fun onDestroy() {
        // The receiver is removed first so that no broadcast can touch views that are being torn
        // down.
        unRegisterReceiver()
        // The progress listener holds this screen's views. A binding made here goes with the
        // screen, and the next visit binds again.
        DownLoadServiceManager.bind?.mAllDownLoadingListener = null
        // mConnection is set only when this screen made the binding, so a binder another screen
        // bound is not unbound here.
        mConnection?.let {
            mContext.unbindService(it)
            DownLoadServiceManager.bind?.destroy()
            DownLoadServiceManager.bind = null
        }
        super.onDestroy()
    }

}
