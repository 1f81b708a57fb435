/*
 * Lists the video downloads still in progress, restored from the OkDownload database, and lets the
 * user pause, resume, restart, play or multi-delete them, while a bar shows device storage use.
 * initData wraps each restored task that carries a DownloadVideoModel in extra1 into a
 * DownloadingVideoModel row and starts a 500 ms ticker. Each tick calls notifyList, which rebinds
 * every row so convert can redraw status, sizes and progress from the task's live Progress. The
 * title bar's right button switches edit mode through the rows' isShow flags, and isChecked marks
 * rows for deletion. The isClicking flag is shared by the row touch listener and notifyList so
 * that a refresh is put off while a row is pressed.
 */
package com.telvoto.ccmtv.yun.activity.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.DownloadingVideoModel
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.FileSizeUtil
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.SDCardUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.search.CustomActivity
import com.telvoto.ccmtv.yun.activity.video.VideoPlayerActivity
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_downloading_video.*

import java.io.File
import java.util.concurrent.TimeUnit

class DownLoadingVideoActivity : BaseActivity() {
    /**
     * Assigned in initWidget, so initData and every listener that reads mAdapter.data must run
     * only after the adapter exists.
     */
    private lateinit var mAdapter: BaseQuickAdapter<DownloadingVideoModel, BaseViewHolder>
    /**
     * Main-looper handler that notifyList uses to post its delayed refresh.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the 500 ms refresh ticker from updateSeek so onDestroy can dispose it.
     */
    private var mDisposable: Disposable? = null

    companion object {
        const val DELIVERY_DATA = "DELIVERY_DATA"
    }

    /**
     * The select-all label is also its state: its text decides whether every row is checked or
     * unchecked, and the label then flips.
     */
    private fun initListener() {
        tv_selectAllCheck.setOnClickListener {
            if (tv_selectAllCheck.text == "全选") {
                tv_selectAllCheck.text = "取消全选"
                for (i in 0 until mAdapter.data.size) {
                    mAdapter.data[i].isChecked = true
                    notifyList()
                }
                // After select-all every row is checked, so the delete count equals the list size,
                // for example 4 rows gives "删除(4)".
                tv_delete_video.text = "删除(${mAdapter.data.size})"
                tv_delete_video.setTextColor(resources.getColor(R.color.red))
            } else {
                tv_selectAllCheck.text = "全选"
                for (i in 0 until mAdapter.data.size) {
                    mAdapter.data[i].isChecked = false
                    notifyList()
                }
                tv_delete_video.text = "删除"
                tv_delete_video.setTextColor(resources.getColor(R.color.activity_title_name))
            }
        }
        // An explicit iterator lets checked rows be removed during the walk without a
        // concurrent-modification error. Each checked row's OkDownload task is removed before the
        // row is dropped, and i counts the removals.
        tv_delete_video.setOnClickListener {
            val size = mAdapter.data.size
            val item = mAdapter.data.iterator()
            var i = 0
            while (item.hasNext()) {
                val next = item.next()
                if (next.isChecked) {
                    next.task?.remove()
                    item.remove()
                    i++
                }
            }
            // If no row was checked, nothing changes and edit mode stays open.
            if (i > 0) {
                for (videoModel in mAdapter.data)
                    videoModel.isShow = false
                notifyList()
                UIToast.showMessage("删除成功")
                // i equals the starting size only when every row was removed: with 3 rows and all
                // 3 checked, the empty view shows and the edit button hides, but with 2 of 3
                // checked the list stays.
                if (i == size) {
                    ll_download_bottom.visibility = View.GONE
                    mEmptyView.triggerOkOrEmpty(false)
                    titleBar.setRightVisible(false)
                }
                titleBar.setRightText("编辑")
                ll_download_bottom.visibility = View.GONE
                // Broadcasts the download-complete action so receivers of it can refresh their own
                // lists after the deletion.
                val intent = Intent()
                intent.action = ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action
                sendBroadcast(intent)
                download_memory.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The right button's text is the edit-mode state. "编辑" enters edit mode: it hides the storage
     * bar, shows the bottom bar and sets isShow on every row so checkboxes appear. Any other text
     * leaves edit mode and reverses those steps.
     */
    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("正在缓存")
        titleBar.setRightVisible(true)
        titleBar.setRightText("编辑")
        titleBar.setRightTextColor(Color.parseColor("#3897F9"))
        titleBar.setRightClickListener {
            if (titleBar.getRightText() == "编辑") {
                download_memory.visibility = View.GONE
                ll_download_bottom.visibility = View.VISIBLE
                titleBar.setRightText("取消")
                for (i in 0 until mAdapter.data.size) {
                    mAdapter.data[i].isShow = true
                }
                notifyList()
            } else {
                download_memory.visibility = View.VISIBLE
                ll_download_bottom.visibility = View.GONE
                titleBar.setRightText("编辑")
                for (i in 0 until mAdapter.data.size) {
                    mAdapter.data[i].isShow = false
                }
                notifyList()
            }
        }
        initListener()
        initMemory()
        // Listens for the video-downloading action. MyReceiver does nothing on receipt, and the
        // registration is undone in onDestroy.
        val filter = IntentFilter(ActionEnum.ACTION_VIDEO_DOWNLOADING.action)
        mReceiver = MyReceiver()
        registerReceiver(mReceiver, filter)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_downloading_video
    }

    override fun initWidget() {
        super.initWidget()
        // The retry action of the empty view opens CustomActivity with type "my" and closes this
        // screen.
        mEmptyView.bind(downloading_ll_cell)
        mEmptyView.setRetryListener {
            val intent = Intent(this, CustomActivity::class.java)
            intent.putExtra("type", "my")
            startActivity(intent)
            finish()
        }
        // Pauses every OkDownload task, but only while the label reads "全部暂停".
        ll_start_pause.setOnClickListener {
            if (tv_pause.text.toString() == "全部暂停")
                OkDownload.getInstance().pauseAll()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // convert runs for every row on each notifyDataSetChanged, so with the ticker each visible
        // row is redrawn about twice a second.
        mAdapter = object : BaseQuickAdapter<DownloadingVideoModel, BaseViewHolder>(R.layout.item_download_manager) {
            override fun convert(holder: BaseViewHolder, downloadVideoModel: DownloadingVideoModel) {
                holder.setGone(R.id.download_checkbox, !downloadVideoModel.isShow)
                if (downloadVideoModel.isChecked) {
                    holder.getView<ImageView>(R.id.download_checkbox).setImageResource(R.mipmap.delete_item_select2)
                } else {
                    holder.getView<ImageView>(R.id.download_checkbox).setImageResource(R.mipmap.delete_item_select)
                }
                // Each row built in initData has a task whose extra1 is not null, which these
                // non-null and cast assumptions rely on.
                val task = downloadVideoModel.task!!
                val videoModel = task.progress.extra1 as DownloadVideoModel
                holder.setText(R.id.name, videoModel.videoName)
                holder.setText(R.id.item_time, videoModel.videoTime)
                // Passing false to setGone makes the size and speed views visible.
                holder.setGone(R.id.downloadSize, false)
                holder.setGone(R.id.netSpeed, false)
                // Delay list refreshes while the cell is being pressed
                holder.getView<View>(R.id.ll_cell).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        // Returning false does not consume the event, so the tap still reaches the
                        // adapter's child-click listener on ll_cell.
                        when (event!!.action) {
                            MotionEvent.ACTION_DOWN -> {
                                isClicking = true
                            }
                            MotionEvent.ACTION_UP -> {
                                isClicking = false
                            }
                        }
                        return false
                    }
                })
                // Chooses the status text for each Progress state. The progress bar is hidden only
                // for finished rows and for errored rows whose size is complete.
                when (task.progress.status) {
                    Progress.PAUSE -> {
                        holder.setText(R.id.netSpeed, "已暂停")
                        holder.setGone(R.id.pbProgress, false)
                    }
                    Progress.NONE -> {
                        holder.setText(R.id.netSpeed, "下载停止")
                        holder.setGone(R.id.pbProgress, false)
                    }
                    Progress.FINISH -> {
                        holder.setGone(R.id.pbProgress, true)
                        holder.setText(R.id.netSpeed, "已缓存100%")
                        holder.getView<ProgressBar>(R.id.pbProgress).max = 100
                        holder.getView<ProgressBar>(R.id.pbProgress).progress = 100
                    }
                    Progress.ERROR -> {
                        // An error after every byte arrived is treated as finished. remove(false)
                        // drops the task record, and the false argument is the library's
                        // delete-file flag.
                        if (task.progress.currentSize == task.progress.totalSize) {
                            holder.setGone(R.id.pbProgress, true)
                            holder.setText(R.id.netSpeed, "已缓存100%")
                            holder.getView<ProgressBar>(R.id.pbProgress).max = 100
                            holder.getView<ProgressBar>(R.id.pbProgress).progress = 100
                            task.remove(false)
                        } else {
                            holder.setText(R.id.netSpeed, "等待下载.")
                            holder.setGone(R.id.pbProgress, false)
                        }
                    }
                    Progress.LOADING -> {
                        // The percent text rounds up: a fraction of 0.423 gives ceil(42.3) = 43%.
                        holder.setText(R.id.netSpeed, "已缓存${Math.ceil(task.progress.fraction.toDouble() * 100).toInt()}%")
                        holder.setGone(R.id.pbProgress, false)
                    }
                    Progress.WAITING -> {
                        holder.setText(R.id.netSpeed, "等待下载")
                        holder.setGone(R.id.pbProgress, false)
                    }
                    else -> {
                        holder.setGone(R.id.pbProgress, false)
                    }
                }
                val currentSize = task.progress.currentSize
                val totalSize = task.progress.totalSize
                // Shows downloaded and total bytes in readable units, such as "12.5 MB/40.0 MB".
                holder.setText(R.id.downloadSize, "${Formatter.formatFileSize(mContext, currentSize)}/${Formatter.formatFileSize(mContext, totalSize)}")
                // The icon is loaded on a model's first bind, or when this view last showed another
                // model. Otherwise later ticks update only text and progress and do not reload the image.
                if (!downloadVideoModel.onlyUpdateProgress || holder.getView<ImageView>(R.id.icon).getTag(R.id.icon) !== downloadVideoModel) {
                    Glide.with(mContext).load(downloadVideoModel.iconUrl).error(R.mipmap.img_default)
                            .placeholder(R.mipmap.img_default)
                            .transform(GlideRoundTransform(mContext))
                            .into(holder.getView<ImageView>(R.id.icon))
                    // The view tag records which model this icon now shows. The identity check
                    // above compares against it when the view is recycled for another row.
                    holder.getView<ImageView>(R.id.icon).setTag(R.id.icon, downloadVideoModel)
                    downloadVideoModel.onlyUpdateProgress = true
                }
                LogUtil.e("=======", "item.videoSize: ${videoModel.videoSize}  item.currentSize: ${videoModel.currentSize}")
                // The bar truncates instead: 0.423 gives 42, so the bar can trail the text by one
                // point.
                val progress = (task.progress.fraction * 100).toInt()
                holder.getView<ProgressBar>(R.id.pbProgress).max = 100
                holder.getView<ProgressBar>(R.id.pbProgress).progress = progress
                // A listener is registered on every bind, tagged with the task's progress tag.
                task.register(ListDownloadListener(task.progress.tag, holder))
            }
        }
        mRecyclerView.adapter = mAdapter
        // Taps on the checkbox and on the whole cell are routed to the listener below.
        mAdapter.addChildClickViewIds(R.id.download_checkbox, R.id.ll_cell)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.download_checkbox -> {
                        // Toggles only this row's mark, and the delete label is left unchanged.
                        mAdapter.data[position].isChecked = !mAdapter.data[position].isChecked
                        notifyList()
                    }
                    R.id.ll_cell -> {
                        val task = mAdapter.data[position].task!!
                        val videoModel = task.progress.extra1 as DownloadVideoModel
                        // A cell tap acts on the current state. Paused, stopped and waiting tasks
                        // start, a loading task pauses, and a finished file opens in
                        // VideoPlayerActivity. An errored task plays if complete and otherwise
                        // restarts.
                        when (task.progress.status) {
                            Progress.PAUSE -> {
                                task.start()
                            }
                            Progress.NONE -> {
                                task.start()
                            }
                            Progress.FINISH -> {
                                val bundle = Bundle()
                                bundle.putString("videoPath", task.progress.filePath)
                                runActivity(mContext, VideoPlayerActivity::class.java, bundle)
                            }
                            Progress.ERROR -> {
                                if (task.progress.currentSize == task.progress.totalSize) {
                                    val bundle = Bundle()
                                    bundle.putString("videoPath", task.progress.filePath)
                                    runActivity(mContext, VideoPlayerActivity::class.java, bundle)
                                } else {
                                    LogUtil.e("ProgressERROR", task.progress.toString())
                                    task.restart()
                                }
                            }
                            Progress.LOADING -> {
                                task.pause()
                            }
                            Progress.WAITING -> {
                                task.start()
                            }
                            else -> {

                            }
                        }
                        // Redraws at once so the new state shows without waiting for the next
                        // tick, unless a press is still active.
                        notifyList()
                    }
                }
            }
        })
    }

    /**
     * Finished tasks are restored with OkDownload too, but only the still-downloading ones become
     * rows.
     */
    override fun initData() {
        super.initData()
        OkDownload.restore(DownloadManager.getInstance().finished)
        val restore = OkDownload.restore(DownloadManager.getInstance().downloading)
        val arrayList = ArrayList<DownloadingVideoModel>()
        for (task in restore) {
            // Tasks without extra1 are skipped because convert casts extra1 to DownloadVideoModel.
            if (task.progress.extra1 != null) {
                val downloadingVideoModel = DownloadingVideoModel()
                downloadingVideoModel.task = task
                downloadingVideoModel.iconUrl = (task.progress.extra1 as DownloadVideoModel).iconUrl
                arrayList.add(downloadingVideoModel)
            }
        }
        mAdapter.setList(arrayList)
        // Both the empty view and the edit button follow whether any row exists.
        val triggerOkOrEmpty = mAdapter.data.size > 0
        mEmptyView.triggerOkOrEmpty(triggerOkOrEmpty)
        titleBar.setRightVisible(mAdapter.data.size > 0)
        // Starts the periodic refresh once the list is set.
        updateSeek()
    }

    /**
     * The bar shows used space as 100 minus the truncated free percent: 16 GB free of 64 GB gives
     * i = 25 and a bar of 75.
     */
    private fun initMemory() {
        val memory = FileSizeUtil.FormetFileSize(SDCardUtils.getTotalInternalMemorySize()) + "，当前可用空间" + FileSizeUtil.FormetFileSize(SDCardUtils.getAvailableInternalMemorySize())
        memory_tv.text = "总空间" + memory
        val i = ((SDCardUtils.getAvailableInternalMemorySize().toDouble() / SDCardUtils.getTotalInternalMemorySize()) * 100).toInt()
        memory_progress.progress = 100 - i
    }

    private var mReceiver: MyReceiver? = null

    @Volatile
    private var isClicking = false

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }

    }

    /**
     * Unregisters the receiver and stops the ticker before the activity is torn down, so no
     * refresh runs after destruction.
     */
    override fun onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver)
        }
        mDisposable?.dispose()
        super.onDestroy()
    }

    private fun updateSeek() {
        // Emits first at 0 ms, then every 500 ms, and observes on the main thread so notifyList
        // can touch the adapter.
        mDisposable = Flowable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    notifyList()
                }
    }

    /**
     * Per-task callbacks: progress and errors are only logged, and a finish shows a toast, passes
     * the file to Utils.FixFileName and broadcasts completion.
     */
    private inner class ListDownloadListener : DownloadListener {
        constructor(tag: String?, holder: BaseViewHolder) : super(tag) {}

        override fun onStart(progress: Progress) {

        }

        override fun onProgress(progress: Progress) {
            LogUtil.e("下载进度情况", "下载进度：${progress.fileName}  ${progress.currentSize} --- ${progress.totalSize}")
        }

        override fun onError(progress: Progress) {
            progress.exception?.printStackTrace()
            LogUtil.e("下载出现异常", "下载出现异常：${progress.exception?.message}")
            // The failed task stays in the error state; a tap on its row restarts it.

        }

        override fun onFinish(file: File, progress: Progress) {
            UIToast.showMessage("下载完成")
            // The regex strips the final extension: "lesson.mp4" becomes "lesson", which is passed
            // with a leading space together with the absolute path.
            Utils.FixFileName(file.absolutePath, " " + file.name.replace(Regex("[.][^.]+$"), ""))
            val intent = Intent()
            intent.action = ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action
            sendBroadcast(intent)
        }

        override fun onRemove(progress: Progress) {

        }

    }

    /**
     * While a row is pressed, the full refresh is posted 500 ms later and the flag is cleared, so
     * the next call refreshes at once. Each deferred call posts its own runnable.
     */
    private fun notifyList() {
        if (isClicking) {
            mHandler.postDelayed({
                mAdapter.notifyDataSetChanged()
                isClicking = false
            }, 500)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }
}
