/*
 * Shows the questions of one video exam, lets the user attach files to each question, uploads them
 * and then submits the exam. initData calls getVideoExamQuestion, which fills the outer adapter,
 * the upload size limit and the limit message; each question row shows its own nested file
 * adapter. Picking a file runs through openFileMenu, openDirChooseFile and onActivityResult, which
 * sends video and audio through getCreateUploadVideo, uploadVideo and questionUserUploadFile, and
 * sends other files through mediaExamAttachmentUpload. curr_Live_video and curr_live_video_file
 * link a picker result and its later callbacks to a question and a file entry, so the latest pick
 * is the one those callbacks use. The submit button only goes on to paperUserPostStatus when every
 * listed file reports is_upload().
 */
package com.telvoto.cloudlibrary.activity.live_video

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClient
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Live_video_file_model
import com.telvoto.baselibrary.model.Live_video_question_model
import com.telvoto.baselibrary.model.Problem_img
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Browse_files
import com.telvoto.baselibrary.utils.GetPathFromUri4kitkat
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MediaFile
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.io.File
import java.io.FileInputStream
import java.util.Date

import kotlinx.android.synthetic.main.activity_live_video__examination_details.*

import org.json.JSONException
import org.json.JSONObject

class Live_video_Formal_examination : BaseActivity() {

    /**
     * Size limit for non-media attachments, read from file_verify in getVideoExamQuestion. Until
     * that response arrives it stays 0, so any non-empty document or image picked before then is
     * rejected in onActivityResult.
     */
    var max_file_size = 0L


    /**
     * Exam id taken from the launching bundle; getVideoExamQuestion sends it as "id" to load this
     * exam's questions.
     */
    var my_exams_id = ""

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing key gives an empty id rather than null, so the request is still sent.
        my_exams_id = bundle.getString("my_exams_id", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_live_video__examination_details
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_feedback_21)
        live_recycler_view.layoutManager = LinearLayoutManager(this)
        live_recycler_view.adapter = adapter
        emptyView.bind(live_recycler_view)
        // Before the confirm dialog, every file of every question is checked, and one unfinished
        // upload stops the click with a toast. With no questions both loops run zero times (0..-1
        // is empty), so the dialog still opens and paperUserPostStatus returns on the empty list.
        examination_instructions_buttpm.setOnClickListener {
            for (j in 0..adapter.data.size - 1)
                for (i in 0..adapter.data[j].fileList.size-1){
                    if(!adapter.data[j].fileList[i].is_upload()) {
                        UIToast.showMessage(R.string.label_feedback_32)
                        return@setOnClickListener
                    }
                }

            // Submitting happens only after the user accepts this confirm popup.
            XPopup.Builder(mContext)
                .asConfirm(
                    getString(R.string.label_feedback_33), getString(R.string.label_feedback_34)
                ) { paperUserPostStatus()

                }.show()
        }
    }

    override fun initData() {
        super.initData()
        getVideoExamQuestion()
    }

    /**
     * Question row whose upload button was tapped last. It is set before the picker opens so
     * onActivityResult, getCreateUploadVideo and the upload callbacks know which row to add the
     * file to.
     */
    var curr_Live_video = Live_video_question_model()
    /**
     * File entry created by the latest pick. getCreateUploadVideo reads it when its response
     * arrives, so a second pick before that response redirects the video upload to the newer
     * entry.
     */
    var curr_live_video_file = Live_video_file_model()

    /**
     * Holds the VideoId from the latest getCreateUploadVideo response; uploadVideo receives the id
     * as an argument and stores it on the file entry itself.
     */
    var VideoId = ""

    /**
     * Loads page 1 with up to 10 questions and, from the same response, the submit button state
     * and the file size rule. Rows are appended with addData, so calling this again would add the
     * questions a second time.
     */
    private fun getVideoExamQuestion() {
        val params = JSONObject()
        params.put("act", Urls.getVideoExamQuestion)
        params.put("uid", Utils.getUid())
        params.put("id", my_exams_id)
        params.put("limit", 10)
        params.put("page", 1)
        OkGoUtils.post(Urls.GpApplyfordelay, params.toString(), object :
            CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                // The payload sits two levels down, under data.data; is_edit and file_verify are
                // siblings of list there.
                val data = JSONObject(s).getJSONObject("data").getJSONObject("data")
                val Array = data.getJSONArray("list")
                val is_edit = data.getJSONObject("is_edit")
                // The submit button is shown and clickable only when is_show_btn is exactly "1".
                // Any other value, or a missing key, hides it.
                if (is_edit.has("is_show_btn") && is_edit.getString("is_show_btn") == "1") {
                    examination_instructions_buttpm.isClickable = true
                    examination_instructions_buttpm.visibility = View.VISIBLE
                } else {
                    examination_instructions_buttpm.isClickable = false
                    examination_instructions_buttpm.visibility = View.GONE
                }
                // A missing or blank label hides the button even if is_show_btn was "1", because
                // this check runs second and can only hide it.
                if (is_edit.has("text")) {
                    if (is_edit.getString("text").trim().length > 0) {
                        examination_instructions_buttpm_text.text = is_edit.getString("text")
                    } else {
                        examination_instructions_buttpm.visibility = View.GONE
                    }
                } else {
                    examination_instructions_buttpm.visibility = View.GONE
                }
                // Each list entry becomes one question row. The three JSON arrays are parsed with
                // Moshi: two become string lists of image URLs, and file_list becomes the file
                // entries already uploaded for that question. The same is_show_btn test is passed
                // into every row.
                for (i in 0..(Array.length() - 1)) {

                    val jsonObject = Array.getJSONObject(i)

                    adapter.addData(
                        Live_video_question_model(
                            jsonObject.getString("type"),
                            jsonObject.getString("pid"),
                            jsonObject.getString("qid"),
                            jsonObject.getString("number"),
                            jsonObject.getString("type_name"),
                            jsonObject.getString("name"),
                            jsonObject.getString("descrip"),
                            jsonObject.getString("total_score"),
                            jsonObject.getString("weight"),
                            jsonObject.getString("btn_text"),
                            jsonObject.getString("question_score"),
                            jsonObject.getString("show_form_btn"),
                            jsonObject.getString("question_type"),
                            is_edit.has("is_show_btn") && is_edit.getString("is_show_btn") == "1",
                            Moshi.Builder().build()
                                .adapter<List<String>>(
                                    Types.newParameterizedType(
                                        List::class.java,
                                        String::class.java
                                    )
                                )
                                .fromJson(jsonObject.getJSONArray("m_img_url").toString()) as MutableList<String>,
                            Moshi.Builder().build()
                                .adapter<List<String>>(
                                    Types.newParameterizedType(
                                        List::class.java,
                                        String::class.java
                                    )
                                )
                                .fromJson(jsonObject.getJSONArray("img_url").toString()) as MutableList<String>,
                            Moshi.Builder().build()
                                .adapter<List<Live_video_file_model>>(
                                    Types.newParameterizedType(
                                        List::class.java,
                                        Live_video_file_model::class.java
                                    )
                                )
                                .fromJson(jsonObject.getJSONArray("file_list").toString()) as MutableList<Live_video_file_model>
                        )
                    )

                }

                // Runs after the rows are added, so the empty view reflects whether any question
                // came back.
                emptyView.triggerOkOrEmpty(adapter.data.size > 0)
                // Read after the list is parsed. If file_verify is absent, getJSONObject throws
                // after the rows are already shown, and the limit stays at its previous value.
                val file_verify = data.getJSONObject("file_verify")
                max_file_size = file_verify.getLong("max_file_size")
                msg = file_verify.getString("msg")
            }

            override fun onError(response: Response<String>) {
                // On a failed request, whatever rows exist decide between the content and empty
                // states.
                emptyView.triggerOkOrEmpty(adapter.data.size > 0)
                super.onError(response)
            }
        })
    }

    /**
     * Outer list with one row per question. Each row hosts its file list and image grid in nested
     * RecyclerViews driven by adapters carried on the question model.
     */
    val adapter =

        object :
            BaseQuickAdapter<Live_video_question_model, BaseViewHolder>(R.layout.adapter_live_video_examination_details) {
            override fun convert(helper: BaseViewHolder, item: Live_video_question_model) {
                helper.setText(R.id.tv_exam_num, item.number)
                helper.setText(R.id.tv_video_type, item.type_name)
                helper.setText(R.id.tv_video_title, item.name)
                helper.setText(R.id.tv_video_describe, item.descrip)
                helper.setText(R.id.total_score, item.total_score)
                // The weight area appears only for type "2" questions, and there it shows
                // question_score.
                if(item.type == "2"){
                    helper.setText(R.id.weight, item.question_score)
                    helper.setGone(R.id.item_weight_layout,false)

                }else{
                    helper.setGone(R.id.item_weight_layout,true)
                }
                // When show_form_btn is "1" the scoring entry is shown instead of the upload
                // button.
                if (item.show_form_btn == "1") {
                    helper.setGone(R.id.alivc_screen_lock, false)
                    helper.setGone(R.id.upload, true)
                } else {
                    helper.setGone(R.id.alivc_screen_lock, true)
                    helper.setGone(R.id.upload, false)
                }
                // The button turns gray when its text matches label_feedback_30, and blue
                // otherwise.
                helper.setText(R.id.upload, item.btn_text)
                helper.setBackgroundResource(
                    R.id.upload,
                    if (item.btn_text == getString(R.string.label_feedback_30)) R.drawable.base_gray_button else R.drawable.base_blue_button
                )
                // This runs after the show_form_btn branch, so the upload button's final
                // visibility depends only on whether btn_text is blank.
                helper.setGone(R.id.upload, item.btn_text.trim().length == 0)
                // The file list belongs to the question model, so onActivityResult and the delete
                // call can add to or remove from fileList and refresh item.adapter without
                // rebinding this row.
                helper.getView<RecyclerView>(R.id.hand).let {
                    it.layoutManager = LinearLayoutManager(mContext)
                    it.adapter = item.adapter
                    item.adapter.setNewInstance(item.fileList)
                }

                // The nested listeners are set again on every bind so they capture the question
                // currently bound. The _item_img child calls the two-argument
                // getQuestionUserUploadFileUrl, which sends a delete request for that file.
                item.adapter.addChildClickViewIds(R.id._item_img)
                item.adapter.setOnItemChildClickListener { adapter, view, position ->
                    val item_file = adapter.getItem(position) as Live_video_file_model
                    when (view.id) {
                        R.id._item_img ->
                            if (fastClick()) {
                                getQuestionUserUploadFileUrl(item_file,item)
                            }
                    }
                }
                // Tapping the rest of a file row opens it through file_click. Both nested handlers
                // are gated by fastClick().
                item.adapter.setOnItemClickListener { adapter, _, position ->
                    val item_file = adapter.getItem(position) as Live_video_file_model
                    if (fastClick()) {
                        file_click(item_file)
                    }
                }
                // Thumbnails go in a 3-column grid. A tap opens large_imgs at the same position,
                // so the small and large lists are expected to line up index by index.
                if(item.small_imgs.size > 0) {
                    helper.getView<RecyclerView>(R.id.question_imgs).let {
                        it.layoutManager = GridLayoutManager(mContext, 3)
                        it.adapter = item.small_imgadapter
                        item.small_imgadapter.setNewInstance(item.small_imgs)
                        item.small_imgadapter.setOnItemClickListener { adapter, _, position ->
                            onclick_img(mContext,   (item.large_imgs).map { Problem_img(it) } as MutableList<Problem_img>, position)
                        }
                    }

                }
                // The image block is hidden when there are no thumbnails, which also covers rows
                // that skipped the grid setup above.
                helper.setGone(R.id.ll_question_imgs ,item.small_imgs.size<1)

            }
        }.apply {
            // Child clicks are registered once for the whole adapter. upload leads to file picking
            // and alivc_screen_lock opens the scoring screen.
            addChildClickViewIds(
                R.id.upload,
                R.id.alivc_screen_lock
            )
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as Live_video_question_model
                when (view.id) {
                    R.id.upload
                    -> {
                        // The current question is recorded before the permission request, because
                        // the picker result comes back later in onActivityResult with no reference
                        // to the row.
                        curr_Live_video = item
                        // The picker opens only after storage permission is granted. If it is
                        // refused, nothing further happens here.
                        AndPermissionHelper.getInstance().init(this@Live_video_Formal_examination)
                            .permission(Permission.Group.STORAGE)
                            .callback(object : PermissionWithOutFinishCallBack() {
                                override fun onSuccess() {
                                    openFileMenu(view, item)
                                }
                            }).apply()

                    }
                    R.id.alivc_screen_lock
                    -> {
                        // Opens the scoring screen for this question, identified by pid, qid and
                        // number.
                        runActivity(
                            mContext, Live_video_View_scoring::class.java,
                            Bundle().apply {
                                putString("pid", item.pid)
                                putString("qid", item.qid)
                                putString("number", item.number)
                            }
                        )
                    }

                }
            }
        }

    /**
     * Blocks the picker when the button's text equals the literal compared here. Otherwise it
     * opens the picker with request code 1, the only code onActivityResult handles.
     */
    fun openFileMenu(view: View, item: Live_video_question_model) {
        if ((view as TextView).text.toString() == "未上传")
            return
        openDirChooseFile(1, item)
    }

    /**
     * Opens the system document picker limited to the listed MIME types. A question_type of "1"
     * allows video, and any other value allows audio instead. Text, images, Word, PDF, PowerPoint
     * and Excel files are allowed in both cases.
     */
    fun openDirChooseFile(requestCode: Int, item: Live_video_question_model) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        curr_Live_video = item
        if (item.question_type == "1")
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "video/*",
                    "text/*",
                    "image/*",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/msword",
                    "application/pdf",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                )
            )
        else
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "audio/*",
                    "text/*",
                    "image/*",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/msword",
                    "application/pdf",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                )
            )
        // If no app can handle ACTION_OPEN_DOCUMENT, the exception is caught and a toast is shown
        // instead of crashing.
        try {
            startActivityForResult(intent, requestCode)
        } catch (ex: Exception) {
            UIToast.showMessage(R.string.label_feedback_31)
        }
    }


    /**
     * Returns the current epoch time in milliseconds as a decimal string. It is used only as a
     * filename prefix, so a stamp "123" and a name "clip.mp4" give "123clip.mp4".
     */
    fun dateToStamp(): String {
        //date 转换成 时间戳
        val curr_date = Date(System.currentTimeMillis())
        val stamp = curr_date.time
        return stamp.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result with data and request code 1 is handled. A cancelled
        // pick changes nothing.
        if (null != data && RESULT_OK == resultCode) {
            if (requestCode == 1) {
                // The path is resolved by URI scheme and API level: file URIs use their own path,
                // then API levels above N, above KitKat and older each use a different helper.
                val uri = data.data!!
                var path: String? = ""
                if ("file".equals(uri.scheme, ignoreCase = true)) { //使用第三方应用打开
                    path = uri.path
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    path = Utils.getFilePathFromURI(this,uri)
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    path = GetPathFromUri4kitkat.getPath(this, uri)
                } else {
                    path = Utils.getRealPathFromURI(uri)
                }
                // The name is the text after the last "/". If it contains "image:" or has no dot,
                // it is treated as a document id rather than a file name, and the path is resolved
                // again with the KitKat helper or the older one.
                var name = path!!.substring(path.lastIndexOf("/") + 1)
                if (name.contains("image:") || !name.contains(".")) {
                    path =
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) GetPathFromUri4kitkat.getPath(
                            this,
                            uri
                        ) else Utils.getRealPathFromURI(uri)
                    name = path.substring(path.lastIndexOf("/") + 1)
                }
                val filename = dateToStamp() + name
                // Video and audio go through the VOD upload with no size check. Every other type
                // is checked against max_file_size and sent as a plain attachment.
                if (MediaFile.isVideoFileType(path) || MediaFile.isAudioFileType(path)) {
                    // The entry is added at 0% and not uploaded before the request starts, so the
                    // row shows progress right away and the submit check treats it as pending.
                    val item = Live_video_file_model().apply {
                        current_progress = 0f
                        set_upload(false)
                        this.name = filename
                        this.url = path ?: ""
                    }
                    curr_Live_video.fileList.add(item)
                    curr_live_video_file = item
                    curr_Live_video.adapter.notifyDataSetChanged()
                    getCreateUploadVideo(filename)
                } else {
                    if (getFileSize(File(path)) > max_file_size) {
                        // Shows the server-supplied msg from file_verify as the reason for
                        // rejecting the file.
                        UIToast.showMessage(msg)
                    } else {
                        val item = Live_video_file_model().apply {
                            current_progress = 0f
                            set_upload(false)
                            this.name = filename
                            this.url = path ?: ""
                        }
                        curr_Live_video.fileList.add(item)
                        curr_live_video_file = item
                        curr_Live_video.adapter.notifyDataSetChanged()
                        mediaExamAttachmentUpload(curr_Live_video, curr_live_video_file)
                    }
                }
            }
        }
    }

    /**
     * Rejection text from file_verify, shown when a non-media file exceeds max_file_size.
     */
    var msg = ""

    /**
     * 取得文件大小
     */
    @Throws(Exception::class)
    fun getFileSize(file: File): Long {
        // The size is taken from FileInputStream.available(), and use closes the stream. A path
        // that does not exist is created as an empty file and reported as size 0.
        var size: Long = 0

        if (file.exists()) {
            val fis: FileInputStream?
            fis = FileInputStream(file)
            size = fis.use { it.available().toLong() }

        } else {
            file.createNewFile()
        }
        return size
    }

    /*
    * 普通文件上传
    * */
    @Throws(JSONException::class)
    fun mediaExamAttachmentUpload(curr_pos: Live_video_question_model, file: Live_video_file_model) {
        // Sends the file as multipart field "file" together with the question's pid and qid and
        // the stored account and password.
        val params = JSONObject()
        params.put("act", Urls.mediaExamAttachmentUpload)
        params.put("uid", Utils.getUid())
        params.put("pid", curr_pos.pid)
        params.put("qid", curr_pos.qid)
        params.put("userAccount", Utils.getAccount())
        params.put("password", Utils.getPassword())
        OkGoUtils.uploadFile(
            Urls.GpApplyfordelay,
            params.toString(),
            "file",
            File(file.url),
            object :
                CommonStringLoadingCallback() {
                // The server response replaces the local path in url with the uploaded location
                // and fills object, oss and type, which the delete request and file_click later
                // use. Both adapters are refreshed so the file row and the outer list redraw.
                override fun onSuccess(s: String) {
                    val Array = JSONObject(s).getJSONObject("data").getJSONObject("data")!!
                    file.mobject = Array.getString("object")
                    file.url = Array.getString("url")
                    file.name = Array.getString("name")
                    file.set_upload(true)
                    file.oss = Array.getString("oss")
                    file.type = Array.getString("type")
                    curr_pos.adapter.notifyDataSetChanged()
                    adapter.notifyDataSetChanged()
                }

                // A failed upload removes the pending entry, so it no longer blocks submission and
                // can be picked again.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    curr_pos.fileList.remove(file)
                    curr_pos.adapter.notifyDataSetChanged()
                }
                // The rate is a float percentage; the Long division currentSize / totalSize equals
                // 1 only when complete. For example, 512 of 1024 gives rate 50.0 and a division of
                // 0, while 1024 of 1024 gives a division of 1 and forces exactly 100.
                override fun uploadProgress(progress: Progress) {
                    val totalSize = progress.totalSize
                    val currentSize = progress.currentSize
                    val rate = java.lang.Float.valueOf((currentSize.toFloat() / totalSize * 100).toFloat())
                    LogUtil.e("上传进度", "$rate%")
                    file.current_progress = if ((currentSize / totalSize) == 1L) 100f else rate
                    curr_pos.adapter.notifyDataSetChanged()
                    super.uploadProgress(progress)
                }
            })


    }

    /**
     * Asks the server for upload credentials for a new VOD video. type is "video" when the current
     * question's type is "1" and "audio" otherwise. The success handler reads curr_Live_video and
     * curr_live_video_file at response time and passes them to uploadVideo.
     */
    @Throws(JSONException::class)
    fun getCreateUploadVideo(filename: String) {
        val params = JSONObject()
        params.put("act", Urls.getCreateUploadVideo)
        params.put("uid", Utils.getUid())
        params.put("title", filename)
        params.put("filename", filename)
        params.put("type", if (curr_Live_video.type == "1") "video" else "audio")
        OkGoUtils.post(Urls.GpApplyfordelay, params.toString(), object :
            CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                // Unlike the other responses, these fields sit directly under data.
                val Array = JSONObject(s).getJSONObject("data")
                VideoId = Array.getString("VideoId")
                uploadVideo(
                    Array.getString("UploadAuth"),
                    Array.getString("UploadAddress"),
                    curr_Live_video,
                    curr_live_video_file,
                    Array.getString("VideoId"))
            }
        })
    }

    //上传视频
    fun uploadVideo(
        uploadAuth: String,
        uploadAddress: String,
        curr_pos: Live_video_question_model,
        file: Live_video_file_model,
        videoId: String
    ) {
        // The videoId is stored on the entry first, so the register, playback and delete requests
        // can all refer to it.
        file.videoId = videoId
        //创建上传实例
        val mVoDUploadClient: VODUploadClient = VODUploadClientImpl(applicationContext)
        mVoDUploadClient.init(object : ResumableVODUploadCallback() {
            override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
                // The credentials from getCreateUploadVideo are attached to the file when its
                // upload starts.
                super.onUploadStarted(uploadFileInfo)
                //返回上传开始时文件的信息
                mVoDUploadClient.setUploadAuthAndAddress(
                    uploadFileInfo,
                    uploadAuth,
                    uploadAddress
                )
            }

            override fun onUploadSucceed(info: UploadFileInfo) {

                super.onUploadSucceed(info)
                // A finished VOD transfer does not mark the file done yet. questionUserUploadFile
                // first registers it with the exam server and only then sets is_upload().
                questionUserUploadFile(curr_pos, file)

            }

            override fun onUploadFailed(info: UploadFileInfo, code: String, message: String) {
                super.onUploadFailed(info, code, message)
                // A failed upload removes the entry, and the refresh is posted to the UI thread
                // because RecyclerView adapters must be notified there.
                curr_pos.fileList.remove(file)
                runOnUiThread {
                    curr_pos.adapter.notifyDataSetChanged()
                }
            }

            override fun onUploadProgress(
                info: UploadFileInfo,
                uploadedSize: Long,
                totalSize: Long
            ) {
                super.onUploadProgress(info, uploadedSize, totalSize)

                // Same percentage rule as the attachment upload: Long division snaps the final
                // callback to 100, and earlier ones show the float rate.
                val rate = java.lang.Float.valueOf((uploadedSize.toFloat() / totalSize * 100).toFloat())
                LogUtil.e("上传进度", "$rate%")
                file.current_progress = if ((uploadedSize / totalSize) == 1L) 100f else rate
                runOnUiThread {
                    curr_pos.adapter.notifyDataSetChanged()
                }
            }

            override fun onUploadTokenExpired() {
                super.onUploadTokenExpired()
            }

            override fun onUploadRetry(code: String, message: String) {
                super.onUploadRetry(code, message)
            }

            override fun onUploadRetryResume() {
                super.onUploadRetryResume()
            }

            // Only logs the SDK's video id; marking the file uploaded happens in onUploadSucceed.
            override fun onUploadFinished(uploadFileInfo: UploadFileInfo, result: VodUploadResult) {
                super.onUploadFinished(uploadFileInfo, result)
                LogUtil.e("videoId", result.videoid)

            }
        })

        // With an empty url no file is queued and start is never called, so the entry stays at 0%
        // and still counts as pending for the submit check.
        if (file.url != "") {
            //本地视频的完整路径
            val uploadFilePath = file.url
            val vod = VodInfo()
            vod.setTitle(file.name) //视频标题
            vod.desc = file.name
            vod.setCateId(1000143061) //视频分类的id

            //添加文件信息,参数为：本地视频的完整路径,VodInfo
            mVoDUploadClient.addFile(uploadFilePath, vod)

            //开始上传
            mVoDUploadClient.start()
        }
    }

    /**
     * Tells the exam server which VOD video and file name belong to this question. Its success
     * sets the flag that file_click and the submit check read.
     */
    fun questionUserUploadFile(
        curr_pos: Live_video_question_model,
        file: Live_video_file_model
    ) {
        val params = JSONObject()
        params.put("act", Urls.questionUserUploadFile)
        params.put("uid", Utils.getUid())
        params.put("pid", curr_pos.pid)
        params.put("qid", curr_pos.qid)
        params.put("video_id", file.videoId)
        params.put("file_name", file.name)
        OkGoUtils.post(Urls.GpApplyfordelay, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                file.set_upload(true)
                curr_pos.adapter.notifyDataSetChanged()
            }
        })
    }

    //提交本次考试
    fun paperUserPostStatus() {
        val params = JSONObject()
        // With no questions loaded nothing is sent. Otherwise only the first question's pid
        // identifies the paper being submitted.
        if (adapter.data.isEmpty()) return
        params.put("act", Urls.paperUserPostStatus)
        params.put("uid", Utils.getUid())
        params.put("pid", adapter.getItem(0).pid)
        OkGoUtils.post(Urls.GpApplyfordelay, params.toString(), object : CommonStringLoadingCallback(){
            // Shows the server's errorMessage and closes the screen.
            override fun onSuccess(s: String) {
                UIToast.showMessage(JSONObject(s).getJSONObject("data").getString("errorMessage"))
                finish()
            }

        })
    }

    /**
     * An uploaded entry of type "2" opens from its url directly. Any other type first fetches a
     * playback URL through the one-argument getQuestionUserUploadFileUrl. A pending entry shows a
     * toast instead.
     */
    fun file_click(item: Live_video_file_model) {
        if (item.is_upload()) {
            if (item.type == "2")
                Browse_files.open_file(item.url, item.name, mContext)
            else
                getQuestionUserUploadFileUrl(item)
        } else {
            UIToast.showMessage("文件正在上传中！")
        }
    }
    /*
* 视频回看地址
* */
    fun getQuestionUserUploadFileUrl(item: Live_video_file_model) {
        val params = JSONObject()
        params.put("act", Urls.getQuestionUserUploadFileUrl)
        params.put("uid", Utils.getUid())
        params.put("video_id", item.videoId)
        OkGoUtils.post(Urls.GpApplyfordelay, params.toString(), object : CommonStringLoadingCallback()
        {
            override fun onSuccess(s: String) {
                Browse_files.open_file(JSONObject(s).getJSONObject("data").getJSONObject("data").getString("url"), item.name, mContext)
            }
        })
    }

    /*
    * 删除
    * */
    fun getQuestionUserUploadFileUrl(item_file: Live_video_file_model, item: Live_video_question_model) {
        val params = JSONObject()
        params.put("act", if(item_file.type == "2") Urls.mediaExamAttachmentDelete else Urls.questionUserDeleteFile)
        params.put("uid", Utils.getUid())
        params.put("object",item_file.mobject )
        params.put( "pid", item.pid)
        params.put( "qid", item.qid)
        params.put( "url", item_file.url)
        params.put("video_id", item_file.videoId)
        OkGoUtils.post(Urls.GpApplyfordelay, params.toString(), object : CommonStringLoadingCallback()
        {
            override fun onSuccess(s: String) {
                item.fileList.remove(item_file)
                item.adapter.notifyDataSetChanged()
            }
        })
    }

}
