/*
 * Collects a feedback message, a contact phone number, picked photos and, when the server offers
 * any, a system choice, then sends them in one multipart upload. The photo grid is backed by
 * training_type_adapter, whose data list holds the picked PhotoInfo entries plus a trailing
 * placeholder entry whose photoPath is "icon_add". Tapping that placeholder asks for storage
 * permission and opens the GalleryFinal multi-picker. The picker's result goes through
 * mOnHanlderResultCallback, resultForList and refreshView, which rebuild the list. x_list is
 * filled by getUserSystemList during initData and is read by both the system picker and
 * getFeedback.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.galleryfinal.CoreConfig
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.ThemeConfig
import cn.finalteam.galleryfinal.model.PhotoInfo

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Problem_img
import com.telvoto.baselibrary.model.SystemModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.GlideImageLoader
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.widget.dialog.PermissionTipsDialog
import com.telvoto.baselibrary.widget.textview.CTextView
import com.telvoto.ccmtv.yun.R
import com.squareup.moshi.Moshi

import java.io.File

import org.json.JSONObject

class MyYjfkActivity : BaseActivity() {

    /**
     * Keyed by system_name. mutableMapOf keeps insertion order, so the picker's index options1
     * maps back through keys.toMutableList() to the same entry that setPicker displayed. A
     * repeated name overwrites the earlier entry.
     */
    var x_list: MutableMap<String, SystemModel> = mutableMapOf()

    override fun initWidget() {
        super.initWidget()
        //初始化标题
        titleBar.setTitle(R.string.label_feedback_8)

        //添加图片列表
        findViewById<RecyclerView>(R.id.Feedback).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.Feedback).adapter = training_type_adapter

        //添加一个添加的model
        val add = PhotoInfo()
        // Placeholder entry. The adapter draws it as the add button, and every loop over data
        // skips it by comparing against this same string.
        add.photoPath = "icon_add"
        training_type_adapter.addData(add)

        //添加点击事件
        training_type_adapter.setOnItemClickListener { adapter, _, position ->
            LogUtil.e("数量", training_type_adapter.data.size.toString())
            val photoInfo = adapter.getItem(position) as PhotoInfo
            if (photoInfo.photoPath == "icon_add") {
                initPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE, "相册", "上传图片", object : KkxPermissionCallback {
                    override fun success() {
                        AndPermissionHelper.getInstance().init(mContext as Activity)
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .callback(object : PermissionWithOutFinishCallBack() {
                                    override fun onSuccess() {
                                        // The count includes the placeholder entry, so ten entries
                                        // means at least nine real photos.
                                        if (training_type_adapter.data != null && training_type_adapter.data.size >= 10) {
                                            UIToast.showMessage(R.string.label_feedback_9)
                                            return
                                        }
                                        // Passes the current list so the picker starts from what
                                        // is already shown. The picker's result then replaces the
                                        // whole list rather than adding to it.
                                        initImageSelect(1001, training_type_adapter.data)
                                    }
                                }).apply()
                    }

                    override fun fail() {
                        UIToast.showMessage("请允许相关权限")
                    }
                })

            } else {
                // The placeholder is always last when present, so the adapter position of a photo
                // equals its index here. For example, with three photos plus the placeholder,
                // tapping position 1 previews mList[1].
                val mList = mutableListOf<Problem_img>()
                for (item in training_type_adapter.data) {
                    if (item.photoPath != "icon_add") mList.add(Problem_img(item.photoPath))
                }
                //查看大图
                onclick_img(mContext, mList, position)
            }
        }
        //反馈提交
        findViewById<TextView>(R.id.submit_view).setOnClickListener {
            getFeedback()
            LogUtil.e("数据", training_type_adapter.itemCount.toString())
        }
        findViewById<CTextView>(R.id.x_type).setOnClickListener {
            val pvOptions = OptionsPickerBuilder(this
            ) { options1: Int, options2: Int, options3: Int, v: View? ->   //返回的分别是三个级别的选中位置
                val key = x_list.keys.toMutableList()[options1]
                val s = x_list[key]
                findViewById<CTextView>(R.id.x_type).text = s!!.system_name

            }
                .setTitleSize(13)
                .setTitleColor(Color.GRAY)
                .setTitleText(resources.getString(R.string.label_feedback_38))
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .build<String>()
            // Only the first level of the picker is filled. options2 and options3 are therefore
            // not used in the callback above.
            pvOptions.setPicker(x_list.keys.toMutableList())
            pvOptions.show()
        }

    }

    override fun initData() {
        super.initData()
        getUserSystemList()

    }

    /** 意见反馈上传 */
    fun getFeedback() {
        val edit_body = findViewById<EditText>(R.id.edit_body).text.toString()
        //反馈内容
        if (TextUtils.isEmpty(edit_body)) {
            UIToast.showMessage(R.string.my_yijian)
            return
        }
        val phone_num = findViewById<EditText>(R.id.phone).text.trim().toString()
        //判断内容是否为空
        if (phone_num == "") {
            UIToast.showMessage(R.string.label_feedback_10)
            return
        }

        //上传图片
        if (training_type_adapter.itemCount < 2) {
            UIToast.showMessage(R.string.label_feedback_11)
            return
        }
        // A system must be picked only when systems were loaded. The label still showing its
        // placeholder text counts as unpicked.
        if( !x_list.isEmpty()&& (findViewById<CTextView>(R.id.x_type).text.isEmpty()||findViewById<CTextView>(R.id.x_type).text=="请选择")){
            UIToast.showMessage(R.string.label_feedback_37)
            return
        }
        //获取wm
        val wm = windowManager
        //手机宽度
        val width = wm.defaultDisplay.width
        //手机高度
        val height = wm.defaultDisplay.height
        val url = Urls.CCMTVAPPTP
        var entJson = JSONObject()
        entJson.put("act", Urls.feedBack)
        entJson.put("uid", Utils.getUid())
        entJson.put("content", edit_body)
        entJson.put("version", Utils.getVersion(mContext))
        entJson.put("model", Utils.getModel())
        entJson.put("phonecs", Utils.getChangshang())
        // Sent as width and height joined by an asterisk, for example "1080*1920".
        entJson.put("phonecc", "$width*$height")
        entJson.put("operator", "")
        if (!x_list.isEmpty()) {
            // The label text is a key of x_list because the picker sets it from system_name. The
            // check above ensures a value was chosen before this lookup.
            val SystemModel = x_list[findViewById<CTextView>(R.id.x_type).text.toString()]
            entJson.put("system_id", SystemModel!!.system_id)
        }

        // Connection type codes 1 and 2 get their own labels. Code 3 and any other value share the
        // same label.
        val tempString = when (Utils.getConnectedType(mContext)) {
            1 -> {
                resources.getString(R.string.label_feedback_12)
            }
            2 -> {
                resources.getString(R.string.label_feedback_13)
            }
            3 -> {
                resources.getString(R.string.label_feedback_14)
            }
            else -> {
                resources.getString(R.string.label_feedback_14)
            }
        }
        entJson.put("networktype", "${tempString},手机Ip:${Utils.getPhoneIp()}")
        entJson.put("systemversion", Utils.getXiTong())
        entJson.put("localmodel", "China")
        entJson.put("serialNo", Utils.getSerialNumber())
        //电话
        var phone = ""
        // The phone field was already required to be non-empty above. Here its untrimmed text is
        // stored as the note.
        if (findViewById<EditText>(R.id.phone).text.isNotEmpty()) phone = findViewById<EditText>(R.id.phone).text.toString()
        entJson.put("note", phone)

        val entString = entJson.toString()

        //图片
        val list = mutableListOf<File>()

        // Real photos only. The placeholder has no file behind it.
        for (photoInfo in training_type_adapter.data) {
            if (photoInfo.photoPath != "icon_add") list.add(File(photoInfo.photoPath))
        }

        // Uploads the JSON together with the files, using "fileSourceAll_" as the field name
        // prefix.
        OkGoUtils.uploadFiles(url, entString, "fileSourceAll_", list, object : CommonStringLoadingCallback() {

            override fun onSuccess(response: String) {
                LogUtil.e("访问接口", response)
                // Expects data.errorMessage in the reply, shows it and closes the screen. A reply
                // without these keys makes the JSONObject calls throw instead.
                val jsonobject = JSONObject(response)
                val data = jsonobject.getJSONObject("data")
                UIToast.showMessage(data.getString("errorMessage"))
                finish()

            }
        })

    }

    /** 适配器 */
    val training_type_adapter: BaseQuickAdapter<PhotoInfo, BaseViewHolder> = object : BaseQuickAdapter<PhotoInfo, BaseViewHolder>(R.layout.image2) {
        override fun convert(helper: BaseViewHolder, item: PhotoInfo) {

            // The placeholder shows the add icon and hides its delete button, so it can never be
            // removed through the delete handler below.
            if (item.photoPath == "icon_add") {
                helper.setImageResource(R.id.upload_image, R.mipmap.upload_addpic)
                helper.setGone(R.id.id_iv_item_delete, true)
            } else {
                helper.setGone(R.id.id_iv_item_delete, false)
                helper.getView<ImageView>(R.id.upload_image).loadImage(item.photoPath)
            }
        }
    }.apply {
        addChildClickViewIds(R.id.id_iv_item_delete)
        setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PhotoInfo
            when (view.id) {
                R.id.id_iv_item_delete -> {
                    remove(item)
                    //判断集合是否本身含有添加的item,没有则添加
                    if (data.size <= 8 && data[data.size - 1].photoPath != "icon_add") {
                        val add = PhotoInfo()
                        add.photoPath = "icon_add"
                        data.add(add)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    /** 图片选择的初始化工作 */
    internal fun initImageSelect(requestCode: Int, list: List<PhotoInfo>) { //配置功能
        // Caps the selection at nine photos and turns the camera off, so photos come only from the
        // gallery.
        val functionConfig = FunctionConfig.Builder().run {
            //记得每次都要重新设置已选中图片，用户可能会点击删除按钮
            setSelected(list)
            setMutiSelectMaxSize(9)
            setEnableCamera(false)
            build()
        }
        //配置imageloader
        val imageloader = GlideImageLoader()
        //配置主题
        val theme = ThemeConfig.DEFAULT
        val coreConfig = CoreConfig.Builder(mContext, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .build()
        // Re-initialises the global GalleryFinal configuration on every open so that the current
        // selection list is applied.
        GalleryFinal.init(coreConfig)
        GalleryFinal.openGalleryMuti(requestCode, functionConfig, mOnHanlderResultCallback)
    }


    private val mOnHanlderResultCallback: GalleryFinal.OnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            resultForList(reqeustCode, resultList)
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            UIToast.showMessage(errorMsg!!)
        }
    }

    /** 根据所选图片数量重新设置列表 */
    private fun resultForList(reqeustCode: Int, resultList: List<PhotoInfo>?) {
        // Up to seven photos keeps the add placeholder. Eight or nine photos leave it out, so no
        // further add tile appears. Only request code 1001, which is the one used by the add tile,
        // updates the list.
        if (resultList!!.size <= 7) { //添加数量不超过7张
            if (reqeustCode == 1001) { //通知适配器数据更新
                refreshView(resultList, true)
            }
        } else { //添加数量超过7张，不再显示添加
            if (reqeustCode == 1001) {
                refreshView(resultList, false)
            }
        }
    }

    /** 根据数据更新列表 */
    private fun refreshView(resultList: List<PhotoInfo>?, isAdd: Boolean) { //需要自己写上一个添加item
        val add = PhotoInfo()
        add.photoPath = "icon_add"
        // Clears the adapter's backing list and fills it with the picker's full result. Photos
        // deleted before opening the picker therefore stay deleted, and photos kept in the picker
        // stay.
        training_type_adapter.data.clear()
        training_type_adapter.addData(resultList!!)
        //添加一个添加
        if (isAdd) {
            training_type_adapter.addData(add)
        }
        training_type_adapter.notifyDataSetChanged()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_yjfk
    }

    /**
     * Asks the server for the user's systems and fills x_list with them. The system row is shown
     * only when the result is non-empty.
     */
    fun getUserSystemList() {
        val url = Urls.CCMTVAPP_GpApi
        var entJson = JSONObject()
        entJson.put("act", Urls.getUserSystemList)
        entJson.put("uid", Utils.getUid())

        OkGoUtils.post(url, entJson.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                val jsonObject = JSONObject(response)
                val data = jsonObject.getJSONObject("data")
                val arrayObject = data.getJSONArray("data")


                for (i in 0 until arrayObject.length()) {
                    val option1 = arrayObject.getJSONObject(i).getString("system_name")
                    // Each array element is turned back into JSON text and parsed by Moshi into a
                    // SystemModel.
                    val moshi = Moshi.Builder().build()

                    val jsonAdapter = moshi.adapter(SystemModel::class.java)
                    val systemModel = jsonAdapter.fromJson(arrayObject.getJSONObject(i).toString())

                    x_list[option1] = systemModel!!
                }
                // Hiding the row when x_list is empty also switches off the system checks in
                // getFeedback, since those checks test x_list first.
                findViewById<LinearLayout>(R.id.systemlayout).visibility = if (x_list.isEmpty()) View.GONE else View.VISIBLE
            }
        })


    }

    var fileDialog: PermissionTipsDialog? = null

}
