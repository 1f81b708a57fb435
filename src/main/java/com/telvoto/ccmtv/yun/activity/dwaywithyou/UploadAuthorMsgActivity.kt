/*
 * A form for creating or editing an author record, with avatar, certificate and ID-card images,
 * region, hospital, department, title, certificate type and introduction. initData loads any
 * existing record into the views and the id fields. initClick wires the pickers. Image pickers run
 * through ImgComPress and then UploadFile, which stores the path the server returns. List pickers
 * call getChooseList, which fills the shared listdata and opens choose_dialog. There, the flag set
 * by the last click picks which id to store, and the list type picks which label to fill.
 * SaveAuthor validates the form, posts it, and returns the saved aid through setResult.
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.MyProgressBarDialogTools
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.AndroidBug5497Workaround
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.MyBottomPopupView
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.old.utils.GlideCircleTransform
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.PostRequest
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.io.File
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UploadAuthorMsgActivity : BaseActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_upload_author_msg
    }

    /**
     * Holds "1" or "2" and is only changed by the radio group listener, so "1" is sent on save
     * unless that listener reports the second button.
     */
    private var sex = "1" //1为男，2为女

    /**
     * Ids picked from lists or restored by initData: pid is the province (used only to query
     * cities and never sent on save), cid the city, hid the hospital, kid the department category
     * and small_kid the department.
     */
    var pid = ""
    var cid = ""
    var hid = ""
    var kid = ""
    var small_kid = ""

    //  当前选择的列表：0城市，1医院，2省份，3科室大类，4科室，6职称
    var flag = ""

    /**
     * Image values sent on save, filled from the loaded record or from the upload response's
     * imgfileurl. An empty string means no image; only imgfileurl is required by SaveAuthor.
     */
    var imgfileurl = ""
    var idpicurl = ""
    var pqcpicurl = ""

    /**
     * Stays empty unless initData finds an existing record. It is sent as aid on save, so the same
     * request serves both create and edit.
     */
    private var aid = ""

    /**
     * One list reused for every picker: each getChooseList response clears and refills it, and the
     * dialog's adapter shows this same list.
     */
    private var listdata = ArrayList<ChooseItem>()

    /**
     * Rebuilt by every choose_dialog call.
     */
    var madapter: BaseQuickAdapter<ChooseItem, BaseViewHolder>? = null

    override fun initWidget() {
        super.initWidget()
        // Helps keep the input fields visible when the soft keyboard opens.
        AndroidBug5497Workaround.assistActivity(this)
        titleBar.setTitle("添加")
        initClick()
    }

    /**
     * Asks for the author record tied to the current uid. The nested data.data object is read, and
     * all fields are filled only when it has at least one key.
     */
    override fun initData() {
        super.initData()
        val jsonObj = JSONObject()
        jsonObj.put("act", Urls.getauthorexpert)
        jsonObj.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObj.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String?) {
                val `object` = JSONObject(result)
                val data = `object`.getJSONObject("data")
                val data1 = data.getJSONObject("data")

                // An empty object leaves the form blank, aid stays empty, and the save creates a
                // new record.
                if(data1.length() > 0){
                    aid = data1.getString("aid")
                    findViewById<EditText>(R.id.et_experts_info).setText(data1.getString("title"))
                    if(data1.getString("sex")=="1"){
                        findViewById<RadioButton>(R.id.rb_man).isChecked = true
                    }else{
                        findViewById<RadioButton>(R.id.rb_women).isChecked = true
                    }

                    findViewById<TextView>(R.id.et_province).setText(data1.getString("provincename"))
                    findViewById<TextView>(R.id.tv_city).setText(data1.getString("cityname"))
                    findViewById<TextView>(R.id.tv_hospital_name).setText(data1.getString("hospitalname"))
                    findViewById<TextView>(R.id.tv_keshi_one).setText(data1.getString("keshilbname"))
                    findViewById<TextView>(R.id.tv_keshi_two).setText(data1.getString("keshiname"))
                    findViewById<TextView>(R.id.et_experts_position).setText(data1.getString("smalltitle"))

                    imgfileurl = data1.getString("picurl")
                    // An empty picurl loads nothing, so the avatar view keeps its layout default.
                    if(imgfileurl!=""){
                        val options = RequestOptions()
                            .transform(GlideCircleTransform(this@UploadAuthorMsgActivity))
                        Glide.with(this@UploadAuthorMsgActivity)
                            .load(imgfileurl)
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_author_head_img))
                    }

                    val certificate_type = data1.getString("certificate_type")
                    // The certificate block is shown only when a certificate type is stored; an
                    // empty type hides it, and pqcpicurl keeps its previous value.
                    if(certificate_type!=""){
                        findViewById<TextView>(R.id.et_job_type).setText(certificate_type)
                        findViewById<RelativeLayout>(R.id.ll_certificate).visibility = View.VISIBLE

                        pqcpicurl = data1.getString("pqcpicurl")
                        val options = RequestOptions()
                            .transform(GlideRoundTransform(this@UploadAuthorMsgActivity,4))
                        Glide.with(this@UploadAuthorMsgActivity)
                            .load(pqcpicurl)
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_certificate))
                    }else{
                        findViewById<RelativeLayout>(R.id.ll_certificate).visibility = View.GONE
                    }

                    idpicurl = data1.getString("idpicurl")
                    if(idpicurl!=""){
                        val options = RequestOptions()
                            .transform(GlideRoundTransform(this@UploadAuthorMsgActivity,4))
                        Glide.with(this@UploadAuthorMsgActivity)
                            .load(idpicurl)
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_id_card_img))
                    }

                    val content = data1.getString("content")
                    if(content!=""){
                        findViewById<EditText>(R.id.et_personal_introduce).setText(content)
                    }

                    // Restoring the ids lets dependent pickers work without reselecting; for
                    // example, the city picker needs a non-empty pid. It also lets the save send
                    // the same ids.
                    pid = data1.getString("provinceid")
                    cid = data1.getString("cityid")
                    hid = data1.getString("hospital")
                    small_kid = data1.getString("keshiid")
                    kid = data1.getString("keshilbid")
                }
            }

            // Only the base handling runs, so a failed load leaves the form empty.
            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                super.onError(response)
            }
        })
    }

    /**
     * The image pickers differ only in the tag passed to ImgComPress, which UploadFile uses to
     * decide which field and view get the result. Each list picker sets flag, which the dialog
     * later reads to store an id, and passes a list type.
     */
    fun initClick() {
        //  上传作者的头像图片
        findViewById<BaseShapeTextView>(R.id.upload_head_img).setOnClickListener {
            // Single choice, so the handler reads only result[0].
            Album.image(this) // 选择图片。
                .singleChoice() // 单选。
                .camera(true) // 是否有拍照功能。
                .columnCount(4) // 相册展示列数。
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        LogUtil.e("文件路径", result[0]?.path)
                        // The "headImg" tag routes the upload result into imgfileurl and the round
                        // avatar view.
                        ImgComPress(result[0]?.path,"headImg")
                    }
                })
                .onCancel(object : Action<String> {
                    override fun onAction(result: String) {
                    }
                })
                .start()
        }

        //  单选按钮:性别
        findViewById<RadioGroup>(R.id.radio_sex).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_man->{
                    findViewById<RadioButton>(R.id.rb_man).isChecked=true
                    sex = "1"
                }
                R.id.rb_women->{
                    findViewById<RadioButton>(R.id.rb_women).isChecked=true
                    sex = "2"
                }
            }
        }

        //  点击职称显示选择的职称列表
        findViewById<LinearLayout>(R.id.ll_job).setOnClickListener {
            // Title and certificate type store no id; the dialog only writes the chosen name into
            // their labels.
            flag = "6"
            getChooseList("6","")
        }

        //  证书类型
        findViewById<LinearLayout>(R.id.ll_job_type).setOnClickListener {
            flag = "5"
            getChooseList("5","")
        }

        //  上传证书
        findViewById<ImageView>(R.id.iv_certificate).setOnClickListener {
            Album.image(this) // 选择图片。
                .singleChoice() // 单选。
                .camera(true) // 是否有拍照功能。
                .columnCount(4) // 相册展示列数。
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        LogUtil.e("文件路径", result[0]?.path)
                        // The "certificate" tag routes the upload result into pqcpicurl.
                        ImgComPress(result[0]?.path,"certificate")
                    }
                })
                .onCancel(object : Action<String> {
                    override fun onAction(result: String) {
                    }
                })
                .start()
        }

        //  上传身份证
        findViewById<ImageView>(R.id.iv_id_card_img).setOnClickListener {
            Album.image(this) // 选择图片。
                .singleChoice() // 单选。
                .camera(true) // 是否有拍照功能。
                .columnCount(4) // 相册展示列数。
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        // The "idcard" tag routes the upload result into idpicurl.
                        ImgComPress(result[0]?.path,"idcard")
                    }
                })
                .onCancel(object : Action<String> {
                    override fun onAction(result: String) {
                    }
                })
                .start()
        }

        findViewById<LinearLayout>(R.id.ll_et_province).setOnClickListener {
            // flag and list type differ here: flag "2" makes the dialog store pid, while type "3"
            // requests the province list and fills et_province.
            flag = "2"
            getChooseList("3","")
        }

        findViewById<LinearLayout>(R.id.ll_tv_city).setOnClickListener {
            // The city list needs a province id, so the click does nothing until a province is
            // chosen or loaded.
            if(pid!=""){
                flag = "0"
                getChooseList("4",pid)
            }
        }

        findViewById<LinearLayout>(R.id.ll_hospital_name).setOnClickListener {
            // Hospitals use the same list type "4" as cities, with the city id as parent; only
            // flag tells the dialog which one was opened.
            if(cid!=""){
                flag = "1"
                getChooseList("4",cid)
            }
        }

        findViewById<LinearLayout>(R.id.ll_keshi_one).setOnClickListener {
            flag = "3"
            getChooseList("1","")
        }

        findViewById<LinearLayout>(R.id.ll_keshi_two).setOnClickListener {
            // The department list is requested with the category id, so a category must be chosen
            // first.
            if(kid!=""){
                flag = "4"
                getChooseList("2",kid)
            }
        }

        findViewById<TextView>(R.id.tv_all_clear).setOnClickListener {
            // fastClick guards against sending the save twice on rapid taps.
            if (fastClick()) {
                SaveAuthor()
            }
        }

    }

    //  选择列表
    fun getChooseList(type:String,pid:String){
        // Inside this method, pid means the parameter, not the province field, because the
        // parameter shadows the property.
        val jsonObj = JSONObject()
        jsonObj.put("act",Urls.getcolumntypelist)
        jsonObj.put("type",type)
        // Top-level lists, such as provinces, are requested without a pid key.
        if(pid!=""){
            jsonObj.put("pid",pid)
        }
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObj.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String?) {
                val `object` = JSONObject(result)
                val data2 = `object`.getJSONObject("data")
                val data = data2.getJSONArray("data")

                // Clearing here prevents items from the previous picker from mixing into the new
                // list.
                if(listdata.size>0){
                    listdata.clear()
                }

                for (i in 0 until data.length()) {
                    val obj = data.getJSONObject(i)
                    val item = ChooseItem()
                    item.id = obj.getString("id")
                    item.name = obj.getString("name")
                    listdata.add(item)
                }

                // An empty response opens no dialog, so the click appears to do nothing.
                if(listdata.size>0){
                    choose_dialog(listdata,type)
                }
            }
        })
    }

    //  图片压缩
    fun ImgComPress(img_path: String?,type: String) {
        // Luban leaves files under 200 KB uncompressed. Paths rejected by the filter are also not
        // compressed: empty ones, or ones ending in .gif in any letter case.
        Luban.with(this)
            .load(img_path)
            .ignoreBy(200)
            .filter { path -> !(TextUtils.isEmpty(path) || path.lowercase(Locale.getDefault()).endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // 压缩开始前调用，可以在方法内启动 loading UI
                }

                override fun onSuccess(file: File) {
                    // Passes the type tag through unchanged so the upload result reaches the right
                    // field.
                    UploadFile(file,type)
                    // 压缩成功后调用，返回压缩后的图片文件
                }

                override fun onError(e: Throwable) {
                    // 当压缩过程出现问题时调用
                    UIToast.showMessage("图片处理失败，请重新选择")
                }
            }).launch()
    }

    //  上传文件
    fun UploadFile(file: File,type:String){
        // Sends a multipart POST with the image under imgFiles. The data and datacheck JSON are
        // each Base64-encoded twice, and the reply is decoded twice before parsing.
        val data = JSONObject()
        val datacheck = JSONObject()

        data.put("act", Urls.imgfileupload)
        data.put("uid", Utils.getUid())
        datacheck.put("userAccount", Utils.getAccount())
        datacheck.put("password", Utils.getPassword())

        val request: PostRequest<String> = OkGo.post(Urls.CCMTVAPPNEW)
        request.params("imgFiles",file)
        request.params("data", Base64utils.getBase64(Base64utils.getBase64(data.toString())))
        request.params("datacheck", Base64utils.getBase64(Base64utils.getBase64(datacheck.toString())))
        request.execute(object : StringCallback() {
            override fun onSuccess(responseInfo: com.lzy.okgo.model.Response<String>) {
                // Decoding must mirror the double encoding of the request, or JSONObject fails and
                // the catch shows the failure toast.
                val result: String = Base64utils.getFromBase64(Base64utils.getFromBase64(responseInfo.body()))
                try {
                    val data = JSONObject(result).getJSONObject("data")
                    // The stored value is imgfileurl, which is what SaveAuthor sends, while the
                    // view loads fullpathurl; the two keys serve different uses.
                    if(type=="headImg"){
                        imgfileurl = data.getString("imgfileurl")
                        val options = RequestOptions()
                        options.transform(GlideCircleTransform(this@UploadAuthorMsgActivity))
                        Glide.with(this@UploadAuthorMsgActivity)
                            .load(data.getString("fullpathurl"))
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_author_head_img))
                    }else if(type=="certificate"){
                        pqcpicurl = data.getString("imgfileurl")

                        val options = RequestOptions()
                            .transform(GlideRoundTransform(this@UploadAuthorMsgActivity,4))
                        Glide.with(this@UploadAuthorMsgActivity)
                            .load(data.getString("fullpathurl"))
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_certificate))
                    }else if(type=="idcard"){
                        idpicurl = data.getString("imgfileurl")
                        val options = RequestOptions()
                            .transform(GlideRoundTransform(this@UploadAuthorMsgActivity,4))
                        Glide.with(this@UploadAuthorMsgActivity)
                            .load(data.getString("fullpathurl"))
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_id_card_img))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    UIToast.showMessage("图片上传失败，请重试")
                }
            }

            override fun onError(response: com.lzy.okgo.model.Response<String>) {
                super.onError(response)
                // Hides the shared progress dialog on network failure.
                MyProgressBarDialogTools.hide()
            }
        })
    }

    /**
     * Replaced on every choose_dialog call, so it always refers to the most recently opened popup.
     */
    private lateinit var bottomPopupView: MyBottomPopupView

    /**
     * type comes from getChooseList and matches the list that was requested, while flag was set by
     * the click that started it. Both must stay consistent with the values in initClick.
     */
    fun choose_dialog(listdata:ArrayList<ChooseItem>,type: String){
        bottomPopupView = object : MyBottomPopupView(this, R.layout.dialog_bottom_recyclerview) {
            override fun onCreate() {
                super.onCreate()
                val recycler = findViewById<RecyclerView>(R.id.recycler_choose_list)
                val manager = LinearLayoutManager(this@UploadAuthorMsgActivity)
                manager.orientation = LinearLayoutManager.VERTICAL
                recycler.layoutManager = manager

                // The adapter is built over the same listdata object that getChooseList refills.
                madapter = object : BaseQuickAdapter<ChooseItem, BaseViewHolder>(R.layout.item_upload_choose, listdata) {
                    override fun convert(holder: BaseViewHolder, item: ChooseItem) {
                        holder.setText(R.id.tv_name, item.name)
                    }
                }
                recycler.adapter = madapter
                // flag decides which id field receives the tapped item's id; flags "5" and "6"
                // match no branch, so those pickers store text only.
                madapter!!.setOnItemClickListener { adapter, view, position ->
                    if(flag=="0"){
                        cid = listdata[position].id
                    }else if(flag=="1"){
                        hid = listdata[position].id
                    }else if(flag=="3"){
                        kid = listdata[position].id
                    }else if(flag=="4"){
                        small_kid = listdata[position].id
                    }else if(flag=="2"){
                        pid = listdata[position].id
                    }
                    dismiss()
                    // type decides which label shows the chosen name. Type "5" also reveals the
                    // certificate block so an image can be uploaded.
                    when (type) {
                        "1" -> this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.tv_keshi_one).setText(listdata[position].name)
                        "2" -> this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.tv_keshi_two).setText(listdata[position].name)
                        "5" -> {
                            this@UploadAuthorMsgActivity.findViewById<RelativeLayout>(R.id.ll_certificate).visibility = View.VISIBLE
                            this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.et_job_type).setText(listdata[position].name)
                        }
                        "6" -> this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.et_experts_position).setText(listdata[position].name)
                        "3" -> this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.et_province).setText(listdata[position].name)
                        "4" -> {
                            // Type "4" serves both cities and hospitals. For example, tapping the
                            // hospital row sets flag "1" and requests type "4" with cid, so this
                            // branch writes tv_hospital_name and hid was stored above.
                            if(flag=="0"){
                                this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.tv_city).setText(listdata[position].name)
                            }else{
                                this@UploadAuthorMsgActivity.findViewById<TextView>(R.id.tv_hospital_name).setText(listdata[position].name)
                            }
                        }
                    }
                }
            }
        }
        // Drag-to-dismiss is off, so the popup closes through an item tap or the library's other
        // dismiss paths.
        XPopup.Builder(this).enableDrag(false).hasShadowBg(true).asCustom(bottomPopupView).show()
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops. Province,
     * city, certificate type, certificate image and ID-card image are not required.
     */
    fun SaveAuthor(){
        if(imgfileurl==""){
            UIToast.showMessage("请上传作者的头像")
            return
        }
        val et_experts_info = findViewById<EditText>(R.id.et_experts_info).text.toString()
        if(et_experts_info==""){
            UIToast.showMessage("请输入作者的姓名")
            return
        }
        val tv_hospital_name = findViewById<TextView>(R.id.tv_hospital_name).text.toString()
        if(tv_hospital_name==""){
            UIToast.showMessage("请选择作者所在的医院")
            return
        }
        val tv_keshi_two = findViewById<TextView>(R.id.tv_keshi_two).text.toString()
        if(tv_keshi_two==""){
            UIToast.showMessage("请选择作者所在的科室")
            return
        }
        val et_experts_position = findViewById<TextView>(R.id.et_experts_position).text.toString()
        if(et_experts_position==""){
            UIToast.showMessage("请选择作者的职称")
            return
        }
        val et_personal_introduce = findViewById<EditText>(R.id.et_personal_introduce).text.toString()
        // An empty introduction and a short one get different messages. For example, 0 characters
        // fails here, 9 fails below, and 10 passes. Spaces count, because the text is not trimmed.
        if(et_personal_introduce.length==0){
            UIToast.showMessage("请输入个人介绍内容（不少于10个字）")
            return
        }
        if(et_personal_introduce.length in 1..9){
            UIToast.showMessage("个人介绍内容不能少于10个字")
            return
        }

        val jsonObj = JSONObject()
        jsonObj.put("act", Urls.editorialauthorexpert)
        jsonObj.put("aid", aid)
        jsonObj.put("title",et_experts_info)
        jsonObj.put("uid",Utils.getUid())
        jsonObj.put("username",Utils.getAccount())
        jsonObj.put("picurl",imgfileurl)

        // These ids come from the pickers or from initData; the province id is not sent, only
        // cityid.
        jsonObj.put("keshi",small_kid)
        jsonObj.put("keshilb",kid)
        jsonObj.put("hospital",hid)
        jsonObj.put("cityid",cid)

        jsonObj.put("content",findViewById<EditText>(R.id.et_personal_introduce).text.toString())
        jsonObj.put("idpicurl",idpicurl)
        jsonObj.put("pqcpicurl",pqcpicurl)
        jsonObj.put("sex",sex)
        jsonObj.put("smalltitle",et_experts_position)
        // Taken from the label text, so it is an empty string when no certificate type was chosen
        // or loaded.
        jsonObj.put("certificate_type",findViewById<TextView>(R.id.et_job_type).text.toString())

        // The loading variant of the callback is used for this request.
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String?) {
                val `object` = JSONObject(result)
                val json = `object`.getJSONObject("data")

                // Only status "1" shows the server message, returns "success" and the saved aid as
                // "aeid" to the caller, and closes the screen. Any other status does nothing here,
                // and the form stays open.
                if(json.getString("status")=="1"){
                    UIToast.showMessage(json.getString("errorMessage"))

                    val data = json.getJSONObject("data")

                    val intent = Intent()
                    intent.putExtra("data", "success")
                    intent.putExtra("aeid", data.getString("aid"))
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            // Only the base handling runs on failure, and the screen stays open.
            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                super.onError(response)
            }
        })

    }

}
