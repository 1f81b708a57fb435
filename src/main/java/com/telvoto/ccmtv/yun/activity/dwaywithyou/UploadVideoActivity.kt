/*
 * Collects a video plus its title, description, two-level department, type labels, tags and author
 * profile, then either saves an edit or uploads a new file through a bound service. initWidget
 * loads the type labels with getChooseList("7"), and that callback calls getVideoInfo to prefill
 * the form when gid is set, so labels exist before saved selections are matched to them.
 * upload_video checks the form in a fixed order, then either posts the edit directly or fetches
 * upload credentials. Those credentials go into fields that conn reads after bindService connects,
 * and there conn starts the upload. Progress samples pass through handler, which works out speed
 * and time left from the previous sample.
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.AndroidBug5497Workaround
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.MyBottomPopupView
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.adapter.UploadTypeGridViewAdapter
import com.telvoto.ccmtv.yun.activity.upload.entry.VideoUpload
import com.telvoto.ccmtv.yun.activity.upload.new_upload.AliUploadUtils
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.app.Application
import com.lxj.xpopup.XPopup
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import kotlinx.android.synthetic.main.activity_upload_video.*

import org.json.JSONException
import org.json.JSONObject

class UploadVideoActivity : BaseActivity() {
    /**
     * Set in initWidget; passed to AliUploadUtils and to the service's uploadVideo.
     */
    private var context: Context? = null
    /**
     * Rebuilt each time choose_dialog opens, so it always wraps the list shown in the newest
     * popup.
     */
    var madapter: BaseQuickAdapter<ChooseItem, BaseViewHolder>? = null
    /**
     * The edit request, already carrying alivid, handed to the service in onServiceConnected; set
     * only after credentials arrive.
     */
    private var moJsonObject: JSONObject? = null
    private val uploadTypeGridViewAdapter: UploadTypeGridViewAdapter? =
        null//上传类型gridView adapter
    /**
     * Filled from the binder in onServiceConnected.
     */
    private var videoService //阿里云视频上传类
            : Upload_Video_Service? = null

    /**
     * Last progress sample; both stay 0 until the first message, which the handler treats as 1000
     * ms elapsed.
     */
    private var before_size: Long = 0
    private var before_time: Long = 0
    /**
     * Replaced on every choose_dialog call.
     */
    private var bottomPopupView: MyBottomPopupView? = null
    /**
     * First-level department id; the second-level picker opens only once this is non-empty.
     */
    var big_kid = ""
    /**
     * Second-level department id sent as kishiid; upload_video refuses to submit while it is
     * empty.
     */
    var small_kid = ""
    /**
     * Comma-joined idlist, rebuilt on each label click and sent as videoclass_ids.
     */
    private var videoTypeId: String = ""
    /**
     * Id of an existing record from the launch bundle; non-empty means edit mode: prefill, send
     * id, and just finish after success.
     */
    var gid: String = ""
    /**
     * Author id from getAuthor or the profile screen's result; required before upload.
     */
    private var aeid: String = ""
    /**
     * Thumbnail path of the picked video, used only for display.
     */
    var video_path: String = ""
    /**
     * Local file path of a newly picked video; empty means no new file, so upload_video posts the
     * edit with VideoId instead.
     */
    var vpath: String = ""
    /**
     * Credentials and video id from the credentials request, read by conn when the service
     * connects.
     */
    private var UploadAuth: String = ""
    private var UploadAddress: String = ""
    /**
     * Also filled from the saved record in getVideoInfo, so an edit with no new file still passes
     * the video check.
     */
    private var VideoId: String = ""
    /**
     * Ids of selected type labels; seeded by getVideoInfo and toggled by label clicks.
     */
    val idlist = ArrayList<String>()
    /**
     * Holds whichever list getChooseList loaded last: type labels at start, departments after a
     * picker is opened.
     */
    private var listdata = ArrayList<ChooseItem>()
    
    override fun getContentLayoutId(): Int {
        return R.layout.activity_upload_video
    }

    /**
     * Request code 1 on both author-profile launches matches the check in onActivityResult.
     */
    override fun initWidget() {
        super.initWidget()
        context = this
        AndroidBug5497Workaround.assistActivity(this)
        titleBar.setTitle("上传视频")
        titleBar.setRightVisible(true)
        titleBar.setRightText("作者资料")
        titleBar.setRightTextColor(resources.getColor(R.color.color_bule_3897f9))
        titleBar.setRightClickListener {
            if (fastClick()) {
                val intent = Intent(this@UploadVideoActivity, UploadAuthorMsgActivity::class.java)
                startActivityForResult(intent, 1)
            }
        }
        initClick()
        // Type "7" loads the video type labels; its callback also starts the edit-mode prefill.
        getChooseList("7", "")
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        if (bundle != null) {
            // Empty default keeps the screen in create mode.
            gid = bundle.getString("gid", "")
        }
        return super.initArgs(bundle)
    }


    override fun initData() {
        super.initData()
        // Checks whether the user already has an author profile so the prompt can be hidden.
        getAuthor()
    }

    /**
     * Reads the saved record and fills the form; parse errors thrown by getString or the
     * JSONObject constructor are not caught here.
     */
    @Throws(JSONException::class)
    fun getVideoInfo() {
        val obj = JSONObject()
        obj.put("act", Urls.getuploadedvideo)
        obj.put("uid", Utils.getUid())
        obj.put("id", gid)
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringCallback() {
            override fun onSuccess(response: String?) {
                val data = JSONObject(response).getJSONObject("data")
                val dataObj = data.getJSONObject("data")
                //视频标题
                id_et_upload_video_title.setText(dataObj.getString("mvtitle"))
                //视频标签
                et_biaoqian.setText(dataObj.getString("ksname"))
                val desc = dataObj.getString("mvdescription")
                val img = dataObj.getString("imgurl")
                video_keshi_one.text = dataObj.getString("keshilbname")
                video_keshi_two.text = dataObj.getString("kishiname")
                small_kid = dataObj.getString("kishiid")
                VideoId = dataObj.getString("alivid")
                videoTypeId = dataObj.getString("videoclass_ids")
                // Description is set only when the server returns text.
                if (desc.isNotEmpty()) {
                    id_et_upload_video_describe.setText(dataObj.getString("mvdescription"))
                }
                // Shows the saved thumbnail as if a video were picked; vpath stays empty, so a
                // later submit takes the direct edit branch.
                id_ll_upload_select_video_hint.visibility = View.GONE
                ll_img.visibility = View.VISIBLE
                val options = RequestOptions()
                options.placeholder(R.mipmap.img_default)
                options.error(R.mipmap.img_default)
                options.transform(GlideRoundTransform(this@UploadVideoActivity, 4))
                Glide.with(this@UploadVideoActivity).load(img)
                        .apply(options)
                        .into(id_iv_upload_select_video_thumbnail)

                // Maps each saved type id to its index in listdata, which holds the type labels
                // because this runs from the type "7" callback. Example: listdata ids [a,b,c],
                // saved [c,a] gives selects [2,0] and idlist [c,a].
                val ary = dataObj.getJSONArray("videoclasslist")
                val list = ArrayList<Int>()
                for (i in 0 until ary.length()) {
                    val item = ary.getJSONObject(i)
                    idlist.add(item.getString("id"))
                    for (j in 0 until listdata.size) {
                        if (item.getString("id") == listdata[j].id) {
                            list.add(j)
                        }
                    }
                }
                labels.setSelects(list)
            }
        })
    }

    /**
     * An empty data object leaves aeid and the prompt unchanged; an empty aid shows the prompt.
     */
    fun getAuthor() {
        val obj = JSONObject()
        obj.put("act", Urls.getauthorexpert)
        obj.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringCallback() {
            override fun onSuccess(response: String?) {
                val data = JSONObject(response).getJSONObject("data")
                val dataObj = data.getJSONObject("data")
                if (dataObj.length() > 0) {
                    aeid = dataObj.getString("aid")
                    if (aeid.isNotEmpty()) {
                        ll_show_author.visibility = View.GONE
                    } else {
                        ll_show_author.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(response: Response<String?>?) {
                super.onError(response)
            }
        })
    }

    /**
     * Built with the no-argument Handler, bound to the looper of the thread creating the activity;
     * only what == 1 is handled.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                try {
                    // Any exception while parsing or computing is printed and the label keeps its
                    // previous text.
                    val data = JSONObject(msg.obj.toString())
                    val size = data.getString("uploadedsize").toLong()
                    val size1 = data.getString("totalsize").toLong()
                    // Speed is the byte delta since the previous message divided by the time
                    // elapsed since that message.
                    // Example: uploaded 3 MB, before_size 2 MB one second earlier, total 10 MB gives
                    // "1.0 MB/s" and 7 seconds left.
                    val now = System.currentTimeMillis()
                    val current_size = size - before_size
                    val elapsed = if (before_time == 0L) 1000L else now - before_time
                    val speed = current_size * 1000 / elapsed
                    val time = (size1 - size) / speed
                    tv_upload_speed.text = byteToMB(speed) + "/s" + "预计还需" + Math.round(time.toFloat()) + "秒"
                    // Saves this sample so the next message measures only the new bytes.
                    before_size = size
                    before_time = now
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun initClick() {
        // Tapping the empty-state hint opens the picker, then swaps the hint for the thumbnail.
        id_ll_upload_select_video_hint.setOnClickListener {
            //选择视频资源
            Album.video(this)
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .onResult(object : Action<ArrayList<AlbumFile?>> {
                        override fun onAction(result: ArrayList<AlbumFile?>) {
                            // singleChoice means only result[0] is read.
                            video_path = result[0]?.thumbPath.toString()
                            vpath = result[0]?.path.toString() //视频地址
                            //显示视频封面
                            id_ll_upload_select_video_hint.visibility = View.GONE
                            ll_img.visibility = View.VISIBLE
                            val options = RequestOptions()
                            options.placeholder(R.mipmap.img_default)
                            options.transform(GlideRoundTransform(this@UploadVideoActivity, 4))
                            Glide.with(this@UploadVideoActivity).load(video_path)
                                    .apply(options)
                                    .into(id_iv_upload_select_video_thumbnail)
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(result: String) {
                            LogUtil.e("取消选择", result)
                        }
                    })
                    .start()
        }
        // Tapping an existing thumbnail picks again; the views are already swapped, so only paths
        // and image change.
        id_iv_upload_select_video_thumbnail.setOnClickListener {
            Album.video(this)
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .onResult(object : Action<ArrayList<AlbumFile?>> {
                        override fun onAction(result: ArrayList<AlbumFile?>) {
                            video_path = result[0]?.thumbPath.toString()
                            vpath = result[0]?.path.toString() //视频地址

                            //显示视频封面
                            val options = RequestOptions()
                                    .placeholder(R.mipmap.img_default)
                                    .error(R.mipmap.img_default)
                                    .transform(GlideRoundTransform(this@UploadVideoActivity, 4))
                            Glide.with(this@UploadVideoActivity).load(result[0]?.thumbPath)
                                    .apply(options)
                                    .into(id_iv_upload_select_video_thumbnail)
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(result: String) {
                        }
                    })
                    .start()
        }
        id_tv_upload_video_sure.setOnClickListener {
            // The agreement check comes before fastClick, so an unchecked box always shows the
            // toast.
            if (tv_check.isChecked) {
                if (fastClick()) {
                    upload_video()
                }
            } else {
                UIToast.showMessage("请勾选用户上传协议")
            }
        }
        ll_video_keshi_one.setOnClickListener {
            // Type "1" lists first-level departments; the result opens choose_dialog.
            getChooseList("1", "")
        }
        ll_video_keshi_two.setOnClickListener {
            // Second level needs a parent; with no big_kid the tap does nothing.
            if (big_kid != "") {
                getChooseList("2", big_kid)
            }
        }
        tv_xieyi.setOnClickListener {
            if (fastClick()) {
                // Despite its name this is a Bundle of title and url for the web page.
                val intent = Bundle()
                intent.putString("title", getString(R.string.label_setting_22))
                intent.putString("url", Urls.uploadprivacy)
                runActivity(this@UploadVideoActivity.mContext, ActivityWebActivity::class.java, intent)
            }
        }
        ll_perfect_file.setOnClickListener {
            if (fastClick()) {
                val intent = Intent(this@UploadVideoActivity, UploadAuthorMsgActivity::class.java)
                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Result code 0 is RESULT_CANCELED; a cancelled profile screen leaves aeid unchanged.
        if (resultCode == 0) {
            return
        }
        try {
            if (requestCode == 1 && intent != null && intent.hasExtra("data")) {
                // Prepending "" turns a null extra into "null", so the comparison cannot throw.
                val `as` = "" + intent.getStringExtra("data")
                if (`as` == "success") {
                    // A missing aeid extra throws here and lands in the catch, leaving the prompt
                    // visible.
                    aeid = intent.getStringExtra("aeid")!!
                    ll_show_author.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears listdata, then refills it; type "7" builds labels, any other type opens the picker if
     * the list is non-empty.
     */
    fun getChooseList(type: String, pid: String) {
        val obj = JSONObject()
        obj.put("act", Urls.getcolumntypelist)
        obj.put("type", type)
        if (pid != "") {
            obj.put("pid", pid)
        }
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringCallback() {
            override fun onSuccess(response: String?) {
                val data = JSONObject(response).getJSONObject("data")
                val ary = data.getJSONArray("data")
                if (listdata.size > 0) {
                    listdata.clear()
                }
                for (i in 0 until ary.length()) {
                    val item = ary.getJSONObject(i)
                    listdata.add(ChooseItem(id = item.getString("id"), name = item.getString("name")))
                }
                if (type == "7") {
                    // A separate copy is captured by the label listener so later department lists
                    // written into listdata do not change label ids.
                    val list = ArrayList<ChooseItem>()
                    val name = ArrayList<String>()
                    for (i in 0 until ary.length()) {
                        val item = ary.getJSONObject(i)
                        list.add(ChooseItem(id = item.getString("id"), name = item.getString("name")))
                        name.add(item.getString("name"))
                    }
                    labels.setLabels(name)
                    // Toggles the clicked id and rebuilds the comma list. Example: idlist [3],
                    // click id 5 gives "3,5"; clicking 3 again gives "5". Clearing every label
                    // gives "", which blocks upload.
                    labels.setOnLabelClickListener { label, labelText, position ->
                        val id = list.get(position).id
                        if (idlist.contains(id)) {
                            idlist.remove(id)
                        } else {
                            idlist.add(id)
                        }
                        val idstr = StringBuilder()
                        for (i in 0 until idlist.size) {
                            if (idstr.isNotEmpty()) {
                                idstr.append(",")
                            }
                            idstr.append(idlist.get(i))
                        }
                        videoTypeId = idstr.toString()
                    }
                    // Prefill runs only after labels exist, so saved selections can be matched by
                    // index.
                    if (gid != "") {
                        getVideoInfo()
                    }
                } else {
                    if (listdata.size > 0) {
                        choose_dialog(listdata, type)
                    }
                }
            }
        })
    }

    /**
     * Builds a fresh bottom popup over the given list; a tap dismisses it, then records the choice
     * for its type.
     */
    fun choose_dialog(listdata: ArrayList<ChooseItem>, type: String) {
        bottomPopupView = object : MyBottomPopupView(this, R.layout.dialog_bottom_recyclerview) {
            override fun onCreate() {
                super.onCreate()
                val recycler_choose_list: RecyclerView = findViewById(R.id.recycler_choose_list)
                val mellayoutmanager = LinearLayoutManager(this@UploadVideoActivity)
                mellayoutmanager.orientation = LinearLayoutManager.VERTICAL
                recycler_choose_list.layoutManager = mellayoutmanager
                madapter = object : BaseQuickAdapter<ChooseItem, BaseViewHolder>(R.layout.item_upload_choose, listdata) {
                    override fun convert(helper: BaseViewHolder, item: ChooseItem) {
                        helper.setText(R.id.tv_name, item.name)

                    }
                }
                recycler_choose_list.adapter = madapter
                madapter!!.setOnItemClickListener { adapter, view, position ->
                    dismiss()
                    if (type == "1") {
                        //科室
                        if (big_kid != listdata[position].id) {
                            small_kid = ""
                            video_keshi_two.text = ""
                        }
                        big_kid = listdata[position].id!!
                        video_keshi_one.text = listdata[position].name
                    } else if (type == "2") {
                        small_kid = listdata[position].id!!
                        video_keshi_two.text = listdata[position].name
                    }
                }

            }
        }
        XPopup.Builder(this)
                .enableDrag(false)
                .hasShadowBg(true)
                .asCustom(bottomPopupView)
                .show()
    }

    //上传视频
    fun upload_video() {
        // The first failing check shows its toast and stops; a video is either a new local file or
        // an existing VideoId.
        if (vpath == "" && VideoId == "") {
            UIToast.showMessage("请选择上传视频")
            return
        }
        val title = id_et_upload_video_title.text.toString()
        if (title == "") {
            UIToast.showMessage("请输入标题")
            return
        }
        if (small_kid == "") {
            UIToast.showMessage("请选择科室")
            return
        }
        if (videoTypeId == "") {
            UIToast.showMessage("请选择视频类型")
            return
        }
        val describe = id_et_upload_video_describe.text.toString()
        if (describe.length == 0) {
            UIToast.showMessage("请输入视频介绍内容（不少于10个字）")
            return
        }
        // Empty text gets the earlier message; 1 to 9 characters get this one. Example: "abc" has
        // length 3 and is rejected here.
        if (1 <= describe.length && describe.length < 10) {
            UIToast.showMessage("视频介绍内容不能少于10个字")
            return
        }
        if (aeid == "") {
            UIToast.showMessage("请完善作者信息")
            return
        }

        val obj = JSONObject()
        obj.put("act", Urls.edituploadedvideo)
        obj.put("uid", Utils.getUid())
        // id is sent only in edit mode.
        if (gid != "") {
            obj.put("id", gid)
        }
        //视频名称
        obj.put("title", id_et_upload_video_title.text.toString())
        obj.put("mvdescription", describe)
        obj.put("kishiid", small_kid)
        obj.put("ksname", et_biaoqian.text.toString())
        obj.put("aeid", aeid)
        obj.put("videoclass_ids", videoTypeId)
        // No new file: submit the edit with the existing VideoId; status "1" closes the screen.
        if (vpath == "") {
            obj.put("alivid", VideoId)
            OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(response: String) {
                    val data = JSONObject(response).getJSONObject("data")
                    if (data.getString("status") == "1") {
                        finish()
                    } else {
                        UIToast.showMessage(data.getString("errorMessage"))
                    }
                }
            })
        } else {
            // New file: request upload credentials with type "1". The callback stores them, adds
            // alivid, keeps obj in moJsonObject, then binds the service; conn reads those fields,
            // so they must be set before bindService.
            val videoBean = VideoUpload()
            videoBean.type = "1"
            videoBean.cateId = 1000195821
            videoBean.templategroupid = "feb4b41b09f3bf5bfdaf5c9cdad22ced" //阿里云视频转码模板组
            videoBean.videoTitle = title
            videoBean.videoName = vpath
            videoBean.videoId = ""
            AliUploadUtils.getAliVideoInfo(context, videoBean) { data ->
                try {
                    val jo = JSONObject("" + data)
                    if (jo.getString("status") == "1") {
                        val resultObj = jo.getJSONObject("data")
                        UploadAuth = resultObj.getString("UploadAuth")
                        UploadAddress = resultObj.getString("UploadAddress")
                        VideoId = resultObj.getString("VideoId")
                        obj.put("alivid", VideoId)
                        moJsonObject = obj
                        bindService(Intent(this@UploadVideoActivity, Upload_Video_Service::class.java), conn, Context.BIND_AUTO_CREATE)
                    } else {
                        UIToast.showMessage(jo.getString("errorMessage"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Picks the largest unit the size reaches, dropping decimals above 100. Example: 1536 gives
     * "1.5 KB", 157286400 gives "150 MB"; exactly 1024 fails the strict KB test and prints "1024
     * B".
     */
    private fun byteToMB(size: Long): String {
        val KB = 1024.toLong()
        val MB = KB * KB
        val GB = KB * MB
        return if (size >= GB) {
            String.format("%.1f GB", size.toFloat() / GB)
        } else if (size >= MB) {
            val f = size.toFloat() / MB
            String.format(if (f > 100) "%.0f MB" else "%.1f MB", f)
        } else if (size > KB) {
            val f = size.toFloat() / KB
            String.format(if (f > 100) "%.0f KB" else "%.1f KB", f)
        } else {
            String.format("%d B", size)
        }
    }

    /**
     * On connect, builds a type "2" request from the stored credentials, file path and form text,
     * starts the upload with moJsonObject, then registers the progress listener.
     */
    private val conn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as Upload_Video_Service.MyBinder
            val videoBean = VideoUpload()
            videoBean.uploadAuth = UploadAuth
            videoBean.uploadAddress = UploadAddress
            videoBean.videoId = VideoId
            videoBean.filePath = vpath
            videoBean.cateId = 1000195821
            videoBean.templategroupid = "feb4b41b09f3bf5bfdaf5c9cdad22ced" //阿里云视频转码模板组
            videoBean.type = "2"
            videoBean.videoTitle = id_et_upload_video_title.text.toString()
            videoBean.describe = id_et_upload_video_describe.text.toString()
            videoService = binder.service
            ll_upload_progress.visibility = View.VISIBLE //显示进度条
            videoService!!.uploadVideo(context, videoBean, moJsonObject)
            videoService!!.setOnProgressListener(object : Upload_Video_Service.ProgressListener {
                override fun Progress(uploadedSize: Long, totalSize: Long) {
                    val size = uploadedSize.toFloat()
                    val total_size = totalSize.toFloat()
                    // Percentage of bytes sent, truncated for the bar and label.
                    val pros = (size / total_size) * 100
                    update_progress.progress = pros.toInt()
                    runOnUiThread { tv_current_percent.text = pros.toInt().toString() + "%" }
                    val obj = JSONObject()
                    obj.put("uploadedsize", uploadedSize)
                    obj.put("totalsize", totalSize)
                    // Each sample reaches the handler about one second later; speed is measured
                    // from when the messages arrive.
                    handler.postDelayed({
                        val msg = Message()
                        msg.what = 1
                        msg.obj = obj.toString()
                        handler.sendMessage(msg)
                    }, 1000)
                }

                // Hides progress, then reads data.status: edit mode just finishes, create mode
                // opens the success screen first; any other status shows the server's message.
                override fun UploadSucceed(result: String?) {
                    runOnUiThread { ll_upload_progress.visibility = View.GONE }
                    val data = JSONObject(result)
                    val jo = data.getJSONObject("data")
                    if (jo.getString("status") == "1") {
                        if (gid != "") {
                            finish()
                        } else {
                            val intent = Bundle()
                            runActivity(this@UploadVideoActivity, SubmittedSuccessfulActivity::class.java, intent)
                            finish()
                        }
                    } else {
                        UIToast.showMessage(jo.getString("errorMessage"))
                    }
                }
            })
            // Hands the binder to Application.setBinder after the listener is set.
            Application.setBinder(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Disconnection is only logged; the progress view stays as it was.
            LogUtil.e("连接失败", "----失败----")
        }
    }
}
