/*
 * Runs a screen for publishing a video: the user picks a local video, fills in title, department,
 * type labels, description, price and author, then submits. Startup loads the type labels first
 * and, only when an existing record id (gid) was passed in, loads that record afterwards, so its
 * saved type ids can be matched to label positions. Submitting with no new file sends the form
 * with the stored remote video id. Otherwise it requests upload credentials through
 * AliUploadUtils, binds MyUploadVideoService to upload the file, and shows percent, speed and
 * remaining time from the service's progress callbacks.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.RadioGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BindingBaseActivity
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
import com.telvoto.ccmtv.yun.activity.dwaywithyou.ChooseItem
import com.telvoto.ccmtv.yun.activity.upload.adapter.UploadTypeGridViewAdapter
import com.telvoto.ccmtv.yun.activity.upload.entry.VideoUpload
import com.telvoto.ccmtv.yun.activity.upload.new_upload.AliUploadUtils
import com.telvoto.ccmtv.yun.activity.upload.service.MyUploadVideoService
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.app.Application
import com.telvoto.ccmtv.yun.databinding.ActivityNewUploadVideoBinding
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.util.ArrayList

import kotlin.math.roundToInt

import org.json.JSONObject

/**
 * Form state lives in mutable fields shared by the network callbacks, the activity-result handler,
 * the service connection and the progress handler, so whichever of them ran last decides what is
 * submitted.
 */
class NewUploadVideoActivity:BindingBaseActivity() {

    /**
     * Set to this activity in initWidget and passed to the picker intents, AliUploadUtils and the
     * upload service; it is null until initWidget runs.
     */
    private var context: Context? = null


    /**
     * Assigned only in onServiceConnected, after the upload credentials have come back.
     */
    private var  videoService: MyUploadVideoService?=null

   
    private var big_kid:String = ""
    private var small_kid:String = ""
    /**
     * Comma-joined ids of the selected type labels, rebuilt from idlist on every label click or
     * loaded from the record in edit mode; upload_video refuses to submit while it is empty.
     */
    private var videoTypeId:String = ""

    /**
     * Read from the launch bundle in initArgs; a non-empty value switches to edit mode, which
     * loads the record, sends it as "id" on submit and skips the success screen after upload.
     */
    var gid:String =""
    /**
     * Filled by getAuthor or by request code 1 in onActivityResult; while empty, submission stops
     * with a prompt to complete the author profile.
     */
    private var aeid:String ="" //作者id
    /**
     * Thumbnail path from the picker, used only to preview the chosen video.
     */
    var video_path:String = ""
    /**
     * Local file path of the chosen video; while it is empty, submission reuses VideoId instead of
     * uploading a file.
     */
    var vpath:String = ""

    /**
     * Upload credentials from the AliUploadUtils response, read later in onServiceConnected.
     */
    private var UploadAuth:String = ""
    private var UploadAddress:String = ""
    /**
     * Remote video id, loaded from the record in edit mode or taken from the credential response
     * before a new upload.
     */
    private var VideoId:String = ""
    /**
     * Ids of the currently selected type labels; getVideoInfo preloads the record's ids, so later
     * clicks toggle relative to that saved selection.
     */
    val idlist:ArrayList<String> = ArrayList()
    /**
     * Department id, set from the record or from request code 2; it must be non-empty to submit.
     */
    private var kid:String = ""
    /**
     * Only the value "1" makes upload_video range-check the price; the radio listener keeps it in
     * step with the checked button.
     */
    private var is_free:String = "0"//1收费 0免费
    /**
     * Options from the last getChooseList response, in the same order as the labels, so an index
     * here is a label position.
     */
    private var listdata:ArrayList<ChooseItem> = ArrayList()
    private var  bottomPopupView: MyBottomPopupView?=null
    private var uploadTypeGridViewAdapter: UploadTypeGridViewAdapter?=null
    private var madapter:BaseQuickAdapter<ChooseItem, BaseViewHolder>?= null
    /**
     * The progress handler keeps the previous tick's byte count and time here; both are 0 before
     * the first tick.
     */
    private var before_size:Long = 0//前一秒上传的文件大小
    private var before_time:Long = 0
    /**
     * Full submission parameters, including ali_video_id, handed to the service so it can post
     * them once the file is uploaded.
     */
    private var moJsonObject: JSONObject? = null

    var binding:ActivityNewUploadVideoBinding?=null

    /**
     * Every binding!! access in this class relies on this having run first.
     */
    override fun initBindingLayout() {
        super.initBindingLayout()
        binding = DataBindingUtil.setContentView(this,R.layout.activity_new_upload_video)
    }

    /**
     * Registers the click handlers before the label list is requested, so the radio listener
     * already exists when getVideoInfo checks a price button.
     */
    override fun initWidget() {
        super.initWidget()
        context = this
        AndroidBug5497Workaround.assistActivity(this@NewUploadVideoActivity)
        val publicTitle = binding!!.mTitle.publicTitle
        publicTitle.setDefaultTitlebar(this@NewUploadVideoActivity)
        publicTitle.setTitle("上传视频")
        publicTitle.setRightVisible(true)
        publicTitle.setRightText("作者资料")
        publicTitle.setRightTextColor(resources.getColor(R.color.color_bule_3897f9))
        // Opens the author profile screen with type "1" under request code 1; onActivityResult
        // reads the returned author id.
        publicTitle.setRightClickListener(View.OnClickListener {
            if (fastClick()) {
                val intent = Intent(this@NewUploadVideoActivity, OneUploadAddAuthorActivity::class.java)
                val bundle = Bundle()
                bundle.putString("type", "1")
                intent.putExtras(bundle)
                startActivityForResult(intent, 1)
            }
        })
        initClick()
        // Type "7" is the one that builds the label view; the empty pid is left out of the
        // request.
        getChooseList("7","")
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        if(bundle != null){
            // A bundle without "gid" leaves it empty, so the screen opens for a new upload.
            gid = bundle!!.getString("gid","")
        }
        return super.initArgs(bundle)
    }

    override fun initData() {
        super.initData()
        // Runs in parallel with the label request; the two responses do not depend on each other.
        getAuthor()
    }


    /**
     * Loads the existing record into the form in edit mode; getChooseList calls it only after
     * listdata is filled, so the label matching below finds positions.
     */
    fun getVideoInfo(){
        val params = JSONObject()
        params.put("act", Urls.getcreatorupload)
        params.put("uid",Utils.getUid())
        params.put("id", gid)
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(res:String) {
                val jsonObject = JSONObject(res)
                val data = jsonObject.getJSONObject("data").getJSONObject("data")
                binding!!.etVideoTitle.setText(data.getString("mvtitle"))
                binding!!.etBiao.setText(data.getString("ksname"))
                val mvdescription = data.getString("mvdescription")
                val imgurl = data.getString("imgurl")
                binding!!.tvKeshiNew.text = data.getString("kishiname")
                kid = data.getString("ksid")
                VideoId = data.getString("ali_video_id")
                videoTypeId = data.getString("videoclass_ids")
                // The price string must parse as an integer, otherwise the whole callback throws.
                val result_price = data.getString("mvmoney").toInt()
                if (result_price > 0) {
                    // Checking a button in the group fires the listener from initClick, which
                    // shows or hides the price field and sets is_free.
                    binding!!.rbShou.isChecked = true
                    binding!!.etPrice.visibility = View.VISIBLE
                    binding!!.etPrice.setText("" + data.getString("mvmoney"))
                } else {
                    binding!!.rbFree.isChecked = true
                    binding!!.etPrice.visibility = View.GONE
                }
                if (mvdescription.isNotEmpty()&&mvdescription.length > 0) {
                    binding!!.personalIntroduce.setText(data.getString("mvdescription"))
                }
                // Shows the thumbnail instead of the picker hint; vpath stays empty, so a submit
                // without re-picking reuses VideoId.
                binding!!.llUploadSelectVideoHint.visibility = View.GONE
                binding!!.llImgDoc.visibility = View.VISIBLE
                val options = RequestOptions()
                options.placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                options.transform(GlideRoundTransform(this@NewUploadVideoActivity, 4))
                Glide.with(this@NewUploadVideoActivity as FragmentActivity)
                        .load(imgurl)
                        .apply(options)
                        .into(binding!!.uploadSelectVideoThumbnail)

                //设勾选
                val jsonArray = data.getJSONArray("videoclasslist")
                val select_items = ArrayList<Int>()
                var jsonObject1:JSONObject

                // Maps saved type ids to label positions: with listdata ids ["3","5","9"] and
                // saved ids "5" and "9", select_items becomes [1, 2] and idlist gains "5" and "9".
                for (i in 0 until jsonArray.length()) {
                    jsonObject1 = jsonArray.getJSONObject(i)
                    idlist.add(jsonObject1.getString("id"))
                    for(j in 0 until listdata.size){
                        if(jsonObject1.getString("id") == listdata.get(j).id){
                            select_items.add(j)
                        }
                    }
                }
                binding!!.labels.setSelects(select_items)
            }
        })
    }

    /**
     * Looks up the user's author profile; a non-empty "aid" is stored and hides the prompt to
     * complete it, and an empty data object leaves aeid unchanged.
     */
    fun getAuthor(){
        val params = JSONObject()
        params.put("act", Urls.getusercreatorexpert)
        params.put("uid",Utils.getUid())
        params.put("type","1")
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(res:String) {
                val jsonObject = JSONObject(res)
                val jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("data")
                if(jsonObject1.length() > 0) {
                    aeid = jsonObject1.getString("aid")
                    if (aeid.isNotEmpty()&&aeid.isNotEmpty()) {
                        binding!!.llShowAuthor1.visibility = View.GONE
                    } else {
                        binding!!.llShowAuthor1.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(response: Response<String?>) {
                super.onError(response)
            }
        })
    }

    /**
     * Wires the picker, submit, department, agreement, author and price controls.
     */
    fun initClick(){
        binding!!.llUploadSelectVideoHint.setOnClickListener {
            // First pick from the hint area: single choice with camera allowed, then the hint is
            // replaced by the thumbnail.
            Album.video(this@NewUploadVideoActivity)
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .onResult(object : Action<java.util.ArrayList<AlbumFile>> {
                        override fun onAction(result: ArrayList<AlbumFile>) {
                            // Only the first entry is read because the picker is limited to one
                            // choice.
                            video_path = result!![0]?.thumbPath.toString()
                            vpath = result!![0]?.path.toString()
                            binding!!.llUploadSelectVideoHint.visibility = View.GONE
                            binding!!.llImgDoc.visibility = View.VISIBLE
                            val options = RequestOptions()
                            options.placeholder(R.mipmap.img_default)
                            options.transform(GlideRoundTransform(this@NewUploadVideoActivity, 4))
                            Glide.with(this@NewUploadVideoActivity as FragmentActivity)
                                    .load(video_path)
                                    .apply(options)
                                    .into(binding!!.uploadSelectVideoThumbnail)
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(result: String) {
                            LogUtil.e("取消选择",result)
                        }
                    })
                    .start()
        }

        // Re-picking from the thumbnail replaces both paths; the layout is already in thumbnail
        // mode, so only the image is reloaded.
        binding!!.uploadSelectVideoThumbnail.setOnClickListener {
            Album.video(this@NewUploadVideoActivity)
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .onResult(object : Action<java.util.ArrayList<AlbumFile>> {
                        override fun onAction(result: ArrayList<AlbumFile>) {
                            video_path = result!![0]?.thumbPath.toString()
                            vpath = result!![0]?.path.toString()
                            val options = RequestOptions()
                            options.placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                            options.transform(GlideRoundTransform(this@NewUploadVideoActivity, 4))
                            Glide.with(this@NewUploadVideoActivity as FragmentActivity)
                                    .load(result!![0]?.thumbPath)
                                    .apply(options)
                                    .into(binding!!.uploadSelectVideoThumbnail)
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(result: String) {

                        }
                    })
                    .start()
        }



        binding!!.idTvUploadVideoSure.setOnClickListener {
            // Submission needs the agreement box ticked, passes the fastClick check, and is
            // refused while the service's static is_uploading flag is 1.
            if (binding!!.tvCheck.isChecked || binding!!.tvCheck.isChecked) {
                if (fastClick()) {
                    if (MyUploadVideoService.is_uploading == 1) {
                        UIToast.showMessage("有文件正在上传中")
                    } else {
                        upload_video()
                    }
                }
            } else {
                UIToast.showMessage("请勾选用户上传协议")
            }
        }

        binding!!.llTvKeshi.setOnClickListener {
            // Request code 2 returns the department name and id to onActivityResult.
            startActivityForResult(Intent(context, UploadChooseKeshiActivity::class.java), 2)
        }


        //点击协议跳转
        binding!!.tvXieyi.setOnClickListener {
            if (fastClick()) {
                BaseActivity.runActivity(mContext, ActivityWebActivity::class.java, Bundle().also { it.putString("title", getString(R.string.label_setting_22)) }.also { it.putString("url", Urls.uploadprivacy) })
            }
        }

        // Same author screen and request code as the title bar button.
        binding!!.llPerfectFile1.setOnClickListener {
            if (fastClick()) {
                val intent = Intent(this@NewUploadVideoActivity, OneUploadAddAuthorActivity::class.java)
                val bundle = Bundle()
                bundle.putString("type", "1")
                intent.putExtras(bundle)
                startActivityForResult(intent, 1)
            }
        }


        // Choosing free also clears the price text, so "money" is sent as an empty string for free
        // videos.
        binding!!.videoGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_shou -> {
                    binding!!.rbShou.isChecked = true
                    binding!!.etPrice.visibility = View.VISIBLE
                    is_free = "1"
                }
                R.id.rb_free -> {
                    binding!!.rbFree.isChecked = true
                    binding!!.etPrice.visibility = View.GONE
                    binding!!.etPrice.setText("")
                    is_free = "0"
                }
                else -> {
                }
            }
        })
    }

    /**
     * A result code of 0 (cancelled) is ignored. Code 1 accepts the author id only when "data" is
     * "1", and code 2 copies the department name and id. Any exception, such as null data for code
     * 2, is printed and the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==0){
            return
        }
        try {
            when (requestCode) {
                1 -> {
                    if (data != null && data.hasExtra("data")) {
                        if ((data.getStringExtra("data") == "1")) {
                            aeid = data.getStringExtra("aeid")!!
                            binding!!.llShowAuthor1.visibility = View.GONE
                        }
                    }
                }
                2 -> {
                    binding!!.tvKeshiNew.text = (data!!.getStringExtra("kname"))
                    kid = data.getStringExtra("kid").toString()


                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces listdata with the options of the given type, sending pid only when it is non-empty.
     * For type "7" it also builds the labels and their click handler, then loads the record in
     * edit mode.
     */
    fun getChooseList(type:String,pid: String){
        val params = JSONObject()
        params.put("act", Urls.getcolumntypelist)
        params.put("type", type)
        if (pid != "") {
            params.put("pid", pid)
        }
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(res: String) {
                val job = JSONObject(res)
                val job1 = job.getJSONObject("data")
                val jsonArray = job1.getJSONArray("data")
                if (listdata.size > 0) {
                    listdata.clear()
                }
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val item = ChooseItem()
                    item.id = jsonObject.getString("id")
                    item.name = jsonObject.getString("name")
                    listdata.add(item)
                }

                if (type == "7") {
                    // The label handler closes over this list, so positions stay tied to this
                    // response even if listdata is replaced later.
                    val videoTypeList = ArrayList<ChooseItem>()
                    val labels = ArrayList<String>()
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val item = ChooseItem()
                        item.id = jsonObject.getString("id")
                        item.name = jsonObject.getString("name")
                        videoTypeList.add(item)

                        labels.add(jsonObject.getString("name"))
                    }
                    binding!!.labels.setLabels(labels)
                    // Toggles the clicked label's id in idlist and rejoins it: with idlist ["5"],
                    // clicking id "9" gives "5,9", then clicking "5" again gives "9".
                    binding!!.labels.setOnLabelClickListener(LabelsView.OnLabelClickListener { view, data, position ->
                        val id = videoTypeList[position].id
                        if (idlist.contains(id)) {
                            idlist.remove(id)
                        } else {
                            idlist.add(id)
                        }
                        val builder = StringBuilder()
                        for (i in idlist.indices) {
                            if (builder.isNotEmpty()) {
                                builder.append(",")
                            }
                            builder.append(idlist[i])
                        }
                        videoTypeId = builder.toString()
                    })
                    if (gid != "") {
                        getVideoInfo()
                    }
                }
            }
        })
    }

    /**
     * Checks the form in a fixed order and toasts the first failure: video, title, department,
     * type, description, author, price. Then it either posts the form with the existing video id
     * or starts a new file upload.
     */
    fun upload_video(){
        if(vpath==""&& VideoId==""){
            UIToast.showMessage("请选择上传视频")
        }else{
            val video_title = binding!!.etVideoTitle.text.toString()
            if(video_title==""){
                UIToast.showMessage("请输入标题")
            }else{

                if(kid == ""){
                    UIToast.showMessage("请选择科室")
                }else{

                    if(videoTypeId == ""){
                        UIToast.showMessage("请选择视频类型")
                    }else{
                        val video_content = binding!!.personalIntroduce.text.toString()
                        // An empty description passes; only 1 to 29 characters are rejected.
                        if(video_content.length in 1..29){
                            UIToast.showMessage("视频介绍内容不能少于30个字")
                        }else{

                            if(aeid==""){
                                UIToast.showMessage("请完善作者信息")
                            }else{
                                // Price is checked only when paid and non-empty; text that is not
                                // a number becomes 0 and fails, as does "150", which is outside
                                // 1..100.
                                if(is_free == "1" && binding!!.etPrice.text.toString().isNotEmpty()){
                                    val ep_price = binding!!.etPrice.text.toString().toIntOrNull() ?: 0
                                    if(ep_price !in 1..100){
                                        UIToast.showMessage("请输入1~100区间的价格")
                                        return
                                    }
                                }

                                // These parameters are shared by both branches; ali_video_id is
                                // added last, once it is known.
                                val params = JSONObject()
                                params.put("act", Urls.editcreatoruploadedvideo)
                                params.put("uid",Utils.getUid())

                                if (gid != "") {
                                    params.put("id", gid)
                                }
                                params.put("mvtitle",binding!!.etVideoTitle.text.toString())
                                params.put("mvdescription",video_content)

                                params.put("ksid",kid)
                                params.put("ksname",binding!!.etBiao.text.toString())
                                params.put("money",binding!!.etPrice.text.toString())
                                params.put("aeid",aeid)

                                params.put("videoclass_ids",videoTypeId)

                                //已有阿里上传信息
                                if(vpath==""){
                                    params.put("ali_video_id",VideoId)
                                    OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
                                        override fun onSuccess(res: String) {
                                            val jsonObject = JSONObject(res)
                                            val jsonObject1 = jsonObject.getJSONObject("data")
                                            if (jsonObject1.getString("status") == "1") {
                                                finish()
                                            } else {
                                                UIToast.showMessage(jsonObject1.getString("errorMessage"))
                                            }
                                        }
                                    })
                                }else{//上传文件

                                    // A type "1" request asks for upload credentials for the local
                                    // file; its videoId is left empty because the server assigns
                                    // one.
                                    var uploadInfo: VideoUpload = VideoUpload()
                                    uploadInfo.type = "1"
                                    uploadInfo.cateId = 1000195821//分类id
                                    uploadInfo.templategroupid = "feb4b41b09f3bf5bfdaf5c9cdad22ced"//模板组id
                                    uploadInfo.videoTitle = video_title
                                    uploadInfo.videoName = (vpath) //视频上传本地文件路径
                                    uploadInfo.videoId = ""

                                    // On status "1" the credentials and new VideoId are saved and
                                    // params is completed into moJsonObject. Binding then creates
                                    // the service if needed, and the upload itself starts in
                                    // onServiceConnected.
                                    AliUploadUtils.getAliVideoInfo(context, uploadInfo) { any: Any? ->
                                        try {
                                            val jsonObject = JSONObject("" + any)
                                            if (jsonObject.getString("status") == "1") {
                                                val jsonObject1 = jsonObject.getJSONObject("data")

                                                UploadAuth = jsonObject1.getString("UploadAuth")
                                                UploadAddress = jsonObject1.getString("UploadAddress")
                                                VideoId = jsonObject1.getString("VideoId")
                                                params.put("ali_video_id",VideoId)
                                                moJsonObject = params

                                                val intent = Intent(this@NewUploadVideoActivity, MyUploadVideoService::class.java)
                                                bindService(intent, conn, Context.BIND_AUTO_CREATE)
                                            }else{
                                                UIToast.showMessage(jsonObject.getString("errorMessage"))
                                            }
                                        } catch (e:Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }

                            }


                        }

                    }

                }

            }

        }
    }

    //    上传相关服务
    private val conn: ServiceConnection = object : ServiceConnection {
        // Builds a type "2" upload request from the saved credentials and current form text, shows
        // the progress area, starts the upload with moJsonObject, then registers the listener and
        // stores the binder in Application.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val myBinder = service as MyUploadVideoService.MyBinder
            var uploadInfo: VideoUpload = VideoUpload()
            uploadInfo.uploadAuth = UploadAuth
            uploadInfo.uploadAddress = UploadAddress
            uploadInfo.videoId = VideoId
            uploadInfo.filePath = (vpath) //视频上传本地文件路径
            uploadInfo.cateId = 1000195821//分类id
            uploadInfo.templategroupid = "feb4b41b09f3bf5bfdaf5c9cdad22ced"//模板组id
            uploadInfo.type = "2"
            uploadInfo.videoTitle = binding!!.etVideoTitle.text.toString()

            uploadInfo.describe = binding!!.personalIntroduce.text.toString()
            videoService = myBinder.service
            binding!!.llUploadProgress.visibility = View.VISIBLE
            binding!!.scrollViewVideo.smoothScrollTo(0, 0)

            videoService!!.uploadVideo(context, uploadInfo, moJsonObject)

            //监听上传进度
            videoService!!.setOnProgressListener(object : MyUploadVideoService.ProgressListener {
                override fun Progress(uploadedSize: Long, totalSize: Long) {
                    // Percent of bytes sent: 25 MB of 100 MB gives 25.0, shown as "25%".
                    val zz = uploadedSize.toFloat() / totalSize.toFloat() * 100
                    binding!!.updateProgress.setProgress(zz.toInt())
                    runOnUiThread {
                        binding!!.tvCurrentPercent.text =
                                "" + zz.toInt() + "%"
                    }
                    // Each callback snapshots its byte counts as JSON and posts them to the
                    // handler one second later for the speed display.
                    val obj = JSONObject()
                    obj.put("uploadedsize", uploadedSize)
                    obj.put("totalsize", totalSize)
                    handler.postDelayed({
                        val msg = Message()
                        msg.what = 1
                        msg.obj = obj.toString()
                        handler.sendMessage(msg)
                    }, 1000)
                }

                // A new upload goes to the success screen; an edit just closes this screen.
                override fun UploadSucceed() {
                    //上传视频成功，跳转至上传成功界面
                    if (gid == "") {
                        BaseActivity.runActivity(context, UploadSuccessfulActivity::class.java, Bundle())
                        finish()
                    } else {
                        finish()
                    }
                }
            })
            Application.setBinder(myBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            LogUtil.e("连接失败", "----失败----")
        }
    }

    /**
     * Handles the delayed progress snapshots (what == 1) and turns them into a speed and time-left
     * line.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                try {
                    val obj = JSONObject(msg.obj.toString())
                    val uploadedsize = obj.getString("uploadedsize")
                    val uploadedsize2 = uploadedsize.toLong()
                    val totalsize = obj.getString("totalsize")
                    val totalsize2 = totalsize.toLong()
                    // Speed is the bytes added since the previous tick divided by the time since
                    // that tick. The first tick counts everything uploaded so far over one second,
                    // because before_size starts at 0.
                    val now = System.currentTimeMillis()
                    val elapsed = if (before_time == 0L) 1000L else now - before_time
                    // Example: previous tick 10,485,760 bytes, this tick 12,582,912 bytes 1000 ms
                    // later, so speed is 2,097,152 B/s; with a total of 20,971,520 the remaining
                    // 8,388,608 bytes take 4 s, shown as "2.0 MB/s预计还需4秒".
                    val speed = (uploadedsize2 - before_size) * 1000 / elapsed
                    val time_left = (totalsize2 - uploadedsize2) / speed

                    binding!!.tvUploadSpeed.setText(byteToMB(speed) + "/s" + "预计还需" + (time_left.toFloat().roundToInt()) + "秒")
                    // Saving this tick makes it the baseline for the next one.
                    before_size = uploadedsize2
                    before_time = now
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Formats a byte count with 1024-based units. 1,572,864 gives "1.5 MB" and 157,286,400 gives
     * "150 MB", with no decimal above 100. The KB test is strict, so exactly 1024 prints as "1024
     * B".
     */
    private fun byteToMB(size:Long):String {
        var fileSizeString = ""
        val kb: Long = 1024
        val mb = kb * 1024
        // kb times mb is 1024 cubed, one gigabyte.
        val gb = kb * mb
        if (size >= gb) {
            fileSizeString = String.format("%.1f GB", size.toFloat() / gb)
        } else if (size >= mb) {
            val result1 = size.toFloat() / mb
            fileSizeString = String.format(if (result1 > 100) "%.0f MB" else "%.1f MB", result1)
        } else if (size > kb) {
            val result1 = size.toFloat() / kb
            fileSizeString = String.format(if (result1 > 100) "%.0f KB" else "%.1f KB", result1)
        } else {
            fileSizeString = String.format("%d B", size)
        }
        return fileSizeString
    }
}
