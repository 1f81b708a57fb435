/*
 * Collects two photos for real-name verification, a certificate page and the front of an ID card,
 * and then submits them. Tapping either image view opens a single-choice picker that also allows
 * the camera. The chosen file is compressed with Luban and uploaded through OkGo to cloud storage.
 * The returned point_path goes into pqcpicurl or idpicurl, and the returned oss_url is shown in
 * the tapped view. The submit button needs the privacy checkbox to be checked, and
 * go_certification sends both stored paths. Both uploads must therefore finish before a submission
 * can pass its checks.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.databinding.ActivityRealNameBinding
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import org.json.JSONException
import org.json.JSONObject
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class RealnameAuthenticationActivity : BindingBaseActivity(){
    private var context: Context? = null
    /**
     * Server point_path of the uploaded ID card photo. It stays empty until an upload succeeds,
     * and go_certification reads an empty value as "not uploaded yet".
     */
    var idpicurl = ""
    /**
     * Server point_path of the certificate photo. Like idpicurl, an empty value blocks submission.
     */
    var pqcpicurl = ""
    lateinit var binding: ActivityRealNameBinding
    override fun initBindingLayout() {
        super.initBindingLayout()
        // binding is lateinit and initClick dereferences it. It must be assigned before initWidget
        // runs, or the first access throws UninitializedPropertyAccessException.
        binding= DataBindingUtil.setContentView(this, R.layout.activity_real_name)
    }
    override fun initWidget() {
        super.initWidget()
        context = this
        hideTitleBar()
        initClick()
    }
    fun initClick() {
        binding.ivBack.setOnClickListener{
            finish()
        }
        // fastClick() filters repeated taps. Submission goes ahead only when the tvCheck box is
        // checked; otherwise only a toast is shown.
        binding.tvAllClear.setOnClickListener {
            if(fastClick()){
                if(binding.tvCheck.isChecked){
                    go_certification()
                }else{
                    UIToast.showMessage("请确认同意隐私政策")
                }
            }
        }
        binding.tvXieyiRealname.setOnClickListener{
            if(fastClick()){
                val b =  Bundle()
                b.putString("title", getString(R.string.label_setting_20))
                b.putString("url", Urls.privacy)
                runActivity(mContext, ActivityWebActivity::class.java,b)
            }
        }
        // The "certificate" tag passed to ImgComPress later selects pqcpicurl and ivZige as the
        // targets of the upload result.
        binding.ivZige.setOnClickListener{
            Album.image(this) // Image selection.
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .onResult(object : Action<ArrayList<AlbumFile?>> {
                        override fun onAction(result: ArrayList<AlbumFile?>) {
                            LogUtil.e("文件路径",result!![0]?.path)
                            // The picker runs with singleChoice(), so only index 0 is read. A null
                            // path is passed on to Luban unchanged.
                            ImgComPress(result!![0]?.path, "certificate")
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(result: String) {}
                    }).start()
        }
        binding.ivIdCard.setOnClickListener {
            Album.image(this) // Image selection.
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .onResult(object : Action<ArrayList<AlbumFile?>> {
                        override fun onAction(result: ArrayList<AlbumFile?>) {
                            ImgComPress(result!![0]?.path, "idcard")
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(result: String) {}
                    }).start()
        }
    }
    /**
     * ignoreBy(200) leaves files of 200 KB or less uncompressed. The filter returns false for
     * empty paths and .gif files, so Luban does not compress those. On success the resulting file
     * and the type tag go to UploadFile. On error the user only sees a toast, so the stored path
     * keeps its previous value.
     */
    fun ImgComPress(img_path: String?, type: String) {
        Luban.with(this)
                .load(img_path)
                .ignoreBy(200)
                .filter { path ->
                    !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    override fun onSuccess(file: File?) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        UploadFile(file, type)
                    }

                    override fun onError(e: Throwable?) {
                        // 当压缩过程出现问题时调用
                        UIToast.showMessage("图片处理失败，请重新选择")
                    }
                }).launch()
    }
    //--0---上传云储存
    fun UploadFile(file: File?, type: String) {
        val object1 = JSONObject()
        val objectUser = JSONObject()
        object1.put("act", Urls.aliossfileupload)
        object1.put("filetype", "1")
        object1.put("path", "idcard")
        objectUser.put("userAccount", Utils.getAccount())
        objectUser.put("password", Utils.getPassword())
        val request = OkGo.post<String>(Urls.CCMTVAPPTP)
        request.params("files", file)
                .params("data", Base64utils.getBase64(Base64utils.getBase64(object1.toString())))
                .params("datacheck", Base64utils.getBase64(Base64utils.getBase64(objectUser.toString())))
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String?>) {
                // Returning early keeps Glide.with, which throws IllegalArgumentException for a
                // destroyed activity, from running after the screen has closed.
                if (isFinishing || isDestroyed) return
                val responsData = Base64utils.getFromBase64(Base64utils.getFromBase64(response.body()))
                try {
                    val res_data = JSONObject(responsData)
                    val data = res_data.getJSONObject("data").getJSONObject("data")
                    // The tag decides the target. "certificate" fills pqcpicurl and ivZige, and
                    // "idcard" fills idpicurl and ivIdCard. Any other tag is parsed and then
                    // discarded.
                    if (type == "certificate") {
                        pqcpicurl = data.getString("point_path")
                        val options = RequestOptions()
                                .transform(GlideRoundTransform(this@RealnameAuthenticationActivity, 4))
                        Glide.with(this@RealnameAuthenticationActivity)
                                .load(data.getString("oss_url")).apply(options)
                                .into(binding.ivZige)
                    } else if (type == "idcard") {
                        idpicurl = data.getString("point_path")
                        val options = RequestOptions()
                                .transform(GlideRoundTransform(this@RealnameAuthenticationActivity, 4))
                        Glide.with(this@RealnameAuthenticationActivity)
                                .load(data.getString("oss_url")).apply(options)
                                .into(binding.ivIdCard)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    UIToast.showMessage("图片上传失败，请重试")
                }
            }

            override fun onError(response: Response<String?>) {
                super.onError(response)
                UIToast.showMessage("图片上传失败，请重试")
            }
        })
    }

    /**
     * The certificate is checked first. With neither photo uploaded, only the certificate prompt
     * appears; after it is uploaded, the ID card prompt follows.
     */
    fun go_certification() {
        if(pqcpicurl == ""){
            UIToast.showMessage("请上传姓名、证书编码页照片")
            return
        }
        if(idpicurl == ""){
            UIToast.showMessage("请上传身份证正面照")
            return
        }
        val object1 = JSONObject()
        object1.put("act",Urls.userverified)
        object1.put("uid",Utils.getUid())
        object1.put("idcard_imgurl",idpicurl)
        object1.put("certificate_imgurl",pqcpicurl)
        // Unlike UploadFile, this sends the JSON as a plain string through OkGoUtils.post. Any
        // encoding is left to that helper.
        OkGoUtils.post(
                Urls.CCMTVAPPTP,object1.toString(),object:CommonStringLoadingCallback(){
            override fun onSuccess(result: String?) {
                try {
                    val res_data = JSONObject(result).getJSONObject("data")
                    // The status is compared as a string. org.json's getString turns a numeric 1
                    // into "1", so both forms are accepted. On success the server message is shown
                    // and the activity closes. On failure, optString falls back to a generic
                    // message.
                    if(res_data.getString("status") =="1"){
                        UIToast.showMessage(res_data.getString("errorMessage"))
                        this@RealnameAuthenticationActivity.finish()
                    }else{
                        UIToast.showMessage(res_data.optString("errorMessage", "提交失败，请重试"))
                    }
                } catch (e: JSONException) {
                    UIToast.showMessage("提交失败，请重试")
                }
            }
        })
    }
}
