/*
 * Plays a learning-task audio file and enforces timed check-ins during playback. Loading starts in
 * setValue, which fetches the task details, fills the counters and the sign-point list, and passes
 * the file address to judgeUrlResponseCode. That method probes the address off the main thread and
 * then prepares the player, whose prepared listener starts playback and the handler's
 * once-a-second START loop. Each tick updates the time label and progress bar and, when sign
 * points apply, calls findSignSpot, which opens Sign_Dialog at a matching second. The dialog
 * counts down, signs in locally or through the server, or offers to restart the audio, and it
 * reads and changes the pause flag, the displayed signed count and the shared Json record.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.FileSizeUtil
import com.telvoto.baselibrary.utils.ResponseCodeUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import java.util.Date
import java.util.Formatter

import org.json.JSONArray
import org.json.JSONObject

class AudioSignActivity : BaseActivity(), View.OnClickListener {
    var mediaPlayer: MediaPlayer? = null
    /**
     * Message codes for the handler: START runs one progress tick and schedules the next, and STOP
     * removes any pending START. Code 10 is sent separately by judgeUrlResponseCode.
     */
    private val START = 5
    private val STOP = 6
    var audioUrl: String? = null
    /**
     * True while playback is considered paused. onClick uses it to choose between starting and
     * pausing, so every path that starts or pauses the player also updates it.
     */
    private var pause = true
    /**
     * Sign points built in setValue. Each map holds exactly one entry, from a sign-point key to
     * its time in seconds as a string, and findSignSpot scans these entries on every tick.
     */
    private var slist: MutableList<Map<String, Any>?> = ArrayList()
    /**
     * Key of the sign point the user last tapped to sign. findSignSpot skips that key so the
     * dialog does not reopen for the same point. The restart path clears it.
     */
    var signnum = ""

    var tid = ""
    var aid = ""
    var sign_num: String? = ""

    private var context: Context? = null
    var tips_time: String? = ""
    var task_sign: String? = ""
    var is_miss = "0"

    private var be_sign_number: String? = ""

    var popupView: BaseCenterPopupView? = null
    var basePopupView: BasePopupView? = null
    var timer1: CountDownTimer? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_audio_sign_new
    }

    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        context = this
        // A missing extra becomes the text "null", because toString on a null String? returns that
        // word. The request is then sent with that value.
        tid = intent.getStringExtra("tid").toString()
        aid = intent.getStringExtra("aid").toString()
        // The player and its listeners must exist before setValue's response triggers setAudioUrl,
        // which uses mediaPlayer with a non-null assertion.
        init_media()
        findViewById<ImageView>(R.id.id_learning_task_audio_play).setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        setValue()
    }

    /**
     * Requests the audio information, then fills the labels, the sign settings and slist from the
     * "data" object. Any missing required key makes getString or getJSONObject throw inside
     * onSuccess.
     */
    private fun setValue() {
        val param = JSONObject()
        param.put("act", Urls.getAudioInfo)
        param.put("uid", Utils.getUid())
        param.put("tid", tid)
        param.put("aid", aid)
        OkGoUtils.post(Urls.Medical_examination, param.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                val obj1 = JSONObject(result)
                val obj2 = obj1.getJSONObject("data")
                val task_info = obj2.getJSONObject("task_info")
                audioUrl = obj2.getString("filePath")
                // Playback begins only after this check passes. The probe and the prepare run in
                // the background, so the label updates below run first.
                judgeUrlResponseCode(audioUrl.toString())
                findViewById<TextView>(R.id.id_tv_audio_time_start).text = "00:00"   //开始时初始化开始时间
                tips_time = task_info.getString("tips_time")
                findViewById<TextView>(R.id.id_tv_audio_totalTime).text = FileSizeUtil.formatLongToTimeStr(task_info.getString("vtime"))  //总时长
                findViewById<TextView>(R.id.audio_time).text = task_info.getString("ppt_time")  //学习时长
                findViewById<TextView>(R.id.video_s1).text = task_info.getString("sign_num")   //应签到次数

                // When be_sign_number is absent, the counter shows and stores "0". Later logic
                // parses this label with toInt to get the current signed count.
                findViewById<TextView>(R.id.video_s3).text = if (obj2.has("be_sign_number")) obj2.getString("be_sign_number") else "0"    //已签到次数

                Utils.saveSign(if (obj2.has("be_sign_number")) obj2.getString("be_sign_number") else "0")
                Utils.saveSign_in_num("0")

                sign_num = task_info.getString("sign_num")
                // Defaults to "2" when the key is absent. Only "0" enables the sign-point list and
                // the sign-spot checks in the handler.
                is_sign = if (obj2.has("sign")) obj2.getString("sign") else "2"
                be_sign_number = if (obj2.has("be_sign_number")) obj2.getString("be_sign_number") else "0";
                is_miss = task_info.getString("is_miss")
                task_sign = task_info.getString("task_sign") //签到方式  1 自动签到  2 手动签到
                // Type "1" hides the exam button, and type "2" always enables it. Type "3" enables
                // it only when the required and completed counts match exactly as strings. For
                // example, "3" and "3" match, but "3" and "03" do not.
                when (task_info.getString("task_ppt_type")) {
                    "1" -> {  //无试卷
                        findViewById<LinearLayout>(R.id.video_sign_i1).visibility = View.GONE  //考试
                    }
                    "2" -> {
                        findViewById<LinearLayout>(R.id.video_sign_i1).visibility = View.VISIBLE  //考试
                        findViewById<LinearLayout>(R.id.video_sign_i1).setBackgroundResource(R.mipmap.learning_task04)
                        findViewById<TextView>(R.id.tv_text_test).setTextColor(context!!.resources.getColor(R.color.white))
                        findViewById<LinearLayout>(R.id.video_sign_i1).isClickable = true
                        findViewById<LinearLayout>(R.id.video_sign_i1).setOnClickListener {
                            val intent = Intent(context, Examination_instructions2::class.java) //去答题

                            intent.putExtra("aid", aid)
                            intent.putExtra("tid", tid)
                            intent.putExtra("type", "ppt")
                            intent.putExtra("pptid", aid)
                            startActivity(intent)
                        }
                    }
                    "3" -> {
                        findViewById<LinearLayout>(R.id.video_sign_i1).visibility = View.VISIBLE
                        if (findViewById<TextView>(R.id.video_s1).text.toString() == findViewById<TextView>(R.id.video_s3).text.toString()) {
                            findViewById<LinearLayout>(R.id.video_sign_i1).setBackgroundResource(R.mipmap.learning_task04)//可签到状态
                            findViewById<TextView>(R.id.tv_text_test).setTextColor(context!!.resources.getColor(R.color.white))//可签到文字颜色
                            findViewById<LinearLayout>(R.id.video_sign_i1).isClickable = true
                            findViewById<LinearLayout>(R.id.video_sign_i1).setOnClickListener {
                                val intent = Intent(context, Examination_instructions2::class.java) //去答题

                                intent.putExtra("aid", aid)
                                intent.putExtra("tid", tid)
                                intent.putExtra("type", "ppt")
                                intent.putExtra("pptid", aid)
                                startActivity(intent)
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.video_sign_i1).setBackgroundResource(R.mipmap.video_sign2)//不可签到状态
                            findViewById<LinearLayout>(R.id.video_sign_i1).isClickable = false
                        }
                    }
                }

                // Reads each key of data.data as a sign point, for example "1" -> "125", meaning
                // point 1 is at 125 seconds. A missing or malformed object is caught and leaves
                // slist empty.
                if (is_sign == "0") {
                    try {
                        val obj3 = obj2.getJSONObject("data")
                        val mIterator = obj3.keys()
                        while (mIterator.hasNext()) {
                            var map = HashMap<String, Any>()//实例化一个map集合
                            val key = mIterator.next()
                            val value = obj3.getString(key)
                            map[key] = value //将获取到的键和值赋值到map中
                            slist.add(map)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        })
    }

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that builds the
     * activity. judgeUrlResponseCode posts to it from its worker thread to get back onto that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val data = msg.what
            // Code 10 means the address did not answer with 200. The player is stopped, and both
            // the play button and the exam button are hidden.
            if (data == 10) {
                try {
                    if (mediaPlayer != null) mediaPlayer!!.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                UIToast.showMessage("加载音频资源出错")
                findViewById<ImageView>(R.id.id_learning_task_audio_play).visibility = View.GONE
                findViewById<LinearLayout>(R.id.video_sign_i1).visibility = View.GONE
            } else if (data == START) {

                // Sign points are checked only when the task reported sign "0" and audio is
                // actually playing. A paused player is never checked.
                if (is_sign == "0") {   //判断是否在签到币内
                    if (mediaPlayer!!.isPlaying) {
                        findSignSpot()  //探查是否是代签到内容
                    }

                }
                // Reschedules itself only while playing. Pausing, completion or an error ends the
                // loop by not rescheduling, and STOP also removes a tick that is already queued.
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    findViewById<TextView>(R.id.id_tv_audio_time_start).text = formatTime(mediaPlayer!!.currentPosition.toFloat() / 1000)
                    findViewById<ProgressBar>(R.id.id_pb_audio).max = mediaPlayer!!.duration
                    findViewById<ProgressBar>(R.id.id_pb_audio).progress = mediaPlayer!!.currentPosition
                    this.sendEmptyMessageDelayed(START, 1000)
                }

            } else if (data == STOP) {
                this.removeMessages(START)
            }
        }
    }

    /**
     * Runs on a new thread because getResponseCode performs a network request. On success it calls
     * setAudioUrl from that same worker thread.
     */
    fun judgeUrlResponseCode(pdf_url: String) {
        Thread {
            val responseCode = ResponseCodeUtils.getResponseCode(pdf_url)
            if (responseCode != 200) {
                val msg = Message()
                msg.what = 10
                msg.obj = responseCode
                handler.sendMessage(msg)
            } else {
                setAudioUrl()
            }
        }.start()
    }

    /**
     * setDataSource is legal only on an idle player, so a playing player is stopped and reset
     * first. Any exception, including one from a non-idle state, is printed and playback does not
     * start.
     */
    private fun setAudioUrl() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                }
            }
            mediaPlayer!!.setDataSource(audioUrl)
            // Completes in the background and reports through the prepared listener set in
            // init_media, which is what actually starts playback.
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing if a player already exists. The restart path therefore releases the old player
     * and sets it to null before calling this, so that fresh listeners are attached.
     */
    fun init_media() {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer!!.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                    try {
                        if (mp != null) {
                            if (mp.isPlaying) {
                                mp.stop()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    handler.sendEmptyMessage(STOP)
                    findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_07)
                    pause = true
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return@setOnErrorListener true
                }
                mediaPlayer!!.setOnPreparedListener { mp: MediaPlayer ->
                    mp.start()
                    findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_16)
                    pause = false
                    handler.sendEmptyMessage(START)
                }
                // Pauses instead of stopping at the end of the audio, which keeps the player
                // usable by the play button. STOP cancels the pending progress tick.
                mediaPlayer!!.setOnCompletionListener { mp: MediaPlayer ->
                    mp.pause()
                    handler.sendEmptyMessage(STOP)
                    findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_07)
                    pause = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compares the current position with every sign point at whole-second precision by formatting
     * both values. For example, 125400 ms becomes 125.4 s, which is "02:05", and the entry "125"
     * also gives "02:05". Because of the one-second tick, a point may match on more than one tick.
     * The signnum check prevents only the point that was just signed from matching again.
     */
    private fun findSignSpot() {
        for (map in slist) {
            if (map != null) {
                for (key in map.keys) {
                    if (map.containsKey(key)) {
                        var endTime = map[key].toString().toFloat()
                        if (formatTime(mediaPlayer!!.currentPosition.toFloat() / 1000) == formatTime(endTime)) {
                            if (key != signnum) {   //如果用户已签到该签到点  本次不进入签到
                                Sign_Dialog(key)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Index used for the next entry in Json, starting at 1. sign_result increments it after each
     * successful or local sign-in.
     */
    var signCount = 1
    private var is_sign = ""

    /**
     * Shared for the whole activity, so entries from every sign-in build up here as count ->
     * timestamp and are all sent together by the is_miss branch.
     */
    val Json = JSONObject()

    /**
     * Builds and shows a modal popup for the sign point key. It cannot be dismissed by an outside
     * touch or the back key, so the only exits are sign, cancel, confirm or the countdown result.
     */
    private fun Sign_Dialog(key: String) {

        popupView = object : BaseCenterPopupView(context!!, R.layout.dialog_leakage_sign) {
            override fun initPopupContent() {
                super.initPopupContent()

                val tv_already_signed = findViewById<TextView>(R.id.tv_already_signed)//"已签到次数"
                val tv_total_sign = findViewById<TextView>(R.id.tv_total_sign)//  已签到总数

                val tv_care = findViewById<TextView>(R.id.tv_care)
                val tv_countdown = findViewById<TextView>(R.id.tv_countdown)//   60s
                val ll_sign = findViewById<LinearLayout>(R.id.ll_sign)//"      签到        "
                val ll_sign_warn = findViewById<LinearLayout>(R.id.ll_sign_warn)

                ll_about_sign = findViewById<LinearLayout>(R.id.ll_about_sign)
                ll_about_prompt = findViewById<LinearLayout>(R.id.ll_about_prompt)

                val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
                val tv_confirm = findViewById<TextView>(R.id.tv_confirm)

                tv_content = findViewById<TextView>(R.id.tv_content)

                shake_sign()
                tv_already_signed.text = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString()
                tv_total_sign.text = sign_num

                // With tips_time "1", playback is paused and no countdown starts, so the dialog
                // waits. Otherwise playback continues and a 60-second countdown runs. sign_result
                // uses the same flag later to decide whether playback must resume.
                if (tips_time == "1") {  //不提醒 1
                    ll_sign_warn.visibility = View.GONE
                    tv_care.visibility = View.VISIBLE

                    this@AudioSignActivity.findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_07)
                    handler.sendEmptyMessage(STOP)
                    mediaPlayer!!.pause()

                } else {   //提醒倒计时60s
                    ll_sign_warn.visibility = View.VISIBLE
                    tv_care.visibility = View.GONE

                    timer1 = aClass1(60 * 1000L, 1000, tv_countdown, key)
                    timer1!!.start()
                }

                // Cancel stops the countdown and resumes playback from where it is. The point is
                // left unsigned.
                tv_cancel.setOnClickListener {
                    cancleTime()
                    dialogResume()
                    dismiss()
                    cancleDialog()
                }

                // Confirm restarts the task audio from zero. It releases the player and creates a
                // new one through init_media, and then judgeUrlResponseCode probes the address
                // again and prepares it, which starts playback automatically.
                tv_confirm.setOnClickListener {
                    cancleTime()
                    signnum = ""
                    if (this@AudioSignActivity.mediaPlayer!=null) {
                        this@AudioSignActivity.mediaPlayer!!.reset()
                        this@AudioSignActivity.mediaPlayer!!.release()
                        this@AudioSignActivity.mediaPlayer = null
                    }

                    this@AudioSignActivity.findViewById<TextView>(R.id.id_tv_audio_time_start).text = "00:00"   //开始时初始化开始时间
                    this@AudioSignActivity.findViewById<ProgressBar>(R.id.id_pb_audio).progress = 0  //初始化进度条

                    init_media()
                    judgeUrlResponseCode(audioUrl!!)

                    dismiss()
                    cancleDialog()
                }

                // fastClick gates repeated taps. The key is stored before the request so that
                // findSignSpot skips this point and the request can send it.
                ll_sign.setOnClickListener {
                    if (fastClick()) {

                        signnum = key

                        getTaskPptInfo()
                    }
                }
            }

            // Countdown shown in the dialog. A tick every 1000 ms updates tv_countdown, and
            // onFinish decides what happens when the user did not sign in time.
            inner class aClass1(millisInFuture: Long, countDownInterval: Int, tv_countdown: TextView?, key: String) : CountDownTimer(millisInFuture, countDownInterval.toLong()) {
                // 参数依次为总时长、间隔，每隔1s执行一次onTick
                private var tv_countdown: TextView? = null
                private var key: String? = ""

                /**
                 * Whole seconds remaining, rounded down. For example, 59999 ms shows "59s".
                 */
                override fun onTick(millisUntilFinished: Long) {
                    if (tv_countdown != null) {
                        tv_countdown!!.text = (millisUntilFinished / 1000).toString() + "s"
                    }
                }

                override fun onFinish() {

                    // For automatic signing with is_miss "0", a missed point simply closes the
                    // dialog while playback continues. The exception is the final point, key equal
                    // to sign_num, with fewer signs than required: that case shows the restart
                    // prompt. For example, with sign_num 3 and key 3, a count of 2 shows the
                    // prompt. Any other is_miss value, or manual signing, always shows the prompt.
                    if (task_sign == "1") {  //自动签到
                        if (is_miss == "0") {  //0为可错过一次
                            val cai_sign_int: Int = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString().toInt()

                            if (key!!.toInt() == sign_num!!.toInt()&& (cai_sign_int!! < sign_num!!.toInt())) {     //如果是最后一次代签到则弹框提示手动签到
                            isshowPrompt()

                                tv_content!!.text = "您有签到点漏签，是否重新开始学习此任务？"

                            } else {  //否则右上角显示错过签到不可签到状态，直接从代签到后一秒开始
                                dismiss()
                                cancleDialog()
                            }
                        } else {  //错过一次，弹窗 从错过时刻播放
                            isshowPrompt()

                            tv_content!!.text = "您错过了第" + key + "次签到，是否重新开始学习此任务？"
                        }
                    } else if (task_sign == "2") {   //手动签到   超时后弹框，提示是否重新开始播放
                    isshowPrompt()

                        tv_content!!.text = "您有签到点漏签，是否重新开始学习此任务？"
                    }

                    cancleTime() //销毁倒计时
                }

                init {
                    this.tv_countdown = tv_countdown
                    this.key = key
                }
            }

            // Records signCount -> current second timestamp in Json, then chooses the submission
            // by sign mode. Automatic signing with is_miss "0" and manual signing post this one
            // key. In the other automatic case, earlier points are counted only locally with
            // "no_save", and the accumulated array is posted once signCount reaches sign_num. For
            // example, with sign_num 3, the third sign sends [{"1":t1,"2":t2,"3":t3}].
            private fun getTaskPptInfo() {
                val signTime = getSecondTimestamp(Date())
                var task_info = JSONArray()
                Json.put(signCount.toString(), signTime)
                task_info.put(Json);   //签到次数  签到时间

                if (task_sign == "1") {  //自动签到
                    if (is_miss == "0") {   //0为可错过一次
                        val param = JSONObject()
                        param.put("act", Urls.taskVideoSign)
                        param.put("uid", Utils.getUid())
                        param.put("tid", tid)
                        param.put("aid", aid)
                        param.put("signnum", signnum)
                        OkGoUtils.post(Urls.Medical_examination, param.toString(), object : CommonStringCallback() {
                            override fun onSuccess(result: String) {
                                sign_result(result)
                            }
                        })

                    } else {   //错过一次，提交所有的签到记录,错过时刻之前所有次数与时间
                        // The comparison uses signCount, not the point key, so the batch is sent
                        // on the sign_num-th successful sign regardless of which points were
                        // matched.
                        if (signCount >= sign_num!!.toInt()) {   //是最后一次直接提交时
                            val param = JSONObject()
                            param.put("act", Urls.taskVideoSign)
                            param.put("uid", Utils.getUid())
                            param.put("tid", tid)
                            param.put("aid", aid)
                            param.put("signnum", task_info)
                            OkGoUtils.post(Urls.Medical_examination, param.toString(), object : CommonStringCallback() {
                                override fun onSuccess(result: String) {
                                    sign_result(result)
                                }
                            })
                        } else {
                            sign_result("no_save")
                        }

                    }
                } else if (task_sign == "2") {  //手动签到

                    val param = JSONObject()
                    param.put("act", Urls.taskVideoSign)
                    param.put("uid", Utils.getUid())
                    param.put("tid", tid)
                    param.put("aid", aid)
                    param.put("signnum", signnum)
                    OkGoUtils.post(Urls.Medical_examination, param.toString(), object : CommonStringCallback() {
                        override fun onSuccess(result: String) {
                            sign_result(result)
                        }
                    })
                }
            }

            lateinit var ll_about_sign: LinearLayout
            lateinit var ll_about_prompt: LinearLayout
            // Pauses audio, stops the progress loop and swaps the sign area for the prompt area.
            // The prompt area's cancel and confirm buttons then offer resume or restart. Callers
            // set the prompt text afterwards.
            private fun isshowPrompt() {
                this@AudioSignActivity.findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_07)
                mediaPlayer!!.pause()
                handler.sendEmptyMessage(STOP)

                ll_about_sign.visibility = View.GONE
                ll_about_prompt.visibility = View.VISIBLE
            }

            lateinit var tv_content: TextView

            @SuppressLint("SetTextI18n")
            fun sign_result(m_result: String) {
                if (m_result == "no_save") {
                    // The displayed label is the authoritative count: it is parsed, incremented,
                    // shown and saved. For example, "1" becomes "2".
                    val i = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString().toInt() + 1
                    this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text = "" + i
                    Utils.saveSign("" + i)   //记录已签到次数
                    Utils.saveSign_in_num("0")
                    UIToast.showMessage("签到成功")
                    this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).setBackgroundResource(R.mipmap.video_sign2)
                    this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).isClickable = false
                    this@AudioSignActivity.findViewById<TextView>(R.id.tv_text_test).setTextColor(context!!.resources.getColor(R.color.color_test))

                    signCount++
                    // 自动签到在错过某次签到情况下，提示重新签到信息，（弹窗，有确定和取消按钮）。根据用户的操作进行相应的逻辑
                    var cai_sign_int = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString().toInt()
                    // The last point was just signed under automatic, is_miss "0" mode, but the
                    // count is still below sign_num. That means an earlier point was missed, so
                    // the prompt asks whether to restart.
                    if (task_sign == "1" && (is_miss == "0")  && (signnum.toInt() == sign_num!!.toInt()) && cai_sign_int!! < sign_num!!.toInt()) {
                        isshowPrompt() //最后一次签到，退出
                        (findViewById<TextView>(R.id.tv_content) as TextView).text = "您有签到点漏签，是否重新开始学习此任务？"
                    } else {
                        basePopupView!!.dismiss()
                        cancleDialog()
                        // With tips_time "1", the dialog paused playback when it opened, so it
                        // must be resumed here. Otherwise playback never stopped and only the
                        // countdown needs cancelling.
                        if (tips_time == "1") {
                            this@AudioSignActivity.findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_16)
                            handler.sendEmptyMessage(START)
                            mediaPlayer!!.start()
                        } else {
                            cancleTime() //销毁倒计时
                        }
                    }
                } else {
                    // Expects an object with "status" and "type". A missing key throws from
                    // getString or getInt.
                    val obj = JSONObject(m_result)
                    val confirm = obj.getString("type")
                    val status = obj.getInt("status")
                    if (status == 1) {   //0失败 1成功
                        Utils.saveSign_in_num("0")


                        // Type "1" marks the signing as complete and opens the exam button. The
                        // displayed count is capped at sign_num: for example, with sign_num 3 and
                        // a shown count of 3, the label stays "3".
                        if (confirm == "1") {
                            val i = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString().toInt() + 1
                            if (i > sign_num!!.toInt()) {
                                this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text = sign_num
                            } else {
                                this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text = "" + i
                            }

                            Utils.saveSign("" + i)   //记录已签到次数
                            UIToast.showMessage("签到成功")
                            this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).setBackgroundResource(R.mipmap.learning_task04)
                            this@AudioSignActivity.findViewById<TextView>(R.id.tv_text_test).setTextColor(context!!.resources.getColor(R.color.white))
                            this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).isClickable = true
                            this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).setOnClickListener {
                                val intent = Intent(context, Examination_instructions2::class.java) //去答题

                                intent.putExtra("aid", aid)
                                intent.putExtra("tid", tid)
                                intent.putExtra("type", "ppt")
                                intent.putExtra("pptid", aid)
                                startActivity(intent)
                            }
                        } else if (confirm == "0") {
                            val i = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString().toInt() + 1
                            this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text = "" + i
                            Utils.saveSign("" + i)   //记录已签到次数
                            UIToast.showMessage("签到成功")
                            this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).setBackgroundResource(R.mipmap.video_sign2)

                            this@AudioSignActivity.findViewById<LinearLayout>(R.id.video_sign_i1).isClickable = false
                            this@AudioSignActivity.findViewById<TextView>(R.id.tv_text_test).setTextColor(context!!.resources.getColor(R.color.color_test))
                        }

                        signCount++

                        // 自动签到在错过某次签到情况下，提示重新签到信息，（弹窗，有确定和取消按钮）。根据用户的操作进行相应的逻辑
                        var cai_sign_int = this@AudioSignActivity.findViewById<TextView>(R.id.video_s3).text.toString().toInt()
                        if (task_sign == "1" && (is_miss == "0")  && (signnum.toInt() == sign_num!!.toInt()) && cai_sign_int!! < sign_num!!.toInt()) {
                            isshowPrompt() //最后一次签到，退出
                            (findViewById<TextView>(R.id.tv_content) as TextView).text = "您有签到点漏签，是否重新开始学习此任务？"
                        } else {
                            basePopupView!!.dismiss()
                            cancleDialog()
                            if (tips_time == "1") {
                                this@AudioSignActivity.findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_16)
                                handler.sendEmptyMessage(START)
                                mediaPlayer!!.start()
                            } else {
                                cancleTime() //销毁倒计时
                            }
                        }
                    } else {
                        UIToast.showMessage(obj.getString("errorMessage"))
                    }
                }
            }
        }

        // Shows the popup built above, and the handle is kept so that sign_result can dismiss it.
        basePopupView = XPopup.Builder(this)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .maxWidth(1000)
            .asCustom(popupView).show()
    }


    /**
     * Converts milliseconds to whole seconds by dropping the last three digits of the decimal
     * string, which for non-negative values is the same as integer division by 1000. For example,
     * 12345678 becomes 12345. Values of three digits or fewer give 0.
     */
    fun getSecondTimestamp(date: Date?): Int {
        if (null == date) {
            return 0
        }
        val timestamp = date.time.toString()
        val length = timestamp.length
        return if (length > 3) {
            timestamp.substring(0, length - 3).toInt()
        } else {
            0
        }
    }

    /**
     * Cancels and clears the dialog countdown. It is safe to call repeatedly because the null
     * check makes later calls do nothing.
     */
    fun cancleTime() {
        if (timer1 != null) {
            timer1!!.cancel()
            timer1 = null
        }
    }

    /**
     * Resumes playback and restarts the progress loop after the dialog paused it.
     */
    fun dialogResume() {
        findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_16)
        handler.sendEmptyMessage(START)
        mediaPlayer!!.start()
    }

    /**
     * Only drops the reference to the popup. Dismissing it is done separately through dismiss or
     * basePopupView.
     */
    fun cancleDialog() {
        if (popupView != null) {
            popupView = null
        }
    }
    fun shake_sign() {
        val mVibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator //获取系统震动服务
        // The first value is the delay before vibrating, followed by alternating on and off
        // durations in milliseconds. Three one-second pulses play once.
        val pattern = longArrayOf(500, 1000, 500, 1000, 500, 1000) //停止 开启 停止 开启
        mVibrator.vibrate(pattern, -1) //-1为不重复 0为一直震动
    }

    /**
     * Formats seconds as mm:ss, or as h:mm:ss at an hour or more. Below 60 it cuts the float's
     * text at the decimal point: 7.5 becomes "00:07" and 45.0 becomes "00:45". From 60 up it uses
     * arithmetic: 3725.3 gives hour 1, minute 2 and second 5, so "1:02:05".
     */
    private fun formatTime(time: Float): String? {
        val formatter = Formatter()
        return if (time < 60) {
            "" + if (time < 10) {
                "00:0" + ("" + time).substring(0, ("" + time).indexOf("."))
            } else {
                "00:" + ("" + time).substring(0, ("" + time).indexOf("."))
            }
        } else {
            val minute = 60f
            val second = (time % minute).toInt()
            val minute1 = (time % (minute * minute) / minute).toInt()
            val hour = (time / (minute * minute)).toInt()
            if (hour > 0) {
                formatter.format("%d:%02d:%02d", hour, minute1, second).toString()
            } else formatter.format("%02d:%02d", minute1, second).toString()
        }
    }

    /**
     * Toggles playback based on pause. Starting also sends START so the progress and sign-point
     * loop runs again.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.id_learning_task_audio_play) {
                if (pause) {
                    handler.sendEmptyMessage(START)
                    mediaPlayer!!.start()
                    findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_16)
                    pause = false
                } else {
                    handler.sendEmptyMessage(STOP)
                    mediaPlayer!!.pause()
                    findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_07)
                    pause = true
                }
            }
        }
    }


    /**
     * Removes all queued handler messages before releasing the player, so that no START tick
     * reaches a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        cancleTime()
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Leaving the screen pauses audio and stops the progress loop. The play icon and the pause
     * flag are updated so the button resumes correctly on return.
     */
    override fun onPause() {
        enterUrl = "http://learning.example/Task/tid=" + tid
        handler.sendEmptyMessage(STOP)
        mediaPlayer!!.pause()
        findViewById<ImageView>(R.id.id_learning_task_audio_play).setImageResource(R.mipmap.float_07)
        pause = true
        super.onPause()
    }

    fun back(view: View?) {
        finish()
    }
}
