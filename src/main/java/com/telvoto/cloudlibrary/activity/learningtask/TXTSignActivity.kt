/*
 * Shows a learning task's document and runs a timed sign-in flow while the user reads it. The
 * document appears in one of three ways: PPT pages as scrolling images, an online preview page in
 * a WebView, or a downloaded file opened in a TbsReaderView. initData posts a task info request,
 * and its response fills the header fields and sign counters, picks the viewer, and, when sign is
 * "0", loads the data object into slist as one-entry maps from key to offset in seconds. Once a
 * viewer is ready, startTime calls startTimer, which starts the layout's TimerTextView and the
 * timeRunable tick; each tick adds 1000 ms to currentSecond and opens Sign_Dialog when that equals
 * an offset. The dialog signs through getTaskPptInfo and sign_result, which update the count and
 * close the dialog or switch it to a restart prompt; isReStart clears the state and calls initData
 * again.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.baselibrary.widget.textview.TimerTextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.TbsReaderView

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_txt_sign_new.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements TbsReaderView.ReaderCallback only so the activity can be passed as the callback when
 * the reader view is built in initWidget; onCallBackAction ignores every event.
 */
class TXTSignActivity : BaseActivity(), TbsReaderView.ReaderCallback{

    override fun getContentLayoutId(): Int {
        return R.layout.activity_txt_sign_new
    }

    /**
     * The launching intent must carry both tid and pptid, because getStringExtra returns null for
     * a missing extra and Kotlin rejects storing that null into these non-null String fields.
     */
    override fun initWidget() {
        super.initWidget()
        context = this
        hideTitleBar()
        // The reader view is created once here and reused by displayFile, isReStart and onDestroy,
        // which all dereference it with !! and so depend on this having run.
        mTbsReaderView = TbsReaderView(this, this)
        val manager = LinearLayoutManager(context)
        rl_recycler_ppt.layoutManager = manager
        tid = intent.getStringExtra("tid")
        pptid = intent.getStringExtra("pptid")
    }

    /**
     * Also called again by isReStart, so every field set in onSuccess is refreshed from the server
     * on each call; slist is only appended to here, which is why isReStart clears it first.
     */
    override fun initData() {
        super.initData()
        // Every request in this class is posted to Urls.Medical_examination; the act value selects
        // the server action, here the task info and later Urls.taskVideoSign.
        val Json = JSONObject()
        Json.put("act", Urls.getTaskPptInfo)
        Json.put("uid", Utils.getUid())
        Json.put("tid", tid)
        Json.put("pptid", pptid)
        OkGoUtils.post(Urls.Medical_examination, Json.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String?) {
                val result = JSONObject(s)
                val task_info = result.getJSONObject("task_info")

                ppt_sign_title.text = task_info.getString("tasktitle")
                ppt_sign_starttime.text = task_info.getString("starttime")
                ppt_sign_endtime.text = task_info.getString("endtime")
                ppt_time.text = task_info.getString("ppt_time")
                video_s1.text = task_info.getString("sign_num")
                // A missing be_sign_number counts as "0" both on screen and in the saved value, so
                // video_s3 always holds an integer when sign_result and the dialog countdown later
                // parse it with toInt.
                video_s3.text = if (result.has("be_sign_number")) result.getString("be_sign_number") else "0"
                //把本地签到次数小于服务器上的用签到次数
                Utils.saveSign(if (result.has("be_sign_number")) result.getString("be_sign_number") else "0")
                Utils.saveSign_in_num("0")
                sign_num = task_info.getString("sign_num")
                tips_time = task_info.getString("tips_time")
                // sign defaults to "2" when absent; any value other than "0" means no sign points
                // are loaded below and startTime shows time_empty instead of starting the timer.
                is_sign = if (result.has("sign")) result.getString("sign") else "2"
                be_sign_number = if (result.has("be_sign_number")) result.getString("be_sign_number") else "0"
                // is_miss and task_sign choose the branches in getTaskPptInfo, the dialog
                // countdown and sign_result, while tips_time "1" makes the dialog pause reading
                // instead of running a 60-second countdown.
                is_miss = task_info.getString("is_miss")
                task_sign = task_info.getString("task_sign")
                //轻应用签到入口
                when (task_info.getString("task_ppt_type")) {
                    "1" -> video_sign_i1.visibility = View.GONE
                    "2" -> {
                        // task_ppt_type "2" hides the ll_s1 counter row and enables the entry at
                        // once; "1" hides the entry; any other value leaves it as the layout
                        // defines it.
                        ll_s1.visibility = View.GONE
                        video_sign_i1.visibility = View.VISIBLE
                        video_sign_i1.setBackgroundResource(R.mipmap.learning_task04)
                        tv_text_test.setTextColor(context!!.resources.getColor(R.color.white))
                        video_sign_i1.isClickable = true
                        video_sign_i1.setOnClickListener {
                            val mIntent = Intent(context,
                                    Examination_instructions2::class.java)
                            mIntent.putExtra("aid", pptid)
                            mIntent.putExtra("tid", tid)
                            mIntent.putExtra("type", "ppt")
                            mIntent.putExtra("pptid", pptid)
                            startActivity(mIntent)
                        }
                    }
                    "3" -> {
                        video_sign_i1.visibility = View.VISIBLE
                        // Type "3" compares the two texts as strings: sign_num "3" with
                        // be_sign_number "3" enables the entry, "2" of "3" shows the disabled
                        // image, and "03" against "3" counts as different.
                        if (video_s1.text.toString() == video_s3.text.toString()) {
                            video_sign_i1.setBackgroundResource(R.mipmap.learning_task04)
                            tv_text_test.setTextColor(context!!.resources.getColor(R.color.white))
                            video_sign_i1.isClickable = true
                            video_sign_i1.setOnClickListener {
                                val mIntent = Intent(context,
                                        Examination_instructions2::class.java)
                                mIntent.putExtra("aid", pptid)
                                mIntent.putExtra("tid", tid)
                                mIntent.putExtra("type", "ppt")
                                mIntent.putExtra("pptid", pptid)
                                startActivity(mIntent)
                            }
                        } else {
                            video_sign_i1.setBackgroundResource(R.mipmap.video_sign2)
                            video_sign_i1.isClickable = false

                        }
                    }
                }

                // ppt_img_url and filetype must be present in every response, even when an
                // aliPreviewUrl is used, because getJSONArray and getString throw JSONException
                // when a key is missing, which stops the rest of this handler.
                val ppt_img_url = result.getJSONArray("ppt_img_url")
                val documentType =result.getString("filetype")
                val img_url = ArrayList<String>()
                var aliPreviewUrl="";
                if(result.has("aliPreviewUrl")){
                    aliPreviewUrl=result.getString("aliPreviewUrl")
                }
                //阿里文档
                if (!TextUtils.isEmpty(aliPreviewUrl)){
                    preViewAliUrl(aliPreviewUrl)
                } else {
                    //插件文档
                    if (documentType == "pptx" || documentType == "ppt") {
                        if (tbsView != null) {
                            tbsView.visibility = View.GONE
                        }
                        rl_recycler_ppt.visibility = View.VISIBLE
                        // Pages are copied in server order as strings, one row per image, and
                        // Glide shows img_default until each image has loaded.
                        for (i in 0 until ppt_img_url.length()) {
                            img_url.add(ppt_img_url.get(i).toString())
                        }
                        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_document_pptx_ppt, img_url) {
                            override fun convert(helper: BaseViewHolder, item: String) {
                                val imageView = helper.getView<ImageView>(R.id.iv_item_pptx_img)
                                val options = RequestOptions()
                                options.placeholder(R.mipmap.img_default)
                                Glide.with(this@TXTSignActivity).load(item).apply(options).into(imageView)
                            }

                        }
                        // The adapter field is declared with star projections, so it is cast back
                        // to the concrete String adapter type before being attached.
                        rl_recycler_ppt.adapter = adapter as BaseQuickAdapter<String,BaseViewHolder>?
                        startTime()
                    } else {
                        if (tbsView != null) {
                            tbsView.visibility = View.VISIBLE
                        }
                        rl_recycler_ppt.visibility = View.GONE
                        // PDF_url receives whatever filePath holds; the reader type is decided
                        // later from the file name's extension, not from filetype.
                        PDF_url = result.getString("filePath")
                        initDoc(PDF_url)
                    }
                }

                // Sign points load only when is_sign is "0", the same condition under which
                // startTime starts the timer, so points and ticks are present together.
                if (is_sign == "0") {
                    try {
                        val data = result.getJSONObject("data")
                        // Each key of data becomes its own single-entry map with the value kept as
                        // text; e.g. data {"1":"30","2":"90"} gives two maps that timeRunable
                        // fires at 30000 and 90000 ms.
                        val it = data.keys()
                        while (it.hasNext()) {
                            val innerMap: MutableMap<String, Any> = HashMap()
                            val key = it.next()
                            val obj = data.getString(key)
                            innerMap[key] = obj
                            slist.add(innerMap)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }
        })
    }
    /**
     * Loads the preview page into the layout's WebView and makes it visible; the timer starts as
     * soon as loadUrl is called, without waiting for the page to finish.
     */
    private fun preViewAliUrl(aliPreviewUrl: String) {
        val webView=findViewById<WebView>(R.id.webview);
        webView.visibility=View.VISIBLE
        val webSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // LOAD_NO_CACHE makes each visit fetch the preview from the network instead of a cached
        // copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)

        webSettings.setJavaScriptEnabled(true)
        webSettings.setUseWideViewPort(false)

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setDisplayZoomControls(false)
        webView.getSettings().setBuiltInZoomControls(true)

        webSettings.setSupportZoom(true)
        webView.getSettings().setDomStorageEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setSaveFormData(true)
        webSettings.setAllowFileAccess(true)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so the call is guarded by
        // the JELLY_BEAN_MR1 check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false)
        }
        webView.loadUrl(aliPreviewUrl)
        startTime()
    }

    /**
     * The file name is the text after the last '/', e.g. ".../files/a.docx" gives "a.docx". A file
     * with that name already in download is opened directly, unless its full path contains "mfix";
     * otherwise the file is downloaded as "mfixa.docx" and renamed to "a.docx".
     */
    private fun initDoc(path: String) {

        val fileName = path.substring(path.lastIndexOf("/") + 1, path.length)
        val file = File(download, fileName)
        if (file.exists()) {
            if (!file.path.contains("mfix")) {
                val filePath = file.toString()
                displayFile(filePath, fileName)
                return
            }
        }
        // tag(this) ties the download to this activity so onDestroy can cancel it with cancelTag.
        OkGo.get<File>(path).tag(this).execute(object : FileCallback(download, "mfix$fileName") {
            override fun onSuccess(response: Response<File>) {
                LogUtil.e("文件", response.body().name)
                LogUtil.e("地址", response.body().path)
                val valuename = response.body().name.replace("mfix", "")
                // The downloaded name must contain a '.', since lastIndexOf returns -1 otherwise
                // and substring would throw; for "a.docx" newname is "a" and the extension is
                // added back by FixFileName.
                val newname = valuename.substring(0, valuename.lastIndexOf(".") )
                fixpath = FixFileName(response.body().path, newname)
                displayFile(fixpath.toString(), valuename)
            }

            override fun onError(response: Response<File>) {
                super.onError(response)
                UIToast.showMessage("文件加载失败")
            }

            override fun downloadProgress(progress: Progress) {
                super.downloadProgress(progress)
                LogUtil.e("下载进度", "${progress.currentSize}")
            }
        })
    }
    /**
     * Builds a path in the same directory with the new name, keeping a file's extension, and
     * renames the file there; e.g. "/d/mfixa.docx" with "a" gives "/d/a.docx". Returns null for a
     * missing source or a null or empty name. The path is returned whatever renameTo reports, and
     * only a thrown exception yields null.
     */
    private fun FixFileName(filePath: String, newFileName: String?): String? {

        val f = File(filePath)
        if (!f.exists()) {
            return null
        }
        if ("" == newFileName || newFileName == null) {
            return null
        }
        var newFilePath: String
        // A directory keeps no extension, so only the last path segment is replaced by the new
        // name.
        if (f.isDirectory) {
            val index = filePath.lastIndexOf("/")
            val head = filePath.substring(0, index)
            newFilePath = "$head/$newFileName"
        } else {
            // For a file the path must contain a '.', because the extension is taken from the last
            // '.' onward, dot included.
            val fileExt = filePath.substring(filePath.lastIndexOf("."))
            val index = filePath.lastIndexOf("/")
            val head = filePath.substring(0, index)
            newFilePath = "$head/$newFileName$fileExt"
        }
        val newfile = File(newFilePath)

        try {
            f.renameTo(newfile)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return newFilePath
    }
    /**
     * Makes sure the TBS temp directory exists, passes the file and temp paths in a Bundle, and
     * opens the file only when preOpen accepts the extension; timing starts only in that case. The
     * reader view is added to tbsView either way, and isReStart empties tbsView before a reload
     * adds it again.
     */
    private fun displayFile(path: String, fileName: String) {
        val mReaderBas = File(tbsReaderTemp)
        if (!mReaderBas.exists()) {
            // mkdir creates only the last directory level and its result is not checked.
            mReaderBas.mkdir()
        }
        val bundle = Bundle()
        bundle.putString("filePath", path)
        bundle.putString("tempPath", tbsReaderTemp)
        val prepare = mTbsReaderView!!.preOpen(getFileType(fileName), false)
        if (prepare) {
            mTbsReaderView?.openFile(bundle)
            startTime()
        }
        if (tbsView != null) {
            tbsView.addView(mTbsReaderView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }

    }
    /**
     * Returns the text after the last '.', e.g. "a.b.pdf" gives "pdf", and "" for an empty name or
     * a name with no dot.
     */
    private fun getFileType(paramString: String): String {
        var str = ""

        if (TextUtils.isEmpty(paramString)) {
            return str
        }

        val i = paramString.lastIndexOf('.')
        if (i <= -1) {
            return str
        }

        str = paramString.substring(i + 1)
        return str
    }



    /**
     * An "expired" extra of "1" shows time_empty and disables the entry; any other value,
     * including a missing extra, is treated as "2". In that case the timer runs only when is_sign
     * is "0".
     */
    private fun startTime() {
        var start = intent.getStringExtra("expired")
        if (start == "1") {
        } else {
            start = "2"
        }
        // initSet runs first in both branches, so the page counter and image are reset even for an
        // expired task.
        initSet()
        if (start == "1") {
            time_empty.visibility = View.VISIBLE
            video_sign_i1.setBackgroundResource(R.mipmap.video_sign2)
            video_sign_i1.isClickable = false
        } else {
            if (is_sign == "0") {
                startTimer()
                time_empty.visibility = View.GONE
            } else {
                time_empty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets the page counter to 1 and shows the learning_task03 image; if reaching pdf_pageNum
     * throws NullPointerException, a toast appears instead of a crash.
     */
    private fun initSet() {
        page = 1
        ppt_sign_image.setImageResource(R.mipmap.learning_task03)
        try {
            pdf_pageNum.text = "" + page
        } catch (e: NullPointerException) {
            e.printStackTrace()
            UIToast.showMessage("暂无数据，请稍后尝试")
        }
    }

    /**
     * ppt_time is read from the screen as minutes, e.g. "5" gives 5 * 60 * 1000 = 300000 ms. The
     * isRun check stops a second startTime call from adding a second tick chain while the timer is
     * running, and a non-numeric ppt_time is caught, so nothing starts.
     */
    fun startTimer() {
        try {
            val sec: Long = ppt_time.text.toString().toLong() * 60 * 1000
            timer.setTimes(sec)
            if (!timer.isRun) {
                timer.start()
                mhandle.postDelayed(timeRunable, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Events from the reader view are ignored.
     */
    override fun onCallBackAction(action: Int?, data: Any?, extra: Any?) {
    }

    /**
     * key is the slist key of the sign point just reached. The dialog vibrates, shows the signed
     * and total counts, and then either pauses reading (tips_time "1") or gives 60 seconds to
     * sign. Cancel resumes reading, confirm restarts the task, and ll_sign signs.
     */
    private fun Sign_Dialog(key: String) {
        val popupView = object : BaseCenterPopupView(this@TXTSignActivity, R.layout.dialog_leakage_sign) {
            override fun initPopupContent() {
                super.initPopupContent()
                // Two aliases are needed because inside the nested listeners and CountDownTimer,
                // this refers to the innermost object; __this is the popup and ___this is the
                // activity.
                val __this = this
                val ___this = this@TXTSignActivity

                val tv_already_signed = findViewById<TextView>(R.id.tv_already_signed);
                val tv_total_sign = findViewById<TextView>(R.id.tv_total_sign);
                val tv_care = findViewById<TextView>(R.id.tv_care);
                val tv_countdown = findViewById<TextView>(R.id.tv_countdown);
                val ll_sign = findViewById<LinearLayout>(R.id.ll_sign)
                val ll_sign_warn = findViewById<LinearLayout>(R.id.ll_sign_warn);
                val ll_about_sign = findViewById<LinearLayout>(R.id.ll_about_sign)
                val tv_cancel = findViewById<TextView>(R.id.tv_cancel);
                val tv_confirm = findViewById<TextView>(R.id.tv_confirm);
                ___this.shake_sign()
                tv_already_signed.text = ___this.findViewById<TextView>(R.id.video_s3).getText().toString()
                tv_total_sign.text = ___this.sign_num
                // With tips_time "1" the dialog waits with no time limit while the reading timer
                // and tick are stopped.
                if (___this.tips_time == "1") {
                    ll_sign_warn.visibility = View.GONE
                    tv_care.visibility = View.VISIBLE
                    ___this.timer.stop()
                    ___this.isPause = true
                    ___this.mhandle.removeCallbacks(___this.timeRunable)
                } else {
                    ll_sign_warn.visibility = View.VISIBLE
                    tv_care.visibility = View.GONE
                    // A countdown is created only when timer1 is null; cancleTime resets it to
                    // null, so the next dialog gets a fresh 60 seconds.
                    if (___this.timer1 == null) {
                        ___this.timer1 = object : CountDownTimer((60 * 1000).toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Whole seconds left, e.g. 59400 ms shows "59s".
                                tv_countdown?.text = (millisUntilFinished / 1000).toString() + "s"
                            }
                            override fun onFinish() {
                                // With task_sign "1" and is_miss "0", the restart prompt appears
                                // only at the last point (key equals sign_num) with fewer signs
                                // than sign_num, e.g. key "3", sign_num "3", count 2; earlier
                                // points just close. Other is_miss values and task_sign "2" always
                                // prompt, and any other task_sign does nothing here.
                                if (___this.task_sign == "1") {
                                    if (___this.is_miss == "0") {
                                        val sign_number: Int = ___this.findViewById<TextView>(R.id.video_s3).getText().toString().toInt()
                                        if (key.toInt() == ___this.sign_num.toInt() && sign_number < ___this.sign_num.toInt()) {
                                            ___this.isshowPrompt()
                                            __this.findViewById<TextView>(R.id.tv_content).setText("您有签到点漏签，是否重新开始学习此任务？")
                                        } else {
                                            __this.dismiss()
                                            ___this.cancleDialog()
                                        }
                                    } else {
                                        ___this.isshowPrompt()
                                        __this.findViewById<TextView>(R.id.tv_content).setText("您错过了第" + key + "次签到，是否重新开始学习此任务？")
                                    }
                                } else if (___this.task_sign == "2") {
                                    ___this.isshowPrompt()
                                    __this.findViewById<TextView>(R.id.tv_content).setText("您有签到点漏签，是否重新开始学习此任务？")
                                }
                                // timer1 is cleared on every finish, whichever branch ran.
                                ___this.cancleTime()
                            }
                        }.start()
                    }
                }

                // Cancel restarts the TimerTextView and the tick whichever tips_time path opened
                // the dialog, then closes it and drops the reference.
                tv_cancel.setOnClickListener {
                    ___this.findViewById<TimerTextView>(R.id.timer).start()
                    ___this.isPause = false
                    ___this.mhandle.postDelayed(___this.timeRunable, 1000)
                    __this.dismiss()
                    ___this.cancleDialog()
                }

                // Confirm closes the dialog before isReStart reloads the task from the start.
                tv_confirm.setOnClickListener {
                    __this.dismiss()
                    ___this.cancleDialog()
                    ___this.isReStart()
                }
                ll_sign.setOnClickListener {
                    // The sign action runs only when fastClick() returns true.
                    if (fastClick()) {
                        // signnum must be set before getTaskPptInfo, because the request body
                        // reads it.
                        ___this.signnum = key
                        ___this.getTaskPptInfo()
                        // With tips_time "1" reading resumes immediately, without waiting for the
                        // server; otherwise only the dialog countdown is stopped, since the
                        // reading timer never paused.
                        if (___this.tips_time == "1") {
                            ___this.findViewById<TimerTextView>(R.id.timer).start()
                            ___this.isPause = false
                            ___this.mhandle.postDelayed(___this.timeRunable, 1000)
                        } else {
                            ___this.cancleTime()
                        }

                    }
                }

            }
        }
        // Kept so isshowPrompt and sign_result can reach the dialog's views; basePopupView is what
        // sign_result dismisses.
        this.popupView = popupView

        // Touching outside and back presses cannot close the dialog, so only its buttons or
        // sign_result close it.
        basePopupView = XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).maxWidth(1000).asCustom(popupView).show()

    }

    /**
     * The pattern starts with a 500 ms pause, then alternates 1000 ms on with 500 ms off, three
     * pulses in all; -1 means no repeat. This needs the VIBRATE permission.
     */
    fun shake_sign() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(longArrayOf(500, 1000, 500, 1000, 500, 1000), -1)
    }

    /**
     * Pauses reading and swaps the dialog's sign panel for the prompt panel; callers then set the
     * prompt text in tv_content.
     */
    fun isshowPrompt() {
        timer.stop()
        isPause = true
        mhandle.removeCallbacks(timeRunable)
        popupView?.findViewById<LinearLayout>(R.id.ll_about_sign)?.visibility = View.GONE
        popupView?.findViewById<LinearLayout>(R.id.ll_about_prompt)?.visibility = View.VISIBLE

    }

    /**
     * Cancelling and nulling together let Sign_Dialog create a new countdown next time.
     */
    fun cancleTime() {
        if (timer1 != null) {
            timer1!!.cancel()
            timer1 = null
        }
    }

    /**
     * Only drops the reference and does not dismiss, so callers dismiss the popup first.
     */
    fun cancleDialog() {
        if (popupView != null) {
            popupView = null
        }
    }

    /**
     * Resets to the start: signCount back to 1, slist cleared before initData refills it, reader
     * stopped and tbsView emptied so displayFile can add the view again, currentSecond set to 0 so
     * offsets count from the beginning, and the tick removed before the reload.
     */
    fun isReStart() {
        signCount = 1
        slist.clear()
        mTbsReaderView!!.onStop()
        tbsView.removeAllViews()
        if (timer.isRun) {
            timer.stop()
        }
        currentSecond = 0
        isPause = false
        mhandle.removeCallbacks(timeRunable)
        initData()
    }

    /**
     * Chooses how a sign is reported. With task_sign "1" and is_miss "0", or with task_sign "2",
     * signnum is posted at once. Otherwise signs are counted locally as "no_save" until signCount
     * reaches sign_num, when the collected timestamps are posted. Any other task_sign sends
     * nothing.
     */
    fun getTaskPptInfo() {
        val datatimestamp = JSONArray()
        // This uses the shared Json field, not the locals declared in the branches below, and it
        // is never cleared, so after three calls it holds keys "1", "2" and "3"; isReStart resets
        // signCount, so later keys overwrite earlier ones.
        Json.put("" + signCount, getSecondTimestamp(Date()))
        datatimestamp.put(Json)
        if (task_sign == "1") {
            if (is_miss == "0") {
                val Json = JSONObject()
                Json.put("act", Urls.taskVideoSign)
                Json.put("uid", Utils.getUid())
                Json.put("tid", tid)
                Json.put("aid", pptid)
                Json.put("signnum", signnum)
                OkGoUtils.post(Urls.Medical_examination, Json.toString(), object : CommonStringCallback() {
                    override fun onSuccess(q: String?) {
                        if (q != null) {
                            sign_result(q)
                        }
                    }
                })
            } else if (signCount >= sign_num.toInt()) {
                val Json = JSONObject()
                Json.put("act", Urls.taskVideoSign)
                Json.put("uid", Utils.getUid())
                Json.put("tid", tid)
                Json.put("aid", pptid)
                Json.put("signnum", datatimestamp)
                OkGoUtils.post(Urls.Medical_examination, Json.toString(), object : CommonStringCallback() {
                    override fun onSuccess(q: String?) {
                        if (q != null) {
                            sign_result(q)
                        }
                    }
                })
            } else {
                sign_result("no_save")
            }
        } else if (task_sign == "2") {
            val Json = JSONObject()
            Json.put("act", Urls.taskVideoSign)
            Json.put("uid", Utils.getUid())
            Json.put("tid", tid)
            Json.put("aid", pptid)
            Json.put("signnum", signnum)
            OkGoUtils.post(Urls.Medical_examination, Json.toString(), object : CommonStringCallback() {
                override fun onSuccess(q: String?) {
                    if (q != null) {
                        sign_result(q)
                    }
                }
            })
        }
    }

    /**
     * "no_save" is the local marker from getTaskPptInfo; any other text is parsed as the server's
     * JSON with type, status and, on failure, errorMessage.
     */
    fun sign_result(m_result: String) {
        // A local sign raises the displayed and saved counts by one and disables the entry.
        if (m_result == "no_save") {
            val sign_number: Int = video_s3.getText().toString().toInt()
            video_s3.setText("" + (sign_number + 1))
            Utils.saveSign("" + (sign_number + 1))
            Utils.saveSign_in_num("0")
            UIToast.showMessage("签到成功")
            video_sign_i1.setBackgroundResource(R.mipmap.video_sign2)
            tv_text_test.setTextColor(context!!.resources.getColor(R.color.color_test))
            video_sign_i1.isClickable = false
            signCount += 1
            val sign_number1: Int = video_s3.getText().toString().toInt()
            // The same missed-sign rule as the countdown, using the count after the increment:
            // with sign_num 3 and signnum "3", a count of 2 prompts and a count of 3 closes the
            // dialog.
            if (task_sign == "1" && is_miss == "0" && signnum.toInt() == sign_num.toInt() &&sign_number1 < sign_num.toInt()) {
                isshowPrompt()
                popupView?.findViewById<TextView>(R.id.tv_content)?.setText("您有签到点漏签，是否重新开始学习此任务？")
            } else {
                // basePopupView is set by Sign_Dialog, the only place the sign action starts.
                basePopupView!!.dismiss()
                cancleDialog()
            }

        } else {
            val result = JSONObject(m_result)
            val m_type = result.getString("type")
            val status = result.getInt("status")
            // Only status 1 counts as a sign; any other status shows the server's errorMessage and
            // leaves every counter unchanged.
            if (status == 1) {
                Utils.saveSign_in_num("0")
                // Type "1" enables the entry and clamps the displayed count to sign_num but saves
                // the raw value, e.g. 3 of 3 shows "3" and saves "4".
                if (m_type == "1") {
                    val sign_number: Int = video_s3.getText().toString().toInt() + 1
                    if (sign_number > sign_num.toInt()) {
                        video_s3.setText(sign_num)
                    } else {
                        video_s3.setText("" + sign_number)
                    }
                    Utils.saveSign("" + sign_number)
                    UIToast.showMessage("签到成功")
                    video_sign_i1.setBackgroundResource(R.mipmap.learning_task04)
                    tv_text_test.setTextColor(context!!.resources.getColor(R.color.white))
                    video_sign_i1.isClickable = true
                    video_sign_i1.setOnClickListener {
                        val mIntent = Intent(context,
                                Examination_instructions2::class.java)
                        mIntent.putExtra("aid", pptid)
                        mIntent.putExtra("tid", tid)
                        mIntent.putExtra("type", "ppt")
                        mIntent.putExtra("pptid", pptid)
                        startActivity(mIntent)
                    }
                } else if (m_type == "0") {
                    val sign_number: Int = video_s3.getText().toString().toInt()
                    video_s3.setText("" + (sign_number + 1))
                    Utils.saveSign("" + (sign_number + 1))
                    UIToast.showMessage("签到成功")
                    video_sign_i1.setBackgroundResource(R.mipmap.video_sign2)
                    tv_text_test.setTextColor(context!!.resources.getColor(R.color.color_test))
                    video_sign_i1.isClickable = false
                }
                signCount += 1
                val sign_number1: Int = video_s3.getText().toString().toInt()
                if (task_sign == "1" && is_miss == "0" && signnum.toInt() == sign_num.toInt() && sign_number1 < sign_num.toInt()) {
                    isshowPrompt()
                    popupView?.findViewById<TextView>(R.id.tv_content)?.setText("您有签到点漏签，是否重新开始学习此任务？")
                } else {
                    basePopupView!!.dismiss()
                    cancleDialog()
                }
            } else {
                UIToast.showMessage(result.getString("errorMessage"))
            }
        }
    }

    // Unix timestamp in seconds, 0 for null or too short values
    fun getSecondTimestamp(date: Date?): Int {
        if (null == date) {
            return 0
        }
        val timestamp = date.time.toString()
        val length = timestamp.length
        if (length > 3) {
            // Cutting the last three characters of the millisecond count divides by 1000 and drops
            // the remainder, e.g. 1234567 ms gives 1234.
            return Integer.valueOf(timestamp.substring(0, length - 3))
        } else {
            return 0
        }
    }

    /**
     * Each pause stores a task address built from tid in BaseActivity.enterUrl before the base
     * class handles the pause.
     */
    override fun onPause() {
        BaseActivity.enterUrl = "http://tasks.example/Task/tid=$tid"

        super.onPause()
    }

    /**
     * Closes the screen; onDestroy then stops the reader, tick, countdown and downloads.
     */
    fun back(view: View) {
        finish()
    }

    private var adapter: BaseQuickAdapter<*, *>? = null

    /**
     * Key of the sign point being signed, set from the dialog just before getTaskPptInfo.
     */
    var signnum = ""
    var context: Context? = null
    var tips_time: String? = null
    var isPause = false
    /**
     * Elapsed reading time in milliseconds, raised by 1000 per tick and reset only by isReStart.
     */
    private var currentSecond: Long = 0
    private var PDF_url = ""
    private var page = 0

    var task_sign: String? = null
    /**
     * Total sign points as text; several places parse it with toInt, so it must be numeric.
     */
    var sign_num = ""
    var is_miss = "0"
    /**
     * The dialog's 60-second countdown; null when none is running.
     */
    var timer1: CountDownTimer? = null
    var popupView: BaseCenterPopupView? = null
    var basePopupView: BasePopupView? = null

    private var tid = ""
    private var pptid = ""
    private var is_sign = ""
    private var be_sign_number = ""

    /**
     * Folder on external storage where documents are downloaded and looked up by name in initDoc.
     */
    private var download = Environment.getExternalStorageDirectory().toString() + "/download/test/document/"
    private var fixpath: String? = null

    private var mTbsReaderView: TbsReaderView? = null

    /**
     * Folder the TBS reader gets as tempPath; displayFile creates it when missing.
     */
    private var tbsReaderTemp = Environment.getExternalStorageDirectory().toString() + "/TbsReaderTemp"


    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread for an
     * activity's fields, so ticks and dialogs run on the UI thread.
     */
    var mhandle = Handler()
    // Ticks every second and opens the sign dialog when a sign point's time is reached
    var timeRunable: Runnable = object : Runnable {
        override fun run() {
            // This runnable never checks isPause. removeCallbacks (on a paused sign dialog, in
            // isReStart and in onDestroy) stops it, and the rescheduling at the end of run() with it.
            currentSecond += 1000
            for (i in slist.indices) {
                val singleMap = slist[i]
                if (singleMap != null && singleMap.keys != null) {
                    for (s in singleMap.keys) {
                        if (singleMap.containsKey(s)) {
                            // Offsets are seconds as text, e.g. "30" becomes 30000 and fires on
                            // the 30th tick; the exact equality means each point fires once, and
                            // again only after isReStart resets currentSecond.
                            val showtime = (singleMap[s].toString().toDouble() * 1000).toLong()
                            if (showtime == currentSecond) {
                                Sign_Dialog(s)
                            }
                        }
                    }
                }
            }
            mhandle.postDelayed(this, 1000)
        }
    }
    /**
     * Shared across getTaskPptInfo calls to collect one timestamp per sign, keyed by signCount.
     */
    private val Json = JSONObject()

    /**
     * Starts at 1, rises by one after each accepted sign in sign_result, and is reset in
     * isReStart.
     */
    private var signCount = 1
    /**
     * Sign points as single-entry maps of key to offset in seconds, filled in initData and scanned
     * every tick.
     */
    var slist = ArrayList<Map<String, Any>>()

    /**
     * Stops the reader, the tick and the dialog countdown, and cancels downloads tagged with this
     * activity before the base class is destroyed.
     */
    override fun onDestroy() {
        mTbsReaderView!!.onStop()
        mhandle.removeCallbacks(timeRunable)
        cancleTime()
        OkGo.getInstance().cancelTag(this)
        super.onDestroy()
    }


}
