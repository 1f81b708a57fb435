/*
 * Shows the current user's face baseline photo and lets them run a face verification to create
 * one. On start, a coroutine requests the baseline photo, and if that response has no usable photo
 * an older endpoint is asked instead. Either a photo is loaded into the status image or the
 * unverified state is shown. Tapping the status button checks camera and then storage permission,
 * asks the server for a certifyId using the face SDK's device info, runs the SDK verification, and
 * fetches the result, which may carry the new photo. Each network response is posted into a
 * MutableLiveData and handled by an observer registered in initData, so parsing and view updates
 * run on the main thread.
 */
package com.telvoto.cloudlibrary.activity.baseline_map

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonLoadingCallback
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants
import com.telvoto.baselibrary.dialog.PermissionDialog
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class Baseline_map2: BaseActivity() {

    /**
     * Holds the status string from the old baseline endpoint, or "2" or "1" after statusError.
     */
    private var verify_status = ""

    /**
     * Codes passed to statusError to pick its branch; the SDK callback passes STATUS_501.
     */
    private val STATUS_501 = 501
    private val STATUS_502 = 502

    private val verifyInfo = MutableLiveData<String>()//创建验证TOKEN
    private val verifyResult = MutableLiveData<String>()//验证结果
    private val verifyToken = MutableLiveData<String>()//保存验证TOKEN数据
    /**
     * IO-backed scope for the photo requests; with SupervisorJob, a failing child coroutine does
     * not cancel the others.
     */
    private val asyncScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val verifyBase = MutableLiveData<String>()//基准照

    /**
     * Raw response from the old baseline endpoint, handled by parseOldPhoto.
     */
    private val oldBase = MutableLiveData<String>()
    /**
     * Query-free form of the URL being loaded; onResourceReady saves it as the user's face photo.
     */
    private var photoUrl = ""

    // 加载图片监听
    private val photoListener = object : RequestListener<Drawable> {
        // Any load failure falls back to the unverified state. Returning true tells Glide the
        // failure is handled, so no error drawable is put on the target.
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            noVerify()
            return true
        }

        // Returning true means Glide does not set the resource on the target itself. That is why
        // the drawable is placed in status_img here before the texts switch to the verified state
        // and the button and tip are hidden.
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            findViewById<AppCompatImageView>(R.id.status_img)
                .setImageDrawable(resource)
            findViewById<AppCompatTextView>(R.id.status_text)
                .text = getString(R.string.label_medical_examination_67)
            findViewById<AppCompatTextView>(R.id.status_msg)
                .text = getString(R.string.label_medical_examination_68)
            findViewById<AppCompatTextView>(R.id.status_button).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.status_auth_tip).visibility = View.GONE
            // Persists the query-free photoUrl for the current uid, so the stored value never
            // carries the query string of the URL that was loaded.
            Utils.saveFacePhoto(Utils.getUid(),photoUrl)
            return true
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.baseline_map2;
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_medical_examination_60)
        // Configures dark status-bar text and dark navigation icons over a transparent navigation
        // bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true,0.2f)
            .navigationBarColor(R.color.color_gray_f5f6f7)
            .transparentNavigationBar()
            .navigationBarDarkIcon(true)
            .init()

        // The status button is the only caller of startVerify. noVerify makes it visible and
        // onResourceReady hides it.
        findViewById<AppCompatTextView>(R.id.status_button)
            .setOnClickListener {
                startVerify()//开始验证
            }
        // The title-bar back arrow and the hardware back key both leave through goBack, so both
        // report RESULT_OK.
        titleBar.setLeftClickListener {
            goBack()
        }
    }

    override fun initData() {
        super.initData()
        // The baseline request starts before the observers below are attached. postValue delivers
        // later on the main thread, and a LiveData observer also receives the latest value when it
        // becomes active, so no response is lost.
        asyncScope.launch {
            val basePhoto = async{
                getBasePhoto()//获取分析照
            }
            basePhoto.await()
        }
        oldBase.observe(this){
            parseOldPhoto(it)
        }
        verifyBase.observe(this){
            parseVerifyBase(it)
        }
        verifyToken.observe(this){
            parseToken(it)
        }
        verifyInfo.observe(this){
            parseVerify(it)
        }
        verifyResult.observe(this){
            parseVerifyInfo(it)
        }
        // The face SDK is installed here, before any tap can reach authentication or getMetaInfo.
        ZIMFacade.install(applicationContext)//人脸静态库的初始化

    }

    private fun startVerify(){
        // Verification proceeds only when fastClick() returns true.
        if(fastClick())
           checkPermission()
    }
    private fun checkPermission(){
        // Permissions are asked one at a time, camera first and then storage. The certifyId
        // request starts only when both are held.
        if (!AndPermission.hasPermissions(this@Baseline_map2, PermissionConstants.Group.CAMERA)){
            object : PermissionDialog(this,"相机权限","人脸识别"){
                override fun onViewClick() {
                    dismiss()
                    requestPermission(PermissionConstants.Group.CAMERA)
                }
            }.show()
        } else if (!AndPermission.hasPermissions(this@Baseline_map2, PermissionConstants.Group.STORAGE)){
            object : PermissionDialog(this,"存储权限","图片上传"){
                override fun onViewClick() {
                    dismiss()
                    requestPermission(PermissionConstants.Group.STORAGE)
                }
            }.show()
        } else {
            getCertifyId()
        }
    }

    fun requestPermission(permission: Array<String>) {
        AndPermissionHelper.getInstance().init(this).
        permission(permission).callback(object : PermissionWithOutFinishCallBack() {
            // After a grant, both groups are checked again. If the other one is still missing,
            // checkPermission shows its dialog, so granting camera leads straight to the storage
            // prompt.
            override fun onSuccess() {
                if (AndPermission.hasPermissions(this@Baseline_map2, PermissionConstants.Group.STORAGE) &&
                    AndPermission.hasPermissions(this@Baseline_map2, PermissionConstants.Group.CAMERA)) {
                    getCertifyId()
                } else {
                    checkPermission()
                }
            }
        }).apply()
    }


    /**
     * 获取基准照图片
     */
    fun getBasePhoto(){
        val url = Urls.CERTIFBASEPHOTO
        val param = JSONObject()
        param.put("userId",Utils.getUid())
        param.put("source",Utils.getSource())
        param.put("channelId", Utils.getChannelId())
        // Null bodies are dropped; any other body is posted to verifyBase, so parseVerifyBase runs
        // on the main thread.
        OkGoUtils.post(url,param.toString(),object : CommonLoadingCallback() {
           override fun onSuccess(result: String?) {
               result?.let {
                   verifyBase.postValue(result)
               }
            }
        })
    }

    /**
     * 获取创建验证
     */
    private fun getCertifyId(){
        val url = Urls.CERTIFYID
        val param = JSONObject()
        param.put("userId",Utils.getUid())
        // metaInfo carries the face SDK's device info, or an empty string when the SDK returns
        // none.
        param.put("metaInfo",getMetaInfo())
        param.put("source",Utils.getSource())
        param.put("channelId", Utils.getChannelId())
        OkGoUtils.post(url,param.toString(),object : CommonLoadingCallback() {
           override fun onSuccess(result: String?) {
               result?.let {
                   // Posted to verifyInfo, where parseVerify pulls out the certifyId and starts
                   // the SDK verification.
                   verifyInfo.postValue(result)
               }
            }
        })
    }

    private fun parseVerifyBase(result:String){
        // An empty body does nothing and leaves the views as laid out. A code other than 200, a
        // missing data object and an empty photo all fall back to the older endpoint through
        // getOldBase.
        if(result.length>0){
            val json = JSONObject(result)
            if(json.has("code") && json.getInt("code")==200){
                val data = if(json.has("data")) json.getJSONObject("data") else null
                val url = if(data!=null && data.has("photo")) data.getString("photo") else ""
                if(url.length>0){
                    //下载FaceID
                    verifySuccess(url)
                }else{
                    getOldBase()
                }
            }else{
                getOldBase()
            }
        }
    }
    private fun getOldBase(){
        // Runs getOldPhoto on the IO scope, as initData does for the first request; the result
        // comes back through oldBase.
        asyncScope.launch {
            val old = async{
               getOldPhoto()//获取旧的基准照
           }
            old.await()
        }
    }
    /**
     * 获取旧版本基准照接口
     */
    fun getOldPhoto(){
        val url = Urls.Medical_examination
        val param = JSONObject()
        param.put("act",Urls.getBaseFaceStatus)
        param.put("uid",Utils.getUid())
        OkGoUtils.post(url,param.toString(),object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                oldBase.postValue(result)
            }
        })
    }
    private fun parseOldPhoto(result: String){
        // No code check is made here. Any response with a data object updates verify_status from
        // its status field, and one without data changes nothing.
        val json = JSONObject(result)
        if(json.has("data")){
            val data = json.getJSONObject("data")
            verify_status = data.getString("status")
            if(data.has("ImageURL")){
                var url = data.getString("ImageURL")
                // An empty ImageURL shows the unverified state.
                if(url.length>0){
                    if(url.contains("?")){
                        url= url.substring(0,url.indexOf("?"))
                    }
                    // A URL that started with "?" is empty after stripping and is treated like a
                    // missing photo: the saved face photo is cleared and the unverified state shown.
                    if(url.length>0){
                        verifySuccess(url)
                    }else{
                        Utils.saveFacePhoto(Utils.getUid(),"")
                        noVerify()
                    }
                }else{
                    noVerify()
                }
            }else{
                // A data object without ImageURL clears the saved face photo for this uid before
                // the unverified state is shown. An empty ImageURL leaves the saved photo as it
                // is.
                Utils.saveFacePhoto(Utils.getUid(),"")
                noVerify()
            }
        }
    }
    /**
     * Saves the data object as the verify token only when the code is 200 and data is a JSON
     * object; any other shape is ignored.
     */
    private fun parseToken(result: String){
        if(result.length>0){
            val json = JSONObject(result)
            if(json.has("code") && json.getInt("code")==200 && json.has("data")){
                val obj = json.get("data")
                if(obj is JSONObject){
                    Utils.saveVerifyToken(obj.toString())//保存验证token
                }
            }
        }
    }

    private fun parseVerify(result: String){
        if(result.length>0){
            val json = JSONObject(result)
            // Each check must pass for the SDK to start: a non-empty body, code 200, data as an
            // object and a non-empty certifyId. A failure at any step is silent.
            if(json.has("code") && json.getInt("code")==200 && json.has("data")){
                val obj = json.get("data")
                if(obj is JSONObject){
                    val certifyId = if(obj.has("certifyId")) obj.getString("certifyId") else ""
                    if(certifyId.length>0){
                        authentication(certifyId)
                    }
                }
            }
        }
    }

    private fun parseVerifyInfo(result:String){
        if(result.length>0){
            val json = JSONObject(result)
            // A code-200 result with a photo shows it through verifySuccess, and one without a
            // photo changes nothing. Any other code shows the server's message as a long toast
            // when that message is non-empty.
            if(json.has("code") && json.getInt("code")==200){
                var url = ""
                val data = if(json.has("data")) json.getJSONObject("data") else null
                if(data!=null && data.has("photo")){
                    url = data.getString("photo")
                }
                if(url.length>0){
                    verifySuccess(url)
                }
            }else{
                val msg = if(json.has("message")) json.getString("message") else ""
                if(msg.length>0){
                    UIToast.showLongMessage(msg)
                }
            }
        }
    }

    /**
     * The image is loaded with the full URL, while photoUrl keeps only the part before "?". For
     * example, "a.jpg?sig=1" is kept as "a.jpg". photoUrl is set before the load, because a cached
     * image reaches the listener within the load call.
     */
    private fun verifySuccess(url:String){
        val imgView = findViewById<AppCompatImageView>(R.id.status_img)
        if(url.contains("?")){
            photoUrl = url.substring(0,url.indexOf("?"))
        }else{
            photoUrl = url
        }
        imgView.loadImage(url,photoListener)
    }

    /**
     * Resets all views to the unverified state, including showing the button and tip that
     * onResourceReady hides.
     */
    private fun noVerify(){
        findViewById<AppCompatImageView>(R.id.status_img)
            .setImageResource(R.mipmap.authentication_icon2)
        findViewById<AppCompatTextView>(R.id.status_text)
            .text = getString(R.string.label_medical_examination_62)
        findViewById<AppCompatTextView>(R.id.status_msg)
            .text = getString(R.string.label_medical_examination_63)
        findViewById<AppCompatTextView>(R.id.status_button)
            .text = getString(R.string.label_medical_examination_62)
        findViewById<AppCompatTextView>(R.id.status_button).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.status_auth_tip).visibility = View.VISIBLE

    }
    /**
     * 获取人脸认证设备信息
     */
    private fun getMetaInfo():String{
        val deviceInfo = ZIMFacade.getMetaInfos(applicationContext)
        // Null and empty SDK results both become an empty string.
        return if(deviceInfo!=null && deviceInfo.length>0) deviceInfo else ""
    }
    /**
     * 发起人脸认证
     * */
    private fun authentication(certifyId:String){
        val zimFacade = ZIMFacadeBuilder.create(applicationContext)
        // Any response code except 1000 goes to the STATUS_501 branch of statusError. A code of
        // 1000 leads to the server-side result request for the same certifyId.
        val zimCallback = ZIMCallback { response -> //在回调中获取认证结果
            if (response.code == 1000) {
                getVerifyResult(certifyId)
            } else {
                statusError(STATUS_501)
            }
            true
        }
        // The certifyId from the server ties this SDK session to the later getVerifyResult call.
        zimFacade.verify(certifyId, true,null, zimCallback)
    }

    /**
     * 验证结果
     */
    private fun getVerifyResult(certifyId:String){
        val url = Urls.CERTIFYRESULT
        val param = JSONObject()
        param.put("userId",Utils.getUid())
        param.put("certifyId",certifyId)
        param.put("source",Utils.getSource())
        param.put("channelId",Utils.getChannelId())
        // The result body goes through verifyResult to parseVerifyInfo.
        OkGoUtils.post(url,param.toString(),object : CommonLoadingCallback() {
           override fun onSuccess(result: String?) {
               result?.let {
                   verifyResult.postValue(result)
               }
            }
        })
    }
    /**
     * 活体认证失败状态处理
     */
    private fun statusError( status:Int, errMsg:String = ""){
        // The 501 branch toasts errMsg, or the default string when errMsg is empty. It then resets
        // to the unverified state and hides the loading dialog, which leaves the button visible
        // for another attempt.
        if (status == STATUS_501){
            verify_status = "2"
            findViewById<AppCompatTextView>(R.id.status_button).setClickable(true)

            var msg = errMsg
            if (msg.isNullOrEmpty()) {
                msg = getString(R.string.label_medical_examination_61)
            }

            UIToast.showMessage(msg)
            noVerify()
            hideLoadingDialog()
        }else if (status == STATUS_502){
            findViewById<AppCompatImageView>(R.id.status_img)
                .setImageResource(R.mipmap.authentication_icon1)
            verify_status = "1"
            findViewById<AppCompatTextView>(R.id.status_button).setClickable(true)
            noVerify()
            hideLoadingDialog()
        }
    }
    private fun goBack(){
        // RESULT_OK is set on every exit through goBack, whether or not verification took place.
        setResult(Activity.RESULT_OK)
        finish()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here, so it runs goBack instead of the default handling; other keys go
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
