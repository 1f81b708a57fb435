/*
 * Lets the user view and edit an author profile (name, avatar, sex, work type, hospital,
 * department, job title, phone and introduction) and save it to the server. initArgs stores the
 * launch "type" in putType, which initWidget, initData and Add_author all read to choose the
 * title, the skip link and an extra "type" request field. initData fills the form from the server.
 * The pickers then change the shared fields hid, kid, sex and imgfileurl: hospital and department
 * come back through onActivityResult, the work type and job title from server lists shown in a
 * bottom popup, and the avatar through Album, Luban and UploadFile. Add_author checks the form,
 * posts it, and then either returns a result and shows the reward dialog or finishes.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.baselibrary.widget.dialog.MyBottomPopupView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.dwaywithyou.ChooseItem
import com.telvoto.ccmtv.yun.activity.integral_mall.IntegralMallActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.databinding.ActivityOneUploadAddAuthorBinding
import com.telvoto.ccmtv.yun.old.utils.GlideCircleTransform
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.io.File
import java.util.ArrayList
import java.util.regex.PatternSyntaxException

import org.json.JSONException
import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 一站式上传，添加作者
 */
class OneUploadAddAuthorActivity : BindingBaseActivity() {

    /**
     * Set only in initBindingLayout. Because it is lateinit, any view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bind_layout: ActivityOneUploadAddAuthorBinding
    override fun initBindingLayout() {
        super.initBindingLayout()
        // DataBindingUtil.setContentView inflates the layout, sets it as the content view and
        // returns the generated binding in one call.
        bind_layout= DataBindingUtil.setContentView(this,R.layout.activity_one_upload_add_author)
    }

    /**
     * Holds this activity. The intents in initClick and the colours in TimeCount use it.
     */
    private lateinit var context: Context
    override fun initWidget() {
        super.initWidget()
        context=this@OneUploadAddAuthorActivity

        hideTitleBar()

        initClick()
        // putType "1" shows the "作者资料" title with no skip link. "register" shows "完善资料" with the
        // skip link visible. Any other value, including "" or "null", shows "完善资料" without the
        // skip link. For example, a launch with type "register" lets the user tap jumpPass and
        // finish without saving anything.
        if(putType=="1"){
            bind_layout.tvTitle.text="作者资料"
            bind_layout.jumpPass.visibility= View.GONE
        }else if(putType=="register"){
            bind_layout.tvTitle.text="完善资料"
            bind_layout.jumpPass.visibility= View.VISIBLE
        }else{
            bind_layout.tvTitle.text="完善资料"
            bind_layout.jumpPass.visibility= View.GONE
        }

        bind_layout.jumpPass.setOnClickListener {
            finish()
        }
        // Looked up through findViewById rather than the binding. It shows the logged-in account
        // name from Utils.
        val tv_username=findViewById<TextView>(R.id.tv_username)
        tv_username.text=Utils.getAccount()
    }


    override fun initArgs(bundle: Bundle?): Boolean {
        // bundle!! throws when the activity gets no arguments. A missing "type" key gives null,
        // which toString turns into the text "null", so the default branch in initWidget applies.
        putType=bundle!!.getString("type").toString()
        return super.initArgs(bundle)

    }

    /**
     * Empty until initArgs sets it. Only the values "1" and "register" change behaviour.
     */
    private var putType:String=""
    /**
     * Holds the phone number the server returned. afterTextChanged compares the typed number with
     * it to decide whether the verification-code row is needed.
     */
    private var mobphone=""
    override fun initData() {
        super.initData()

        val params = JSONObject()
        params.put("act", Urls.getusercreatorexpert)
        params.put("uid", Utils.getUid())
        // The "type" field is sent only in the author-profile mode, so the other modes ask the
        // server for the default record.
        if(putType=="1"){
            params.put("type", putType)
        }


        // The callback has no try block, so JSONObject and getJSONObject throw JSONException on a
        // malformed reply or one without "data".
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object: CommonStringLoadingCallback(){
            override fun onSuccess(result: String?) {
                LogUtil.e("查询作者资料",result)
                val jsonObject=JSONObject(result)
                val data=jsonObject.getJSONObject("data")


                // status is compared as the string "1". The inner "data" object is read only on
                // success; otherwise the server's errorMessage is shown.
                if(data.getString("status")=="1"){
                    val data1=data.getJSONObject("data")

                    // The stored icon path goes into imgfileurl, so an existing profile passes
                    // Add_author's avatar check without a new upload.
                    imgfileurl=data1.getString("icon")
                    bind_layout.etAuthorName.setText(data1.getString("truename"))
                    // An empty icon shows the add placeholder. Any other value is loaded with
                    // Glide, cropped to a circle by GlideCircleTransform.
                    if(data1.getString("icon")!=""){
                        bind_layout.authorHeadImg.visibility=View.VISIBLE
                        bind_layout.addHeadImg.visibility=View.GONE
                        val options =  RequestOptions()
                        options.transform(GlideCircleTransform(this@OneUploadAddAuthorActivity))
                        Glide.with(this@OneUploadAddAuthorActivity).load(data1.getString("icon")).apply(options).into(bind_layout.authorHeadImg)
                    }else{
                        bind_layout.authorHeadImg.visibility=View.GONE
                        bind_layout.addHeadImg.visibility=View.VISIBLE
                    }

                    // Any sex other than "1" checks the women button. The sex field itself changes
                    // only through the radioSexAuthor change listener set in initClick.
                    if(data1.getString("sex")=="1"){
                        bind_layout.rbManAuthor.isChecked=true
                    }else{
                        bind_layout.rbWomenAuthor.isChecked=true
                    }
                    val jobStr=data1.getString("hyleibie")

                    // An empty work type leaves the "请选择…" prompt in tvType. Add_author rejects
                    // that text because it starts with "请选择".
                    if(jobStr==""){
                        bind_layout.tvType.text="请选择作者的工作类型"
                    }else{
                        bind_layout.tvType.text=jobStr
                    }

                    // The hospital, department and job-title row is shown only for "医务工作者", the
                    // same rule choose_dialog and Add_author apply.
                    if(jobStr=="医务工作者"){
                        bind_layout.llKeHosJob.visibility=View.VISIBLE
                    }else{
                        bind_layout.llKeHosJob.visibility=View.GONE
                    }

                    bind_layout.tvHospital.text=data1.getString("hospitalname")
                    bind_layout.tvKeshi.text=data1.getString("keshi")
                    bind_layout.tvJob.text=data1.getString("my_694")
                    mobphone=data1.getString("mobphone")

                    // getString returns the text "null" for a JSON null, so both "" and "null"
                    // mean no phone is stored and the code row is shown. Otherwise the number is
                    // prefilled. Because it then equals mobphone, afterTextChanged keeps the row
                    // hidden.
                    if(mobphone==""||mobphone=="null"){
                        bind_layout.llGetCode.visibility=View.VISIBLE
                    }else{
                        bind_layout.llGetCode.visibility=View.GONE
                        bind_layout.etPhoneNum.setText(mobphone)
                    }
                    bind_layout.personalIntroduce.setText(data1.getString("introduce"))
                    // Restoring hid and kid from the server lets an unchanged medical profile pass
                    // Add_author's hospital and department checks without reopening the pickers.
                    hid=data1.getString("hospital")
                    kid=data1.getString("kid")

                }else{
                    UIToast.showMessage(data.getString("errorMessage"))
                }


            }
        })

    }



    /**
     * Recreated each time a choose_dialog popup is built, and bound to the list passed in.
     */
    lateinit var madapter: BaseQuickAdapter<ChooseItem, BaseViewHolder>
    /**
     * Hold the ids of the last work type and job title picked. Add_author sends the displayed text
     * of tvType and tvJob, not these ids.
     */
    var type_id=""
    var job_id=""
    /**
     * Shows a bottom-sheet list of listdata. type decides which form field a tap fills: "8" is the
     * work type and "6" is the job title.
     */
    fun choose_dialog(listdata: ArrayList<ChooseItem>,type:String) {
        bottomPopupView=object :
            MyBottomPopupView(this, R.layout.dialog_bottom_recyclerview) {
            override fun onCreate() {
                super.onCreate()
                // This findViewById runs inside the popup, so it resolves views from
                // dialog_bottom_recyclerview.
                val recycler_choose_list=findViewById<RecyclerView>(R.id.recycler_choose_list)
                val mLinearLayoutManager =
                    LinearLayoutManager(this@OneUploadAddAuthorActivity)
                mLinearLayoutManager.orientation =
                    LinearLayoutManager.VERTICAL
                recycler_choose_list.layoutManager = mLinearLayoutManager
                madapter =
                    object : BaseQuickAdapter<ChooseItem, BaseViewHolder>(
                        R.layout.item_upload_choose,
                        listdata
                    ) {
                        override fun convert(
                            helper: BaseViewHolder,
                            item: ChooseItem
                        ) {
                            helper.setText(R.id.tv_name, item.name)
                        }
                    }
                recycler_choose_list.adapter = madapter

                // With type "8" the tap sets tvType and type_id, and shows llKeHosJob only when
                // the name is "医务工作者". With "6" it sets tvJob and job_id. Any other type only
                // closes the popup.
                madapter.setOnItemClickListener { _, _, position ->
                        if(type=="8"){
                            // listdata here is the activity's own listdata field, passed in by
                            // getChooseList. The next getChooseList call clears and refills the
                            // same list.
                            bind_layout.tvType.text=listdata.get(position).name
                            type_id=listdata.get(position).id
                            if(listdata.get(position).name=="医务工作者"){
                                bind_layout.llKeHosJob.visibility=View.VISIBLE
                            }else{
                                bind_layout.llKeHosJob.visibility=View.GONE
                            }
                        }else{
                            if(type=="6"){
                                bind_layout.tvJob.text=listdata.get(position).name
                                job_id=listdata.get(position).id
                            }
                        }
                        dismiss()
                    }

            }
        }
        // Dragging is turned off, so the sheet closes only after an item tap or through the
        // popup's default dismissal; hasShadowBg dims the screen behind it.
        XPopup.Builder(this)
            .enableDrag(false) //拖拽隐藏
            .hasShadowBg(true)
            .asCustom(
                bottomPopupView
            )
            .show()
    }

    /**
     * Replaced by a new popup on every choose_dialog call.
     */
    private lateinit var bottomPopupView:MyBottomPopupView
    fun initClick(){


        bind_layout.ivBack.setOnClickListener {
            finish() 
        }

        bind_layout.llTvKeshi.setOnClickListener { 
            // Request code 1 is the department picker and 2 is the hospital picker;
            // onActivityResult matches these codes.
            startActivityForResult(Intent(context, UploadChooseKeshiActivity::class.java),1)
        }
        bind_layout.llTvCity.setOnClickListener {
            startActivityForResult(Intent(context, ChooseHospitalActivity::class.java),2)
        }

        // Every tap fetches the list from the server again before the popup opens, so the choices
        // are never cached between taps.
        bind_layout.llTvType.setOnClickListener { 
            getChooseList("8")
        }
        bind_layout.llTvJob.setOnClickListener { 
            getChooseList("6")
        }

        bind_layout.addHeadImg.setOnClickListener {
            // singleChoice means the result list holds one file, so index 0 is the picked image.
            // The camera option lets the user take a new photo.
            Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        LogUtil.e("文件路径",result.get(0)?.path)
                        ImgComPress(result.get(0)?.path,"headImg")
                    }
                })
                .onCancel(object : Action<String> {
                    override fun onAction(result: String) {

                    }
                })
                .start()
        }
        bind_layout.authorHeadImg.setOnClickListener { 
            // The avatar view opens the same picker as the placeholder, so an existing avatar can
            // be replaced.
            Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        LogUtil.e("文件路径",result.get(0)?.path)
                        ImgComPress(result.get(0)?.path,"headImg")
                    }
                })
                .onCancel(object : Action<String> {
                    override fun onAction(result: String) {

                    }
                })
                .start()
        }



        bind_layout.tvSendMessage.setOnClickListener {
            // fastClick gates repeated taps, so a double tap cannot send two SMS requests.
            if(BaseActivity.fastClick()){
                send_verification_code_onclick()
            }
        }

        bind_layout.tvAllSave.setOnClickListener {
            if(BaseActivity.fastClick()){
                // The privacy-policy checkbox must be ticked before Add_author runs. Otherwise
                // only a toast is shown.
                if(bind_layout.tvCheck.isChecked){
                    Add_author()
                }else{
                    UIToast.showMessage("请确认同意隐私政策")
                }

            }
        }


        bind_layout.tvXieyiAuthor.setOnClickListener { 
            if(BaseActivity.fastClick()){
                //隐私政策
                runActivity(mContext,ActivityWebActivity::class.java,Bundle().apply {
                    this.putString("title",getString(R.string.label_setting_20))

                    this.putString("url",Urls.privacy)
                })
            }
        }

        // Maps the checked button id to a sex code, "1" for man and "2" for woman. Any other id
        // leaves sex unchanged.
        bind_layout.radioSexAuthor.setOnCheckedChangeListener { radioGroup, i ->
            when(i){
                //选择男
                R.id.rb_man_author->{
                    bind_layout.rbManAuthor.isChecked=true
                    sex="1"
                }
                //选择女
                R.id.rb_women_author->{
                    bind_layout.rbWomenAuthor.isChecked=true
                    sex="2"
                }
            }

        }

        bind_layout.etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The row is re-evaluated only for text of 11 or more characters. Shorter edits leave
            // its visibility as it was. For example, with a stored "13800000000", typing a
            // different 11-digit number shows the code row, and typing the stored number back
            // hides it.
            override fun afterTextChanged(p0: Editable?) {


                val mobstr=p0.toString()
                if(mobstr!=""&&mobstr.length>10){
                    if(mobphone==mobstr){
                        bind_layout.llGetCode.visibility=View.GONE
                    }else{
                        bind_layout.llGetCode.visibility=View.VISIBLE
                    }
                }

            }

        })


    }

    /**
     * Defaults to "1". It changes only through the radioSexAuthor listener.
     */
    private var sex="1"
    /**
     * Checks run in a fixed order: name, uploaded avatar, work type, then, for "医务工作者" only,
     * hospital, department and job title, then phone, then the code if its row is visible. The
     * first failure shows a toast and returns before any request is built.
     */
    fun Add_author(){
        //作者姓名
        val author_name=bind_layout.etAuthorName.text.toString()
        if(author_name.isEmpty()){
            UIToast.showMessage("请输入作者的姓名")
            return
        }else{
            if(imgfileurl.isEmpty()){
                UIToast.showMessage("请上传作者头像")
                return
            }else{
                //作者工作类型
                val author_type=bind_layout.tvType.text.toString()
                // tvType holds the prompt text when nothing was chosen. The startsWith check
                // therefore treats the prompt as empty.
                if(author_type.isEmpty()||author_type.startsWith("请选择")){
                    UIToast.showMessage("请选择作者的工作类型")
                    return
                }else{
                    if(author_type=="医务工作者"){
                        if(hid==""){
                            UIToast.showMessage("请选择所属医院")
                            return
                        }
                        if(kid==""){
                            UIToast.showMessage("请选择所属科室")
                            return
                        }

                        // tvJob is filled by choose_dialog with type "6" or by initData. Empty
                        // text means no job title.
                        val select_job=bind_layout.tvJob.text.toString()
                        if(select_job.isEmpty()){
                            UIToast.showMessage("请选择职称")
                            return
                        }
                    }

                    //手机号
                    val tel=bind_layout.etPhoneNum.text.toString()
                    if(tel.isEmpty()){
                        UIToast.showMessage("请输入手机号码")
                        return
                    }else{

                        // The code is required only while llGetCode is visible, that is, when no
                        // phone was stored or the typed number differs from the stored one.
                        if(bind_layout.llGetCode.visibility==View.VISIBLE){
                            val code=bind_layout.etCodeAuthor.text.toString()
                            if(code.isEmpty()){
                                UIToast.showMessage("请输入验证码")
                                return
                            }
                        }

                        val params = JSONObject()
                        params.put("act", Urls.editorialusercreatorexpert)
                        params.put("uid", Utils.getUid())
                        params.put("username", Utils.getAccount())

                        params.put("truename", author_name)
                        params.put("icon", imgfileurl)
                        params.put("sex", sex)
                        params.put("hyleibie", author_type)//工作类型

                        params.put("mobphone", tel)

                        if(bind_layout.llGetCode.visibility==View.VISIBLE){
                            params.put("code", bind_layout.etCodeAuthor.text.toString())
                        }

                        // "type" is sent only when putType is "1", and "aid" only when it is not
                        // empty, as in the initData query.
                        if(putType=="1"){
                            params.put("type", putType)
                        }
                        if(aid!=""){
                            params.put("aid", aid)
                        }

                        // Non-medical work types send empty hospital, kid and my_694 values rather
                        // than leaving the fields out of the request.
                        if(author_type=="医务工作者"){
                            params.put("hospital", hid)//医院
                            params.put("kid",    kid)//科室
                            params.put("my_694", bind_layout.tvJob.text.toString())//职称
                        }else{
                            params.put("hospital",    "")//医院
                            params.put("kid",    "")//科室
                            params.put("my_694", "")//职称
                        }

                        params.put("introduce", bind_layout.personalIntroduce.text.toString())//个人简介


                        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object: CommonStringLoadingCallback(){
                            override fun onSuccess(result: String?) {
                                LogUtil.e("上传作者信息",result)
                                val jsonObject=JSONObject(result)
                                val data=jsonObject.getJSONObject("data")
                                // On status "1" the server message is shown as a toast, even on
                                // success.
                                if(data.getString("status")=="1"){

                                    UIToast.showMessage(data.getString("errorMessage"))
                                    val data_value=data.getJSONObject("data")
                                    // -1 is Activity.RESULT_OK. The caller receives "data"="1" and
                                    // the new "aeid" only when the reply contains "aid". Otherwise
                                    // no result is set.
                                    if(data_value.has("aid")){
                                        var aeid=data_value.getString("aid")
                                        val intent= Intent()
                                        intent.putExtra("data","1")
                                        intent.putExtra("aeid",aeid)
                                        setResult(-1,intent);
                                    }


                                    // When inshow is "1" the reward dialog is shown and the
                                    // activity stays open until the dialog's action button
                                    // finishes it. Any other value finishes the activity at once.
                                    if(data_value.getString("inshow")=="1"){
                                        receive_dialog(data_value.getString("rnshow"))
                                    }else{
                                        finish()
                                    }
                                }else{
                                    UIToast.showMessage(data.getString("errorMessage"))
                                }


                            }
                        })
                    }
                }
            }
        }

    }

    private var kid=""
    private var hid=""

    /**
     * 获取选择列表并弹出选择框
     */
    fun getChooseList(type:String){
        val params = JSONObject()
        params.put("act", Urls.getcolumntypelist)
        if(Utils.getUid().length>0){
            params.put("uid", Utils.getUid())
        }
        params.put("type", type)

        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object: CommonStringCallback(){
            override fun onSuccess(result: String?) {
                val jsonObject=JSONObject(result)
                val data=jsonObject.getJSONObject("data")
                val iterator=data.getJSONArray("data")

                // The shared list is cleared before it is refilled, so entries from the previous
                // type do not remain in the next popup.
                if(listdata.size>0){
                    listdata.clear()
                }

                for(i in 0 until iterator.length()){
                    val jsonObject1=iterator.getJSONObject(i)
                    val eventitem = ChooseItem()
                    eventitem.id=jsonObject1.getString("id")
                    eventitem.name=jsonObject1.getString("name")
                    listdata.add(eventitem)
                }

                choose_dialog(listdata,type)

            }
        })
    }
    /**
     * Shared between getChooseList and the adapter built in choose_dialog.
     */
    private val listdata = ArrayList<ChooseItem>()


    /**
     * 倒计时
     */
    private val time: TimeCount = TimeCount(60000, 1000)
    override fun onDestroy() {
        // Cancelling stops ticks from updating the views after the activity is destroyed.
        time.cancel()
        super.onDestroy()
    }
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Each tick keeps the send label unclickable, so no new code can be requested during the
         * countdown. onFinish restores the label and its colour.
         */
        override fun onTick(millisUntilFinished: Long) {
            bind_layout.tvSendMessage.setClickable(false)
            bind_layout.tvSendMessage.setText((millisUntilFinished / 1000).toString() + "秒")
            bind_layout.tvSendMessage.setTextColor(ContextCompat.getColor(context, R.color.color_gray_66))
        }

        //计时完毕时触发
        override fun onFinish() {
            bind_layout.tvSendMessage.setText("发送验证信息")
            bind_layout.tvSendMessage.setClickable(true)
            bind_layout.tvSendMessage.setTextColor(ContextCompat.getColor(context, R.color.color_bule_3897f9))
        }
    }
    /***发送验证码  */
    fun send_verification_code_onclick() {
        if (isChinaPhoneLegal(bind_layout.etPhoneNum.text.toString())) {
            val url = Urls.CCMTVAPPTP
            val params = JSONObject()
            params.put("act", Urls.app_sendsms)
            params.put("mobphone", bind_layout.etPhoneNum.text.toString())
            OkGoUtils.post(url, params.toString(), object: CommonStringLoadingCallback(){
                override fun onSuccess(result: String) {
                    try {
                        val result_data = JSONObject(result)
                        val result_great = result_data.getJSONObject("data")
                        // status is read with getInt here, while other replies compare strings.
                        // org.json accepts both the number 1 and the string "1".
                        if (result_great.getInt("status") == 1) {
                            time.start()
                        } else {
                            UIToast.showMessage(result_great.getString("errorMessage"))
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

            })
        } else {
            UIToast.showMessage("请输入正确的手机号码")
        }
    }

    companion object {
        var YES = "yes"
        @JvmField
        var NO = "no"

        @Throws(PatternSyntaxException::class)
        fun isChinaPhoneLegal(str: String): Boolean {
            return str.length == 11
        }
    }


    /**
     * Luban skips compression for files of 200 KB or less. The filter also leaves empty and .gif
     * paths uncompressed; those files reach onSuccess unchanged. Either way, onSuccess passes the
     * file to UploadFile. type is not read.
     */
    fun ImgComPress(img_path:String?,type:String){
        Luban.with(this)
            .load(img_path)
            .ignoreBy(200) //200kb以内不压缩
            .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase()
                .endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener{
                override fun onSuccess(file: File?) {
                    UploadFile(file)
                }

                override fun onStart() {

                }

                // A failed compression only shows a toast. The previous avatar and imgfileurl stay
                // as they were.
                override fun onError(e: Throwable?) {
                    UIToast.showMessage("图片压缩失败，请重新选择")
                }

            }).launch()

    }

    /**
     * 上传图片
     */
    private var imgfileurl=""
    /**
     * Posts the file as "imgFiles" to CCMTVAPPNEW, together with "data" (the act and uid) and
     * "datacheck" (the account and password from Utils). Both are JSON strings Base64-encoded
     * twice. The reply is Base64-decoded twice before it is parsed.
     */
    fun UploadFile(file:File?){

        val params = JSONObject()
        val DataCheckParams = JSONObject()

        params.put("act", Urls.imgfileupload)
        params.put("uid", Utils.getUid())
        DataCheckParams.put("userAccount", Utils.getAccount())
        DataCheckParams.put("password", Utils.getPassword())

        val post_url=Urls.CCMTVAPPNEW
        OkGo.post<String>(post_url)
            .params("imgFiles",file)
            .params("data",Base64utils.getBase64(Base64utils.getBase64(params.toString())))
            .params("datacheck",Base64utils.getBase64(Base64utils.getBase64(DataCheckParams.toString())))
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    // The upload can finish after the user has left the screen, so no views are
                    // touched once the activity is finishing or destroyed.
                    if(isFinishing||isDestroyed){
                        return
                    }
                    val result_Str=response.body()
                    val data=Base64utils.getFromBase64(Base64utils.getFromBase64(result_Str))

                    try {
                        val jsonObject=JSONObject(data)
                        // On status "1" the placeholder is swapped for the avatar, imgfileurl is
                        // updated and the circle-cropped image is loaded.
                        if(jsonObject.getString("status")=="1"){
                            bind_layout.addHeadImg.visibility=View.GONE
                            bind_layout.authorHeadImg.visibility=View.VISIBLE
                            val data=jsonObject.getJSONObject("data")
                            imgfileurl=data.getString("imgfileurl")
                            val options =  RequestOptions()
                            options.transform(GlideCircleTransform(this@OneUploadAddAuthorActivity))
                            Glide.with(this@OneUploadAddAuthorActivity).load(data.getString("fullpathurl")).apply(options).into(bind_layout.authorHeadImg)
                        }else{
                            // Calling onError with the same reply reuses its decode-and-toast path
                            // to show the server's errorMessage. The placeholder is then shown
                            // again.
                            onError(response)
                            bind_layout.addHeadImg.visibility=View.VISIBLE
                            bind_layout.authorHeadImg.visibility=View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }



                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // A null body returns here, before any decoding. Otherwise the body is decoded
                    // twice and its errorMessage is shown; a JSONException is only printed.
                    val result_Str=response.body() ?: return
                    try {
                        val data=Base64utils.getFromBase64(Base64utils.getFromBase64(result_Str))

                        val jsonObject=JSONObject(data)
                        UIToast.showMessage(jsonObject.getString("errorMessage"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })

    }


    /**
     * Starts empty. Add_author sends it only when it is not empty.
     */
    private var aid=""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK replies are used. Code 1 fills the department name and kid, and code 2
        // fills the hospital name and hid. data!! throws if the picker returns no intent, and a
        // missing id extra becomes the text "null".
        if (resultCode == RESULT_OK) { // 判断是否有值回传
            if (requestCode == 1) { // 选择科室返回
                bind_layout.tvKeshi.text=data!!.getStringExtra("kname")
                kid= data!!.getStringExtra("kid").toString()
            }else if(requestCode == 2){
                bind_layout.tvHospital.text=data!!.getStringExtra("hname")
                hid= data!!.getStringExtra("hid").toString()
            }
        }
    }

    /**
     * Shows the reward dialog after a save. rnshow "0" offers real-name verification, and any
     * other value offers the points mall. Tapping the label opens that screen if fastClick allows
     * it, then dismisses the dialog and finishes this activity in either case. The close icon only
     * dismisses the dialog, so the activity stays open.
     */
    fun receive_dialog(rnshow:String) {
        m_dialog = object : BaseCenterPopupView(
            this,
            R.layout.dialog_receive_integral
        ) {
            //绑定布局
            override fun initPopupContent() {
                super.initPopupContent()

                //获取dialog布局控件
                val tv_receive_integral=findViewById<TextView>(R.id.tv_receive_integral)
                val iv_dialog_cancle=findViewById<ImageView>(R.id.iv_dialog_cancle)

                if(rnshow=="0"){
                    tv_receive_integral.text="实名认证再领20积分"
                }else{
                    tv_receive_integral.text="花积分"
                }


                tv_receive_integral.setOnClickListener {
                    if(BaseActivity.fastClick()){
                        if(rnshow=="0"){
                            //实名认证
                            BaseActivity.runActivity(getContext(),RealnameAuthenticationActivity::class.java)
                        }else{
                            //花积分
                            BaseActivity.runActivity(getContext(), IntegralMallActivity::class.java)
                        }

                    }
                    dismiss()
                    finish()
                }

                iv_dialog_cancle.setOnClickListener {
                    dismiss()
                }




            }
        }
        // Outside taps and the back key are both disabled, so the dialog closes only through its
        // two buttons. maxWidth caps its width at 1000 pixels.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .maxWidth(1000)
            .asCustom(m_dialog)
            .show()
    }
    /**
     * Replaced with a new dialog each time receive_dialog runs.
     */
    private lateinit var m_dialog: BaseCenterPopupView


}
