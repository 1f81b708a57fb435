/*
 * Collects a document-upload form and submits it: a file chosen through the system picker, a
 * title, a department id (kid), one or more document-type labels, a description and an author id
 * (aeid). On start it loads the type labels and the author record. When a gid arrives in the
 * launch bundle, the saved record is loaded only after the labels arrive, so its saved type ids
 * can be matched to label positions. Submitting either posts the metadata with the stored
 * alioss_preview path when no new file was picked, or first sends the file as a multipart request
 * and then posts the same metadata with the returned relative_path. The file picker (request code
 * 1), department screen (2) and author screen (3) report back through onActivityResult, which
 * fills path, kid and aeid.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.MyProgressBarDialogTools
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.GetPathFromUri4kitkat
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.dwaywithyou.ChooseItem
import com.telvoto.ccmtv.yun.activity.upload.adapter.UploadTypeGridViewAdapter
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.databinding.ActivityNewUploadDocumentBinding
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays

class NewUploadDocumentActivity : BindingBaseActivity() {
    var binding: ActivityNewUploadDocumentBinding? = null
    /**
     * Request code for the file picker; openFileMenu passes it straight to startActivityForResult,
     * and onActivityResult matches on it.
     */
    private val REQUESTCODE_FROM_ACTIVITY = 1
    /**
     * Local file path of a newly picked document; empty means no new file, and a non-empty value
     * switches upload_doc_oss into the multipart branch.
     */
    private var path = ""
    private var context: Context? = null
    /**
     * Department id; it is filled from the saved record or from the department screen, and it must
     * be non-empty to submit.
     */
    var kid = ""
    private val typedata = ArrayList<String>()
    private var docType = ""

    private var uploadTypeGridViewAdapter: UploadTypeGridViewAdapter? = null

    override fun initBindingLayout() {
        super.initBindingLayout()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_upload_document)
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        // A non-empty gid marks this as an edit of an existing record; it is read here before
        // initWidget, so getChooseList can see it when its labels arrive.
        if (bundle != null) gid = bundle.getString("gid", "")
        return super.initArgs(bundle)
    }


    override fun initWidget() {
        super.initWidget()
        context = this
        binding!!.mTitle.publicTitle.setDefaultTitlebar(this)
        binding!!.mTitle.publicTitle.setTitle("上传文档")
        binding!!.mTitle.publicTitle.setRightVisible(true)
        binding!!.mTitle.publicTitle.setRightText("作者资料")
        binding!!.mTitle.publicTitle.setRightTextColor(ContextCompat.getColor(context!!, R.color.color_bule_3897f9))
        // The title-bar action opens the same author screen as llPerfectFile1, with type "1" and
        // request code 3, so both are handled by the same onActivityResult branch.
        binding!!.mTitle.publicTitle.setRightClickListener {
            val intent = Intent(this, OneUploadAddAuthorActivity::class.java)
            val bundle = Bundle()
            bundle.putString("type", "1")
            intent.putExtras(bundle)
            startActivityForResult(intent, 3)
        }
        initClick()
        // Only the label list is requested here; getVideoInfo is started from its callback because
        // it needs videoType_list to be filled first.
        getChooseList("7")
        getAuthor()
    }

    /**
     * Reads data.data from the response; if that object has any keys, its aid replaces aeid and
     * the author chooser is hidden when aid is non-empty. An empty object leaves both aeid and the
     * chooser's visibility unchanged.
     */
    fun getAuthor() {
        val authorparams = JSONObject()
        authorparams.put("act", Urls.getusercreatorexpert)
        authorparams.put("uid", Utils.getUid())
        authorparams.put("type", "1")
        OkGoUtils.post(Urls.CCMTVAPPTP, authorparams.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                val jsonObject = JSONObject(s)
                val data = jsonObject.getJSONObject("data")
                val data1 = data.getJSONObject("data")
                if (data1.length() > 0) {
                    aeid = data1.getString("aid")
                    if (aeid.isNotEmpty()) {
                        binding!!.llChooseAuthor.visibility = View.GONE
                    } else {
                        binding!!.llChooseAuthor.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
            }
        })
    }

    /**
     * Comma-joined selected type ids; rebuilt from idlist on each label click, or copied as-is
     * from the saved record's videoclass_ids string.
     */
    var videoTypeId = ""
    /**
     * Selected type ids in the order they were clicked or loaded.
     */
    val idlist = ArrayList<String>()

    //获取课程类型列表
    fun getChooseList(type: String) {
        val videoclasslist = JSONObject()
        videoclasslist.put("act", Urls.getcolumntypelist)
        // uid is sent only when it is non-empty.
        if (Utils.getUid().isNotEmpty()) videoclasslist.put("uid", Utils.getUid())
        videoclasslist.put("type", type)

        OkGoUtils.post(Urls.CCMTVAPPTP, videoclasslist.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                val jsonobject = JSONObject(s)
                val data = jsonobject.getJSONObject("data")
                val datalist = data.getJSONArray("data")

                val strings: MutableList<String> = ArrayList()
                // Cleared before refilling so a repeat call does not append duplicates; indexes
                // here must stay parallel to the label order, because the click listener maps a
                // label position to videoType_list[position].
                if (videoType_list.size > 0) videoType_list.clear()
                for (i in 0 until datalist.length()) {
                    val jsonObject1 = datalist.getJSONObject(i)
                    val tag_data = ChooseItem()
                    tag_data.id = jsonObject1.getString("id")
                    tag_data.name = jsonObject1.getString("name")
                    strings.add(jsonObject1.getString("name"))
                    videoType_list.add(tag_data)
                }
                binding!!.labelsDoc.setLabels(strings)
                // Clicking toggles the id. For example, idlist [3] plus a click on id 5 gives [3,
                // 5] and "3,5"; clicking 3 again gives [5] and "5". An empty idlist leaves
                // chooseid "", which fails the type check on submit.
                binding!!.labelsDoc.setOnLabelClickListener { label, data, position: Int ->
                    val id = videoType_list[position].id
                    if (idlist.contains(id)) {
                        idlist.remove(id)
                    } else {
                        idlist.add(id)
                    }
                    var chooseid = ""
                    val stringBuilder = StringBuilder()
                    for (m in idlist.indices) {
                        if (stringBuilder.isNotEmpty()) stringBuilder.append(",")
                        stringBuilder.append(idlist[m])
                        chooseid = stringBuilder.toString()
                    }
                    videoTypeId = chooseid
                }
                // The saved record is fetched only after the labels exist, so its ids can be
                // turned into label positions.
                if (gid != "") getVideoInfo()
            }
        })
    }


    /**
     * Server path of a file that was already uploaded; it lets a submit go through without picking
     * a new file.
     */
    private var alioss_preview = ""
    var aeid = ""

    @Throws(JSONException::class)
    fun getVideoInfo() {
        val contribute = JSONObject()
        contribute.put("act", Urls.getcreatorupload)
        contribute.put("uid", Utils.getUid())
        contribute.put("id", gid)
        OkGoUtils.post(Urls.CCMTVAPPTP, contribute.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                val jsonObject = JSONObject(s)
                val data = jsonObject.getJSONObject("data")
                val data1 = data.getJSONObject("data")
                binding!!.idTvUploadDocTitle.setText(data1.getString("mvtitle"))
                binding!!.etBiaoDoc.setText(data1.getString("ksname"))
                val mvdescription = data1.getString("mvdescription")
                val filename = data1.getString("filename")
                // An empty stored filename shows the placeholder text instead.
                if (filename != "") {
                    binding!!.tvFileName.setText(filename)
                } else {
                    binding!!.tvFileName.setText("添加")
                }
                binding!!.tvKeshiNew.setText(data1.getString("kishiname"))
                kid = data1.getString("ksid")
                alioss_preview = data1.getString("alioss_preview")
                // videoTypeId takes the server string directly, while the ids below are appended
                // to idlist without clearing it first; the next label click rebuilds videoTypeId
                // from idlist.
                videoTypeId = data1.getString("videoclass_ids")
                if (mvdescription != "") binding!!.personalIntroduceDoc.setText(data1.getString("mvdescription"))
                val videoclasslist = data1.getJSONArray("videoclasslist")
                val positionList = ArrayList<Int>()
                for (j in 0 until videoclasslist.length()) {
                    val jsonObject1 = videoclasslist.getJSONObject(j)
                    idlist.add(jsonObject1.getString("id"))
                    // Maps each saved id to its label index. A saved id with no matching label
                    // still goes into idlist but is not shown as selected.
                    for (i in videoType_list.indices) {
                        if (jsonObject1.getString("id") == videoType_list[i].id) positionList.add(i)
                    }
                }
                binding!!.labelsDoc.setSelects(positionList)
            }
        })
    }

    /**
     * Type items in the same order as the labels in labelsDoc.
     */
    var videoType_list = ArrayList<ChooseItem>()

    fun initClick() {
        binding!!.llChooseFile.setOnClickListener { openFileMenu(REQUESTCODE_FROM_ACTIVITY) }
        binding!!.llChooseKeshi.setOnClickListener {
            // The department screen opens only when BaseActivity.fastClick() returns true; its
            // result comes back under request code 2.
            if (BaseActivity.fastClick()) startActivityForResult(Intent(context, UploadChooseKeshiActivity::class.java), 2)
        }
        binding!!.llPerfectFile1.setOnClickListener {
            val intent = Intent(this, OneUploadAddAuthorActivity::class.java)
            val bundle = Bundle()
            bundle.putString("type", "1")
            intent.putExtras(bundle)
            startActivityForResult(intent, 3)
        }
        binding!!.uploadDocSure.setOnClickListener {
            if (BaseActivity.fastClick()) {
                // Submission starts only when the agreement checkbox is ticked; otherwise a toast
                // asks for it.
                if (binding!!.tvCheckDoc.isChecked) upload_doc_oss()
                else UIToast.showMessage("请勾选用户上传协议")
            }
        }
        binding!!.tvXieyiDoc.setOnClickListener { v: View? ->
            if (BaseActivity.fastClick()) {
                val bundle = Bundle()
                bundle.putString("title", getString(R.string.label_setting_22))
                bundle.putString("url", Urls.uploadprivacy)
                BaseActivity.runActivity(mContext, ActivityWebActivity::class.java, bundle)
            }

        }
    }


    //完善文档信息接口
    var gid = ""
    /**
     * Validates the fields in a fixed order, and each failed check shows a toast and returns, so
     * only the first missing item is reported. Either path or alioss_preview is enough for the
     * file check.
     */
    fun upload_doc_oss() {
        if (path == "" && alioss_preview == "") {
            UIToast.showMessage("请选择上传文档")
            return
        }
        val mvtitle = binding!!.idTvUploadDocTitle.text.toString() //标题
        if (mvtitle == "") {
            UIToast.showMessage("请输入标题")
            return
        }
        if (kid == "") {
            UIToast.showMessage("请选择科室")
            return
        }
        if (videoTypeId == "") {
            UIToast.showMessage("请选择文档类型")
            return
        }
        val mvdescription = binding!!.personalIntroduceDoc.text.toString() //摘要
        // The description is optional, but a non-empty one needs at least 30 characters: 0 and 30
        // characters pass, while 12 are rejected.
        if (mvdescription.length >= 1 && mvdescription.length < 30) {
            UIToast.showMessage("文档介绍内容不能少于30个字")
            return
        }
        if (aeid == "") {
            UIToast.showMessage("请完善作者信息")
            return
        }
        // No new file was picked, so the stored alioss_preview is posted back as the file
        // reference.
        if (path == "") {
            val completeinfo = JSONObject()
            completeinfo.put("act", Urls.editcreatoruploadeddocumentation)
            completeinfo.put("uid", Utils.getUid())
            completeinfo.put("mvtitle", mvtitle)
            completeinfo.put("ksid", kid)
            completeinfo.put("videoclass_ids", videoTypeId)
            completeinfo.put("alioss_preview", alioss_preview)
            completeinfo.put("aeid", aeid)
            completeinfo.put("mvdescription", mvdescription)
            completeinfo.put("ksname", binding!!.etBiaoDoc.text.toString())
            completeinfo.put("filename", binding!!.tvFileName.text.toString())
            // id is added only when editing; otherwise the request is the same.
            if (gid != "") completeinfo.put("id", gid)
            OkGoUtils.post(Urls.CCMTVAPPTP, completeinfo.toString(), object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String) {
                    MyProgressBarDialogTools.hide()
                    val jsonObject = JSONObject(s)
                    val jsonObject1 = jsonObject.getJSONObject("data")
                    // Only status "1" is acted on, by showing the server message and closing; any
                    // other status leaves the form open without a message from this callback.
                    if (jsonObject1.getString("status") == "1") {
                        UIToast.showMessage(jsonObject1.getString("errorMessage"))
                        this@NewUploadDocumentActivity.finish()
                    }
                }
            })
        } else {
            // A new file was picked: it is uploaded first, and the metadata post is chained inside
            // the upload callback.
            val fildJson = JSONObject()
            fildJson.put("act", Urls.aliossfileupload)
            fildJson.put("filetype", "2")
            val authorInfo = JSONObject()
            authorInfo.put("userAccount", Utils.getAccount())
            authorInfo.put("password", Utils.getPassword())
            val request = OkGo.post<String>(Urls.CCMTVAPPTP)
            request.params("files", File(path))
            // The data and datacheck fields are each Base64-encoded twice, and the response body
            // is decoded twice in the same way before it is parsed.
            request.params("data", Base64utils.getBase64(Base64utils.getBase64(fildJson.toString())))
            request.params("datacheck", Base64utils.getBase64(Base64utils.getBase64(authorInfo.toString())))
            // This callback is a plain StringCallback, so the dialog is shown here by hand; each
            // failure branch below (error, non-200 code, status other than "1", JSONException)
            // hides it.
            MyProgressBarDialogTools.show(context)
            request.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val s = Base64utils.getFromBase64(Base64utils.getFromBase64(response.body()))
                    try {
                        val `object` = JSONObject(s)
                        val code = `object`.getString("code")
                        if (code == "200") {
                            val jsonObject = `object`.getJSONObject("data")
                            // Status "1" carries the stored file's relative_path, which becomes
                            // alioss_preview in the metadata post.
                            if (jsonObject.getString("status") == "1") {
                                val jsonObject2 = jsonObject.getJSONObject("data")
                                val onejson = JSONObject()
                                onejson.put("act", Urls.editcreatoruploadeddocumentation)
                                onejson.put("uid", Utils.getUid())
                                onejson.put("mvtitle", mvtitle)
                                onejson.put("ksid", kid)
                                onejson.put("videoclass_ids", videoTypeId)
                                onejson.put("alioss_preview", jsonObject2.getString("relative_path"))
                                onejson.put("aeid", aeid)
                                onejson.put("mvdescription", mvdescription)
                                onejson.put("ksname", binding!!.etBiaoDoc.text.toString())
                                onejson.put("filename", binding!!.tvFileName.text.toString())
                                if (gid != "") onejson.put("id", gid)
                                OkGoUtils.post(Urls.CCMTVAPPTP, onejson.toString(), object : CommonStringLoadingCallback() {
                                    override fun onSuccess(s: String) {
                                        MyProgressBarDialogTools.hide()
                                        val jsonObject = JSONObject(s)
                                        val jsonObject1 = jsonObject.getJSONObject("data")
                                        if (jsonObject1.getString("status") == "1") {
                                            UIToast.showMessage(jsonObject1.getString("errorMessage"))
                                            val bundle = Bundle()
                                            // Unlike the branch without a new file, a successful
                                            // post here also opens UploadSuccessfulActivity before
                                            // finishing.
                                            BaseActivity.runActivity(this@NewUploadDocumentActivity, UploadSuccessfulActivity::class.java, bundle)
                                            this@NewUploadDocumentActivity.finish()
                                        }
                                    }
                                })
                            } else {
                                UIToast.showMessage(jsonObject.getString("errorMessage"))
                                MyProgressBarDialogTools.hide()
                            }
                        } else {
                            MyProgressBarDialogTools.hide()
                            UIToast.showMessage("上传失败")
                        }
                    } catch (e: JSONException) {
                        MyProgressBarDialogTools.hide()
                        UIToast.showMessage("上传失败")
                        e.printStackTrace()
                    }
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    MyProgressBarDialogTools.hide()
                    UIToast.showMessage("上传失败")
                }

                override fun uploadProgress(progress: Progress) {
                    super.uploadProgress(progress)
                }
            })
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker or sub-screen changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
                val uri = data!!.data
                var filePath: String?
                if ("file".equals(uri!!.scheme, ignoreCase = true)) {
                    filePath = uri.path
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    filePath = getFilePathFromURI(this, uri)
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    filePath = getPath(context, uri)
                } else {
                    filePath = getRealPathFromURI(uri)
                }
                if (filePath == null) {
                    UIToast.showMessage("无法读取所选文件")
                    return
                }
                var fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                // A name containing "image:" or lacking a dot, such as "msf:123", is resolved
                // again via getPath or MediaStore. When this second lookup returns null, fileName
                // keeps its earlier value and the extension check below fails on the null path.
                if (fileName.contains("image:") || !fileName.contains(".")) {  //选择图片时文件名特征为image: 且对后缀进行了计算 故毙掉
                    filePath = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        getPath(context, uri)
                    } else {
                        getRealPathFromURI(uri)
                    }
                    if (filePath != null) {
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                    }
                }
                // The suffix match is case-sensitive and uses the last dot: "a.b.docx" yields
                // ".docx" and is accepted, while "report.PDF" yields ".PDF" and is rejected.
                val exts = arrayOf(".doc", ".docx", ".ppt", ".pdf", ".pptx", ".txt", ".key")
                val dot = fileName.lastIndexOf(".")
                val pic = if (dot >= 0) fileName.substring(dot) else ""
                if (Arrays.asList(*exts).contains(pic) && filePath != null) {
                    // path is stored only for an accepted extension, and tvFileName is later sent
                    // as the filename field.
                    path = filePath
                    binding!!.tvFileName.text = fileName
                } else {
                    UIToast.showMessage("不支持的文件格式")
                }
            } else if (requestCode == 2) {
                binding!!.tvKeshiNew.text = data!!.getStringExtra("kname")
                // The string concatenation turns the nullable extra into a non-null String for
                // kid.
                kid = "" + data.getStringExtra("kid")
            } else if (requestCode == 3 && data != null && data.hasExtra("data") && data.getStringExtra("data") == "1") {
                aeid = data.getStringExtra("aeid")!!
                binding!!.llChooseAuthor.visibility = View.GONE
            }
        }
    }

    /**
     * Code 3 limits the picker to images and any other code allows all types; CATEGORY_OPENABLE
     * asks only for content that can be opened as a stream. The catch turns a missing picker app
     * into a toast.
     */
    fun openFileMenu(code: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        if (code == 3) {
            intent.type = "image/*"
        } else {
            intent.type = "*/*"
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(intent, code)
        } catch (e: Exception) {
            UIToast.showMessage("没有正确打开文件管理器")
        }
    }

    /**
     * Copies the content into the app's filesDir under the URI's last path segment and returns the
     * copy's path. The canonical-path check rejects names that resolve outside filesDir; for
     * example, a segment of ".." resolves to its parent and returns null. An existing file with
     * the same name is overwritten.
     */
    fun getFilePathFromURI(context: Context, contentUri: Uri?): String? {
        //copy file and send new file path
        val fileName = getFileName(contentUri)
        if (!TextUtils.isEmpty(fileName)) {
            val copyFile = File(context.filesDir.toString() + File.separator + fileName)
            val baseDir = context.filesDir.canonicalPath + File.separator
            if (!copyFile.canonicalPath.startsWith(baseDir)) return null
            copyFile(context, contentUri, copyFile)
            // copyFile deletes the target when a copy fails, so exists() is how a failed copy
            // shows up here as null.
            return if (copyFile.exists()) copyFile.absolutePath else null
        }
        return null
    }

    /**
     * Returns the text after the last '/' of the decoded URI path; for example,
     * "/document/primary:Download/a.pdf" gives "a.pdf". A null URI, or a path with no slash, gives
     * null.
     */
    fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path
        //cut the last /
        val cut = path!!.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }

    /**
     * Errors are not passed on: the exception is printed, any partial target file is deleted, and
     * the caller learns of the failure only through the file's absence.
     */
    fun copyFile(context: Context, srcUri: Uri?, dstFile: File?) {
        try {
            val inputStream = context.contentResolver.openInputStream(srcUri!!) ?: throw IOException("input stream is null")
            val outputStream: OutputStream = FileOutputStream(dstFile)
            copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            dstFile?.delete()
            e.printStackTrace()
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row. It returns null when the query gives no
     * cursor or no rows, and use closes the cursor either way.
     */
    fun getRealPathFromURI(contentUri: Uri?): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri!!, proj, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                val column_index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                it.getString(column_index)
            } else null
        }
    }

    /**
     * Copies through 2 KB buffers and returns the total number of bytes; for example, reads of
     * 2048, 2048 and 904 bytes return 5000. Both buffered streams are closed in finally and their
     * close errors are ignored, so the later close calls in copyFile act on streams that are
     * already closed.
     */
    @Throws(Exception::class, IOException::class)
    fun copyStream(input: InputStream?, output: OutputStream?): Int {
        val buffer = ByteArray(1024 * 2)
        val inloop = BufferedInputStream(input, 1024 * 2)
        val outloop = BufferedOutputStream(output, 1024 * 2)
        var size = 0
        var len = 0
        try {
            while (inloop.read(buffer, 0, buffer.size).also { len = it } != -1) {
                outloop.write(buffer, 0, len)
                size += len
            }
            outloop.flush()
        } finally {
            try {
                outloop.close()
            } catch (e: IOException) {
            }
            try {
                inloop.close()
            } catch (e: IOException) {
            }
        }
        return size
    }

    //兼容4.4以上
    fun getPath(context: Context?, uri: Uri?): String? {
        return GetPathFromUri4kitkat.getPath(context, uri)
    }
}
