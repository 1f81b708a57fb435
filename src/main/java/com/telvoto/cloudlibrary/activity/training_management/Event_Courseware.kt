/*
 * Shows and manages the files of one training activity for a single category, chosen by the
 * category extra: courseware, photos, handwriting, video, notes, share, or the author's
 * courseware. initArgs copies the extras into fields. initWidget then picks the list layout and
 * either binds a list from Event_utils or fetches the share list from the server. New files come
 * back through onActivityResult or the camera callback and are appended as rows that are not yet
 * uploaded. startUploadFile then posts each one and either marks it uploaded or removes it.
 * Deleting, previewing and the handwritten record each use their own POST to Urls.CCMTVAPP_GpApi,
 * told apart by the act field, and while any row is still uploading a teacher (type "1") can
 * neither delete nor leave the page.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.Date.DateUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Courseware
import com.telvoto.baselibrary.model.FormetFile
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.BitmapUtil
import com.telvoto.baselibrary.utils.Browse_files
import com.telvoto.baselibrary.utils.GetPathFromUri4kitkat
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.RxFileUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.dialog.ActionSheetDialog
import com.telvoto.baselibrary.widget.dialog.PermissionTipsDialog
import com.telvoto.baselibrary.widget.progressbar.CustomizedProgressBar
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.widget.videopicker.ChooseVideoActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Album

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//课件管理列表界面
class Event_Courseware : BaseActivity() {
    var title: String = ""
    /**
     * Prefix joined to relative file paths when loading or opening files; each successful upload
     * overwrites it with the http value from the response.
     */
    var http: String = ""
    /**
     * Sent as fid in the upload, delete and share-list requests.
     */
    var fid: String = ""
    /**
     * Sent as id in requests; when empty, uploads leave it out and row clicks skip the server
     * check and open file_path_oss directly.
     */
    var id: String = ""
    /**
     * Compared with "1" throughout: that value enables the add button, delete icons, the upload
     * guard on leaving, and editing of the handwritten record.
     */
    var type: String = ""
    var remarksTest: String = ""
    /**
     * Defaults to "0": "1" goes straight to the camera, "2" straight to the image picker, and
     * anything else offers both in a sheet.
     */
    var open_photo: String = ""
    /**
     * Beyond the list source, category also picks the row layout, the picker, and the act and type
     * values sent on upload and delete.
     */
    var category: Int = 0//类型0：课件1：图片2：手写3：视频4：附注5：分享6：原作者的课件列表单独处理
    /**
     * These codes serve both as category values and as startActivityForResult request codes;
     * onActivityResult treats request code 3 as a video result and any other code as a picked
     * file.
     */
    val FILE_PHOTOS_CODE = 1//选取图片
    val FILE_HAND_CODE = 2//手写代码
    val FILE_VIDEO_CODE = 3//录制视频
    val FILE_NOTES_CODE = 4//附注
    /**
     * Stays 0 and equals the default of category, so a missing category extra behaves as
     * courseware.
     */
    var FILE_COURSEWARE_CODE = 0//课件
        private set
    val SHARE_CODE = 5//分享
    val COLLEGE_COURSEWARE_CODE = 6//原作者的课件列表

    /**
     * Copies each extra into its field with an empty-string default, or "0" and 0 for open_photo
     * and category, then returns whatever the base class returns.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("title", "")
        http = bundle.getString("http", "")
        fid = bundle.getString("fid", "")
        id = bundle.getString("id", "")
        type = bundle.getString("type", "")
        remarksTest = bundle.getString("remarks", "")
        open_photo = bundle.getString("open_photo", "0")
        category = bundle.getInt("category", 0)
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details_courseware
    }

    /**
     * Sets up the title bar, shows the remark or handwritten-record area by category, then binds
     * the adapter and loads the rows.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setRightText(R.string.label_training_15)
        // The add button appears only for type "1"; every other user sees the list without it.
        titleBar.setRightVisible(type.equals("1"))
        titleBar.setTitle(title)
        titleBar.setRightClickListener(
                View.OnClickListener {
                    // The author's list and plain courseware both request with
                    // FILE_COURSEWARE_CODE, so files picked from either come back under the same
                    // request code.
                    when (category) {
                        COLLEGE_COURSEWARE_CODE -> {
                            openFileMenu(FILE_COURSEWARE_CODE, "*/*")
                        }
                        FILE_COURSEWARE_CODE -> {
                            openFileMenu(FILE_COURSEWARE_CODE, "*/*")
                        }
                        SHARE_CODE -> {
                            openFileMenu(SHARE_CODE, "*/*")
                        }
                        FILE_PHOTOS_CODE -> {
                            selectPhotos()
                        }
                        FILE_HAND_CODE -> {
                            openFileMenu(FILE_HAND_CODE, "*/*")
                        }
                        FILE_VIDEO_CODE -> {
                            selectVideo()
                        }
                        FILE_NOTES_CODE -> {
                            openFileMenu(FILE_HAND_CODE, "*/*")
                        }
                        else -> openFileMenu(FILE_COURSEWARE_CODE, "*/*")
                    }
                })
        // Only photos show the remarks block, only hands can show the record block, and every
        // other category hides both.
        if (category == FILE_PHOTOS_CODE) {
            //图片
            findViewById<TextView>(R.id.remarks).setText(remarksTest)
            findViewById<LinearLayout>(R.id.remarks_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.activity_record_layout).visibility = View.GONE
        } else if (category == FILE_HAND_CODE) {//手写代码
            findViewById<TextView>(R.id.remarks).setText(remarksTest)
            findViewById<LinearLayout>(R.id.remarks_layout).visibility = View.GONE
            // A teacher always sees the record block so the editor stays reachable through its
            // button; the record text itself appears only when it is not blank.
            if (type.equals("1")) {
                //是讲师端显示顶部布局
                if (Event_utils.activity_record_data.trim().length>0){
                    findViewById<TextView>(R.id.activity_record).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.activity_record).setText(Event_utils.activity_record_data)
                }else{
                    findViewById<TextView>(R.id.activity_record).visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.activity_record_layout).visibility = View.VISIBLE
            }else{

                // Other users see the block only when a non-blank record exists, and the button is
                // relabelled to view the manually entered content.
                if (Event_utils.activity_record_data.trim().length > 0) {
                    findViewById<TextView>(R.id.activity_record).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.activity_record).setText(Event_utils.activity_record_data)
                    findViewById<LinearLayout>(R.id.activity_record_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.activity_record_button).setText("查看手动输入内容")
                } else {
                    findViewById<TextView>(R.id.activity_record).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.activity_record_layout).visibility = View.GONE
                }
            }

        } else {
            //课件 录像 视频  附注
            findViewById<LinearLayout>(R.id.remarks_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_record_layout).visibility = View.GONE
        }
        // Photos use a three-column grid that matches item_photo1; every other category is a
        // vertical list.
        findViewById<RecyclerView>(R.id.courseware).layoutManager =
                if (category == FILE_PHOTOS_CODE) GridLayoutManager(this, 3) else LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.courseware).adapter = courseware_adapter
        // After each change to the rows, triggerOkOrEmpty is called with whether the adapter holds
        // any row.
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById(R.id.courseware))//空状态布局
        // Share rows arrive from the server later; every other category hands the list from
        // getDatas to the adapter, so rows added or removed here act on that same list object.
        if (category == SHARE_CODE) {//请求数据
            activitiesGetShareList()
        } else {
            courseware_adapter.setNewInstance(getDatas())
            findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(courseware_adapter.data.size > 0)
        }
        // A teacher opens the editable popup from the button; other users open it read-only.
        findViewById<TextView>(R.id.activity_record_button).setOnClickListener {
            //展示手动输入
            showRecord(type.equals("1"))
        }
        // Tapping the record text always opens the read-only view.
        findViewById<TextView>(R.id.activity_record).setOnClickListener {
            //展示手动输入
            showRecord(false)
        }
    }

    /**
     * Returns the Event_utils list for the current category; the author's list, plain courseware
     * and any unmatched code all return courseware_data.
     */
    fun getDatas(): MutableList<Courseware> {
        return when (category) {
            COLLEGE_COURSEWARE_CODE -> {
                //课件
                Event_utils.courseware_data
            }
            FILE_COURSEWARE_CODE -> {
                //课件
                Event_utils.courseware_data
            }
            FILE_PHOTOS_CODE -> {
                //图片
                Event_utils.photos
            }
            FILE_HAND_CODE -> {
                //手写代码
                Event_utils.hands
            }
            FILE_VIDEO_CODE -> {
                //视频
                Event_utils.videoList
            }
            FILE_NOTES_CODE -> {
                //附注
                Event_utils.accompanying_notes_datas
            }
            else -> {//课件
                Event_utils.courseware_data
            }
        }
    }

    /**
     * Has to agree with the layout manager chosen in initWidget, grid cells for photos and list
     * rows otherwise; it is read once, when courseware_adapter is first built.
     */
    fun getLayout(): Int {
        return if (category == FILE_PHOTOS_CODE) {
            R.layout.item_photo1
        } else {
            R.layout.item_coursewares
        }
    }

    /**
     * Built lazily on first access, so getLayout and the category checks in convert read category
     * as it stands then.
     */
    val courseware_adapter: BaseQuickAdapter<Courseware, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Courseware, BaseViewHolder>(getLayout()) {
            override fun convert(holder: BaseViewHolder, item: Courseware) {
                // Every category except photos goes through this branch, and the final else binds
                // rows the same way.
                if ((category == FILE_NOTES_CODE) || (category == FILE_HAND_CODE) || (category == FILE_VIDEO_CODE) || (category == FILE_COURSEWARE_CODE) || (category == SHARE_CODE) || (category == COLLEGE_COURSEWARE_CODE)) {//课件 录像 手写代码 视频附注 或者分享
                    holder.setText(R.id._item_text, item.file_name)
                    // The delete icon shows only for a teacher on an uploaded row; while a row
                    // uploads the progress bar shows instead, e.g. type "1" with is_upload false
                    // hides the icon and shows the bar.
                    holder.setGone(R.id._item_img, !(type.equals("1") && item.is_upload))
                    holder.setGone(R.id._item_progressbar, item.is_upload)
                    holder.getView<CustomizedProgressBar>(R.id._item_progressbar)
                            .setCurrentCount(item.current_progress)
                } else if (category == FILE_PHOTOS_CODE) {//图片
                    // Photo cells show delete to teachers only, and a cell with id "0" is drawn as
                    // the add-picture icon with delete always hidden.
                    holder.setGone(R.id._item_del, !type.equals("1"))
                    if (item.id.equals("0")) {
                        holder.getView<ImageView>(R.id.item_photo)
                                .setImageResource(R.mipmap.upload_addpic)
                        holder.setGone(R.id._item_del, true)
                    } else {
                        // Photo cells load from the http prefix joined with file_path.
                        holder.getView<ImageView>(R.id.item_photo).loadImage(
                                (http + item.file_path)
                        )
                    }
                } else {
                    holder.setText(R.id._item_text, item.file_name)
                    holder.setGone(R.id._item_img, !(type.equals("1") && item.is_upload))
                    holder.setGone(R.id._item_progressbar, item.is_upload)
                    holder.getView<CustomizedProgressBar>(R.id._item_progressbar)
                            .setCurrentCount(item.current_progress)
                }
            }
        }.apply {
            // The row delete icon and the photo delete button both lead to deleteUpload.
            this.addChildClickViewIds(R.id._item_img, R.id._item_del)//设置点击事件
            this.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as Courseware
                // For a teacher, delete is refused while any row, not only the tapped one, is
                // still uploading; other users reach deleteUpload with no such check.
                if (type.equals("1")) {//若是讲师端才判断上传文件情况
                    var bool = false
                    0.until(adapter.itemCount).forEach {
                        val item = adapter.getItem(it) as Courseware
                        if (!item.is_upload) {//文件上传中
                            bool = true
                        }
                    }
                    if (bool) {
                        UIToast.showMessage("文件正在上传中，请稍后再试~")
                        return@setOnItemChildClickListener
                    }
                }
                deleteUpload(item)
            }
            // Opening a row: videos go to activitiesPlayVideo, or a toast while still uploading;
            // other files open only after upload, either in the web page route or through
            // Browse_files.
            this.setOnItemClickListener { adapter, view, position ->//跳转到查看界面
                val item = adapter.getItem(position) as Courseware
                if (category == FILE_VIDEO_CODE) {
                    if (!item.is_upload) {//文件上传中不可点击
                        UIToast.showMessage(R.string.label_training_16)
                    } else
                        activitiesPlayVideo(item.file_video)
                } else {
                    if (item.is_upload) {
                        // The author's list decides locally: a non-empty file_path_oss opens in
                        // the web page, and otherwise the file opens from http plus file_path.
                        if (category == COLLEGE_COURSEWARE_CODE) {
                            if (item.file_path_oss.length > 0) {
                                ARouter.getInstance().build("/ccmtv/webactivity")
                                        .withString("url", http + item.file_path_oss).navigation()
                            } else {
                                val path = http + item.file_path
                                // The name is everything after the last '/', e.g. "docs/plan.pdf"
                                // gives "plan.pdf"; with no '/', lastIndexOf gives -1 and the
                                // whole path is used.
                                var name = item.file_path.substring(item.file_path.lastIndexOf("/") + 1, item.file_path.length)
                                Browse_files.open_file(path, name, mContext)
                            }
                        } else {
                            // With an activity id the server decides through is_oss; without one
                            // the OSS URL opens directly.
                            if (id.length > 0)
                                activitiesFileOssJudge(item)
                            else
                                ARouter.getInstance().build("/ccmtv/webactivity")
                                        .withString("url", http + item.file_path_oss).navigation()
                        }
                    } else {//文件上传中不可点击
                        UIToast.showMessage(R.string.label_learn_note_from_teachere_20)
                    }
                }
            }
        }
    }
    var fileDialog: PermissionTipsDialog? = null
    var cameraDialog: PermissionTipsDialog? = null
    /**
     * Builds a sheet whose first item picks an existing video after read-storage permission.
     * Teachers also get a second item that records a new one after camera, audio and write-storage
     * permission. Both start with FILE_VIDEO_CODE, so either result reaches the video branch of
     * onActivityResult, which reads a videopath extra.
     */
    fun selectVideo() {
        //录制视频
        val dialog=ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(resources.getString(R.string.label_recording_dialog_title))
                .addSheetItem(
                        resources.getString(R.string.label_recording_dialog_file),
                        ActionSheetDialog.SheetItemColor.Blue
                ) {
                    AndPermissionHelper.getInstance().init(mContext as Activity)
                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .callback(object : PermissionWithOutFinishCallBack() {
                                override fun onSuccess() {
                                    startActivityForResult(
                                            Intent(mContext, ChooseVideoActivity::class.java),
                                            FILE_VIDEO_CODE
                                    )
                                }
                            })
                            .apply()
                }
        if (type.equals("1")) {
            dialog.addSheetItem(resources.getString(R.string.label_recording_dialog_now),
                    ActionSheetDialog.SheetItemColor.Blue) {
                AndPermissionHelper.getInstance().init(mContext as Activity)
                        .permission(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .callback(object : PermissionWithOutFinishCallBack() {
                            override fun onSuccess() {
                                startActivityForResult(
                                        Intent(mContext, VideoRecordingActivity::class.java),
                                        FILE_VIDEO_CODE
                                )
                            }
                        })
                        .apply()
            }
        }
        dialog.show()
    }

    //选择照片
    fun selectPhotos() {
        if (open_photo.equals("1")) {//拍照
            takePhoto()
        } else if (open_photo.equals("2")) {//打开文件管理器
            openFileMenu(FILE_PHOTOS_CODE,"image/*")
        } else {
            // With no preset mode, the user chooses between the image picker and the camera.
            ActionSheetDialog(mContext).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(resources.getString(R.string.label_oversight_35))
                    .addSheetItem(
                            resources.getString(R.string.label_recording_dialog_file),
                            ActionSheetDialog.SheetItemColor.Blue
                    ) {
                        openFileMenu(FILE_PHOTOS_CODE,"image/*")
                    }
                    .addSheetItem(
                            resources.getString(R.string.label_oversight_42),
                            ActionSheetDialog.SheetItemColor.Blue
                    ) {
                        takePhoto()
                    }
                    .show()
        }
    }

    /**
     * Captures a photo into a timestamp-named jpg under portraitView, then compresses it on a new
     * thread. Back on the main thread it appends a row that is not yet uploaded and uploads the
     * compressed file.
     */
    private fun takePhoto() {
        val TPV = File(Urls.ccmtvapp_basesdcardpath, "portraitView")
        // The folder is created first so the camera has somewhere to write the file.
        if (!TPV.exists()) {
            TPV.mkdirs()
        }
        val file =
                File(TPV, "${System.currentTimeMillis()}" + ".jpg")
        Album.camera(mContext)
                .image() // Image capture.
                .filePath(file.path)
                .onResult { result ->
                    Flowable.create(FlowableOnSubscribe<String> { e -> e.onNext(result) },
                            BackpressureStrategy.ERROR)
                            .subscribeOn(Schedulers.newThread())
                            .map { path ->
                                BitmapUtil.Compressor.compressImage(
                                        File(path),
                                        (3 * 1024 * 1024).toLong(), 50, Utils.dp2px(mContext, 400f), Utils.dp2px(mContext, 800f))
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { file ->
                                RxFileUtils.getFileAllSize(file.absolutePath)
                                // The row id is the current date-time string, so it never equals
                                // the placeholder id "0".
                                val courseware = Courseware(id = DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), file_name = file.name, file_path = file.path, is_upload = false, current_progress = 0)
                                // Adding the row before uploading lets its progress bar show;
                                // startUploadFile later fills the server paths into this same
                                // object.
                                courseware_adapter.addData(courseware)
                                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                                        courseware_adapter.data.size > 0
                                )
                                courseware_adapter.notifyDataSetChanged()
                                //上传图片
                                startUploadFile(courseware, file.path)
                            }
                }
                .start()
    }

    var centerPopupView: BasePopupView? = null
    /**
     * Opens a centered popup over the current record. A true bool shows the editor and submit
     * button; false shows the text read-only in a scroll view. The popup is kept in
     * centerPopupView so submitActivityRecord can close it once the save succeeds.
     */
    fun showRecord(bool: Boolean) {
        centerPopupView = XPopup.Builder(mContext).asCustom(object : CenterPopupView(mContext) {
            override fun onCreate() {
                super.onCreate()
                val item_title = findViewById<TextView>(R.id.item_title)
                val item_close = findViewById<TextView>(R.id.item_close)
                val item_submit = findViewById<TextView>(R.id.item_submit)
                val item_edit = findViewById<EditText>(R.id.item_edit)
                val item_view = findViewById<View>(R.id.item_view)
                val item_data_sc = findViewById<NestedScrollView>(R.id.item_data_sc)
                val item_data = findViewById<TextView>(R.id.item_data)
                item_title.paint.isFakeBoldText = true
                item_edit.setText(Event_utils.activity_record_data)
                item_data.setText(Event_utils.activity_record_data)
                // Puts the cursor after the existing text.
                item_edit.setSelection(item_edit.text.length)
                item_close.setOnClickListener {
                    dismiss()
                }
                item_submit.setOnClickListener {
                    // Blank or whitespace-only input is refused, but the text is submitted
                    // untrimmed.
                    if ("${item_edit.text.toString().trim()}".length < 1) {
                        UIToast.showMessage("手写记录内容不能为空~")
                        return@setOnClickListener
                    }
                    submitActivityRecord("${item_edit.text.toString()}")
                }
                if (bool) {
                    item_submit.visibility = View.VISIBLE
                    item_view.visibility = View.VISIBLE
                    item_edit.visibility = View.VISIBLE
                    item_data_sc.visibility = View.GONE
                } else {
                    item_submit.visibility = View.GONE
                    item_view.visibility = View.GONE
                    item_edit.visibility = View.GONE
                    item_data_sc.visibility = View.VISIBLE
                }

            }

            override fun getImplLayoutId(): Int {
                return R.layout.item_activity_record
            }
        }).show()
    }

    //打开文件管理器
    fun openFileMenu(code: Int,setType:String) {
        // Asks for the storage permission group and, once it is granted, opens a system content
        // picker filtered by setType. The request code comes back unchanged to onActivityResult,
        // and a missing picker is caught and reported with a toast.
        AndPermissionHelper.getInstance().init(this)
                .permission(
                        *Permission.Group.STORAGE
                )
                .callback(object : PermissionWithOutFinishCallBack() {
                    override fun onSuccess() {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = setType
                        try {
                            startActivityForResult(intent, code)
                        } catch (e: Exception) {
                            UIToast.showMessage("没有正确打开文件管理器")
                        }
                    }
                })
                .apply()
    }

    //活动课件播放视频
    fun activitiesPlayVideo(file_video: String) {
        // Posts the video reference to the server; the success callback is empty, so the list does
        // not change.
        val url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.activitiesPlayVideo)
        params.put("uid", Utils.getUid())
        params.put("file_video", file_video)
        OkGoUtils.post(
                url,
                params.toString(),
                object : CommonStringLoadingCallback() {
                    override fun onSuccess(result: String) {
                    }
                })
    }

    //在线浏览视频或文档
    fun activitiesFileOssJudge(item: Courseware) {
        // Asks the server about the file. A data.data.is_oss of 1 opens http plus file_path_oss in
        // the web page; any other value opens http plus file_path through Browse_files.
        val url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.activitiesFileOssJudge)
        params.put("uid", Utils.getUid())
        params.put("url", item.file_path)
        params.put("id", id)
        OkGoUtils.post(
                url,
                params.toString(),
                object : CommonStringLoadingCallback() {
                    override fun onSuccess(result: String) {
                        if (JSONObject(result).getJSONObject("data").getJSONObject("data").getInt("is_oss") == 1) {
                            ARouter.getInstance().build("/ccmtv/webactivity")
                                    .withString("url", http + item.file_path_oss).navigation()
                        } else {
                            val path = http + item.file_path
                            var name = item.file_path.substring(item.file_path.lastIndexOf("/") + 1, item.file_path.length)
                            Browse_files.open_file(path, name, mContext)
                        }
                    }
                })
    }

    /**
     * Holds the text sent by submitActivityRecord so the success callback applies the same value
     * that was posted.
     */
    var activity_record_text: String = ""
    //提交手写
    fun submitActivityRecord(record: String) {
        activity_record_text = record
        val url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.submitActivityRecord)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        params.put("record", record)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // On success the popup closes and both the label and
                // Event_utils.activity_record_data take the new text, so reopening the popup shows
                // it.
                centerPopupView!!.dismiss()
                findViewById<TextView>(R.id.activity_record).setText(activity_record_text)
                Event_utils.activity_record_data = activity_record_text
                findViewById<TextView>(R.id.activity_record).visibility = View.VISIBLE
                UIToast.showMessage(JSONObject(result).getJSONObject("data").getString("errorMessage"))
            }
        })
    }

    /**
     * Size of the last video result as returned by RxFileUtils.FormetFileSize, read through its
     * sizeType code and fileSizeString value.
     */
    var formetFile: FormetFile = FormetFile()
    /**
     * Returns at once when no Intent comes back. Request code FILE_VIDEO_CODE reads the videopath
     * extra without looking at resultCode. Any other request needs RESULT_OK and a content URI,
     * which is turned into a local path before the row is added and uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return  //用户取消操作
        } else {

            LogUtil.e("数据", "requestCode:$requestCode" + "   resultCode:$resultCode" + "   data:$data")
            //录制视频回调
            if (requestCode == FILE_VIDEO_CODE) {
                val videopath = data.getStringExtra("videopath")
                var videoSize = RxFileUtils.getFileAllSize(videopath)
                formetFile = RxFileUtils.FormetFileSize(videoSize)
                // sizeType 3 with a value of at least 2, e.g. "2.5", stops here with no row added;
                // sizeType 2 above 300, e.g. "350", only warns and the upload still starts.
                if (formetFile.sizeType == 3 && (formetFile.fileSizeString).toDouble() >= 2) {
                    UIToast.showMessage("文件不能超过2G,请重新上传~")
                    return
                } else if (formetFile.sizeType == 2 && (formetFile.fileSizeString).toDouble() > 300) {
                    UIToast.showMessage("文件过大上传速度慢，请等待")
                }
                val file = File(videopath)
                // file_video starts as the local path; a successful upload replaces it with the
                // server's file_video or an empty string.
                val courseware = Courseware(id = DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), file_video = videopath, file_name = file.name, file_path = file.path, is_upload = false, current_progress = 0)
                courseware_adapter.addData(courseware)
                courseware_adapter.notifyDataSetChanged()
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                        courseware_adapter.data.size > 0
                )
                startUploadFile(courseware, videopath)
            } else if (resultCode == Activity.RESULT_OK) {
                var uri = data.data
                // file: URIs give their path directly, SDK 25 and up resolve through
                // Utils.getFilePathFromURI, SDK 20 to 24 use the KitKat resolver, and older
                // versions query the URI.
                var tempPath: String? =
                        if ("file".equals(uri!!.scheme, true)) {
                            uri.path
                        } else if (Build.VERSION.SDK_INT > 24) {
                            Utils.getFilePathFromURI(this, uri) // 从uri中获取路径
                        } else if (Build.VERSION.SDK_INT > 19) {
                            GetPathFromUri4kitkat.getPath(this, uri)
                        } else {
                            Utils.getRealPathFromURI(uri)//如果之前的方法均无法获取到路径，则调用从uri获取
                        }
                LogUtil.e("测试数据", tempPath)
                var substring = tempPath!!.substring(tempPath!!.lastIndexOf("/") + 1)
                // If the last segment still holds "image:" or has no dot, e.g. "image:1234", the
                // path is resolved again with the KitKat resolver or the older query.
                if (substring.contains("image:") || !(substring.contains("."))) {
                    tempPath =
                            if (Build.VERSION.SDK_INT > 19) {
                                GetPathFromUri4kitkat.getPath(this, uri)
                            } else {
                                Utils.getRealPathFromURI(uri)//如果之前的方法均无法获取到路径，则调用从uri获取
                            }
                    substring = tempPath!!.substring(tempPath!!.lastIndexOf("/") + 1)
                }
                // The row uses the resolved file name and goes into the list before upload so its
                // progress can show.
                val courseware =
                        Courseware(id = DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), file_name = substring, file_path = tempPath
                                ?: "", is_upload = false, current_progress = 0)
                courseware_adapter.addData(courseware)
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                        courseware_adapter.data.size > 0
                )
                val path = tempPath
                val file = File(path)
                // Images are first compressed by Luban into ccmtvCache/baseline_map, created if
                // missing. The row then points at the compressed copy, and that copy is what gets
                // uploaded.
                if (Utils.isImageFile(path)) {//图片压缩
                    var fileParent =
                            File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/baseline_map/")
                    if (!fileParent.exists()) {
                        fileParent.mkdirs()
                    }
                    // ignoreBy(1024) sets Luban's size threshold below which the image is left
                    // uncompressed.
                    Luban.with(mContext).load(path).ignoreBy(1024)
                            .setTargetDir(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/baseline_map/")
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {

                                }

                                override fun onSuccess(file: File) {
                                    courseware.file_path = file.path
                                    courseware_adapter.notifyDataSetChanged()
                                    //上传图片
                                    startUploadFile(courseware, file.path)
                                }

                                override fun onError(e: Throwable) {
                                    // When compression fails the row is dropped, since no upload
                                    // was started for it.
                                    courseware_adapter.remove(courseware)
                                    findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                                            courseware_adapter.data.size > 0
                                    )
                                }
                            })
                            .launch()
                } else {
                    // Files that are not images upload from the resolved path unchanged.
                    courseware_adapter.notifyDataSetChanged()
                    startUploadFile(courseware, tempPath ?: "")
                }
            }
        }
    }

    //上传文件
    fun startUploadFile(pos: Courseware, file_path: String) {
        val url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", if (category == FILE_VIDEO_CODE) Urls.activitiesUploadVideo else if (category == COLLEGE_COURSEWARE_CODE) Urls.activitysUploadFile else Urls.activitiesUpload)
        params.put("uid", Utils.getUid())
        params.put("fid", fid)
        // id goes in only when the page was opened for a specific activity.
        if (id.length > 0) {
            params.put("id", id)
        }
        when (category) {
            FILE_COURSEWARE_CODE -> {
                params.put("type", 4)
            }
            FILE_PHOTOS_CODE -> {
                params.put("type", 1)
            }
            FILE_HAND_CODE -> {
                params.put("type", 2)
            }
            SHARE_CODE -> {
                params.put("type", 5)
            }
            FILE_VIDEO_CODE -> {

            }
            FILE_NOTES_CODE -> {
                params.put("type", 3)
            }
            else -> {//课件
                params.put("type", 4)
            }
        }
        OkGoUtils.uploadFile(url, params.toString(), "activitiesFile", File(file_path), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val dataList = JSONObject(result).getJSONObject("data").getJSONObject("dataList")
                UIToast.showMessage(JSONObject(result).getJSONObject("data").getString("errorMessage"))
                pos.file_path = dataList.getString("url")
                // The OSS, relative-path and file_video fields are optional in the response and
                // fall back to empty strings.
                pos.file_path_oss = if (dataList.has("show_oss_url")) dataList.getString("show_oss_url") else ""
                pos.file_relative_path = if (dataList.has("relative_path")) dataList.getString("relative_path") else ""
                pos.file_name = dataList.getString("url_name")
                pos.is_upload = true
                // The page-wide http prefix is replaced as well, so later previews and photo loads
                // use the server's value.
                http = dataList.getString("http")
                pos.http = dataList.getString("http")
                pos.file_video = if (dataList.has("file_video")) dataList.getString("file_video") else ""
                // Only this row is redrawn, at the position indexOf finds for it.
                courseware_adapter.notifyItemChanged(courseware_adapter.data.indexOf(pos))
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                courseware_adapter.remove(pos)
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                        courseware_adapter.data.size > 0
                )
            }
        })

    }

    override fun onBackPressed() {
        if (type.equals("1")) {
            var bool = false
            // The adapter's items are scanned; outside the share category they are the shared
            // Event_utils list. Any item with is_upload false keeps a teacher (type "1") on the
            // page until its upload succeeds or fails.
            0.until(courseware_adapter.data.size).forEach {
                if (!courseware_adapter.data.get(it).is_upload) {
                    bool = true
                }
            }
            if (bool) {
                UIToast.showMessage("还有文件正在上传中，请勿关闭此页面！")
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Applies the same upload guard to every finish call, not just the back key, so a teacher's
     * page stays open while any row is uploading.
     */
    override fun finish() {
        if (type.equals("1")) {
            var bool = false
            0.until(courseware_adapter.data.size).forEach {
                if (!courseware_adapter.data.get(it).is_upload) {
                    bool = true
                }
            }
            if (bool) {
                UIToast.showMessage("还有文件正在上传中，请勿关闭此页面！")
            } else {
                super.finish()
            }
        } else {
            super.finish()
        }
    }

    //删除文件
    fun deleteUpload(item: Courseware) {
        // Posts the file's path as filename with an act and type chosen by category. type is 4 for
        // courseware or any unmatched code, 1 photos, 2 hands, 3 notes, 5 video and 6 share, so
        // video and share differ from the values sent on upload.
        var url = Urls.CCMTVAPP_GpApi
        var params = JSONObject()
        params.put("act", if (category == COLLEGE_COURSEWARE_CODE) Urls.activitysDeleteFile else Urls.deleteUpload)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        params.put("fid", fid)
        params.put(
                "type", when (category) {
            FILE_COURSEWARE_CODE -> 4
            FILE_PHOTOS_CODE -> 1
            SHARE_CODE -> 6
            FILE_HAND_CODE -> 2
            FILE_VIDEO_CODE -> 5
            FILE_NOTES_CODE -> 3
            else -> 4
        }
        )
        params.put("filename", item.file_path)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The server replies with the deleted path. The first row whose file_path matches
                // it is removed, and the return then leaves onSuccess so the list is not walked
                // after being changed.
                var s = JSONObject(result).getJSONObject("data").getString("dataList")
                courseware_adapter.data.forEach {
                    if (s == it.file_path) {
                        courseware_adapter.remove(it)
                        findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                                courseware_adapter.data.size > 0
                        )
                        return
                    }
                }
            }
        })
    }

    //获取分享资料列表数据
    fun activitiesGetShareList() {
        // Fetches the shared materials. Each dataList entry becomes an uploaded row built from its
        // id, its file's url_name and url, and its numeric type; after the append the empty state
        // is refreshed.
        var url = Urls.CCMTVAPP_GpApi
        var params = JSONObject()
        params.put("act", Urls.activitiesGetShareList)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        params.put("fid", fid)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val dataList = JSONObject(result).getJSONObject("data").getJSONArray("dataList")
                0.until(dataList.length()).forEach {
                    val jsonObject = dataList.getJSONObject(it)
                    val courseware = Courseware(id = jsonObject.getString("id"), file_name = jsonObject.getJSONObject("file").getString("url_name"), file_path = jsonObject.getJSONObject("file").getString("url"), is_upload = true, type = jsonObject.getInt("type"))
                    courseware_adapter.addData(courseware)
                }
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                        courseware_adapter.data.size > 0
                )
            }

            // On failure no rows are added, but the empty state is still refreshed from the rows
            // already present.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                //空状态布局
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(
                        courseware_adapter.data.size > 0
                )
            }
        })
    }

}
