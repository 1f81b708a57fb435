/*
 * Plays one course chapter's video above a pager of four tabs, and reports study progress and
 * completion to the server. initWidget sets up the player's layout and placeholder cover first,
 * then pullData fetches the chapter. Its success callback fills the URL, cover, exercise and
 * course fields, builds the tabs, configures the player and seeks to the start second. The
 * playback source goes through setPlayParams, which writes the shared static PlayParameter fields
 * that setPlaySource reads back. Completion switches from an ad to the course video, or reports
 * the course done; the lifecycle methods decide whether playback resumes.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.aliyun.svideo.common.utils.ScreenUtils
import com.aliyun.utils.VcPlayerLog
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.enums.Theme
import com.aliyun.vodplayerview.utils.NetWatchdog
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.view.tipsview.AdView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.CollegeHomeModel
import com.telvoto.baselibrary.model.CollegeLearningModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning.CoursewareFragment
import com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning.ExerciseFragment
import com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning.LearningCommentsFragment
import com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning.NotesFragment
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_college_learning.*
import org.json.JSONObject
import java.lang.ref.WeakReference

class CollegeLearningActivity : BaseActivity() {

    /**
     * Paired by index with the fragments that initTab adds, so the two lists must stay in the same
     * order and have the same count (four each).
     */
    private var titles = arrayOf("课件", "笔记", "评论", "课后练习")
    private var mFragmentList = mutableListOf<Fragment>()
    /**
     * Compared with "1" in initAliyunPlayerView2; nothing shown assigns it, so the non-ad branch
     * there is the one taken.
     */
    private var adVideo = "0"
    private var readPlayUrl = ""
    private lateinit var showMoreDialog: AlivcShowMoreDialog
    /**
     * Set in onPause to 1 if the video was playing and 0 if not; onResume resumes the player only
     * when it is 1.
     */
    private var leave_play_state = 0
    /**
     * Created empty in pullData; setPlayParams and initAliyunPlayerView2 read its vid, ad and
     * access-key fields.
     */
    private var mCollegeLearningModel: CollegeLearningModel? = null
    private var chapter_id = ""
    /**
     * Start second as a string; pullData parses it, and a non-numeric value only skips the seek
     * because the parse error is caught there.
     */
    private var position = "0"
    private var exercise_url = ""
    private var course_id = ""
    private var cover_url = ""

    companion object {
        const val CHAPTER_ID_KEY = "CHAPTER_ID_KEY"
        const val POSITION_KEY = "POSITION_KEY"
    }

    override fun getContentLayoutId()= R.layout.activity_college_learning
    /**
     * A missing key gives the literal string "null", because toString on a null String? returns
     * "null"; for position that later fails toInt and no seek happens.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        bundle?.let {
            chapter_id = it.getString(CHAPTER_ID_KEY).toString()
            position = it.getString(POSITION_KEY).toString()
        }
        return super.initArgs(bundle)
    }
    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
    }
    /**
     * Order matters: the player's size and placeholder cover are set before the request, so the
     * view looks right while the chapter loads.
     */
    override fun initWidget() {
        super.initWidget()
        initAliyunPlayerView1()
        pullData()
    }

    fun renderChapterId() :String{
        return chapter_id
    }

    fun renderExerciseUrl() :String{
        return exercise_url
    }

    /**
     * Milliseconds are cut to whole seconds by integer division, e.g. 65432 ms gives "65".
     */
    fun renderCurrentVideoPosition() :String{
        return (mAliyunVodPlayerView.currentPosition/1000).toString()
    }

    /**获取课程教程*/
    private fun pullData(){
        // The body is a JSON string with act, uid and chapter_id, posted to the CollegeLearning
        // endpoint through a callback that shows loading.
        val jObject = JSONObject()
        jObject.put("act", Urls.TeachersChapterInfo)
        jObject.put("uid", Utils.getUid())
        jObject.put("chapter_id", chapter_id)
        OkGoUtils.post(Urls.CollegeLearning,jObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                LogUtil.e("pullData",s)
                try {
                    val jsonObject = JSONObject(s)
                    val data = jsonObject.getJSONObject("data")
                    // Any missing "data" object or field throws here and falls to the outer catch,
                    // which shows the load-failure toast; nothing after this line runs then.
                    val collegeHomeModel = MoshiHelper.getInstance().convertObj(CollegeHomeModel::class.java, data.toString()) as CollegeHomeModel
                    mCollegeLearningModel = CollegeLearningModel()
                    exercise_url = collegeHomeModel.practice_url
                    readPlayUrl = collegeHomeModel.video.video_url
                    course_id = collegeHomeModel.course_video_id
                    cover_url = collegeHomeModel.video.cover
                    // Tabs are built before the player, and the player is configured only after
                    // readPlayUrl and cover_url are filled above, because initAliyunPlayerView2
                    // reads them.
                    initTab()
                    initAliyunPlayerView2()
                    try {
                        // Only positive values seek; "90" seeks to 90000 ms, and "0" keeps the
                        // start. A parse error is caught here, so it does not trigger the failure
                        // toast.
                        if(position.toInt()>0){
                            playVideoByPosition(position.toInt())
                        }
                    }catch (e :Exception){
                        e.printStackTrace()
                    }
                }catch (e :Exception){
                    e.printStackTrace()
                    UIToast.showMessage("课程加载失败，请稍后重试")
                }
            }
        })
    }

    /**课程完成*/
    private fun courseComplete(course_id : String){
        // Sends the chapter together with the course_id passed in (course_video_id from pullData);
        // the response is only logged.
        val jObject = JSONObject()
        jObject.put("act", Urls.CourseCompleteUpdate)
        jObject.put("uid", Utils.getUid())
        jObject.put("chapter_id", chapter_id)
        jObject.put("course_id", course_id)
        OkGoUtils.post(Urls.CollegeLearning,jObject.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                LogUtil.e("CourseComplete", "onSuccess: $s")
            }
        })
    }

    /**记录学习时长*/
    private fun update(){
        // The body carries only uid and chapter_id with no time value, so each call is one report;
        // the position listener decides how often it runs.
        val jObject = JSONObject()
        jObject.put("act", Urls.StudyLearnTime)
        jObject.put("uid", Utils.getUid())
        jObject.put("chapter_id", chapter_id)
        OkGoUtils.post(Urls.CollegeLearning,jObject.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                LogUtil.e("update", "onSuccess: $s")
            }
        })
    }

    /**设置Tab*/
    private fun initTab(){
        // Called once per successful pullData; a second call would append four more fragments. The
        // cast works because mutableListOf returns an ArrayList on the JVM.
        mFragmentList.add(CoursewareFragment.newInstance())
        mFragmentList.add(NotesFragment.newInstance())
        mFragmentList.add(LearningCommentsFragment.newInstance())
        mFragmentList.add(ExerciseFragment.newInstance())
        mTabLayout.setViewPager(mViewPager, titles, this,mFragmentList as java.util.ArrayList<Fragment>?)
    }

    /**
     * Runs before any data exists: hides the network-change tip, sizes the view for the current
     * orientation, keeps the screen on and shows a placeholder cover.
     */
    private fun initAliyunPlayerView1() {
        mAliyunVodPlayerView.showNetChange(false)
        //播放器窗口模式
        updatePlayerViewMode()
        mAliyunVodPlayerView.keepScreenOn = true
        //封面
        mAliyunVodPlayerView.setCoverResource(R.mipmap.ic_default_video_placeholder)
    }

    /**
     * Runs after pullData has filled the fields; this replaces the placeholder cover with the
     * chapter's cover.
     */
    private fun initAliyunPlayerView2() {
        //封面
        mAliyunVodPlayerView.setCoverUri(cover_url)
        //播放器的NavigationIcon显示
        mAliyunVodPlayerView.showPlayIcon(true)
        // When the vid is empty (TextUtils.isEmpty is also true for null), isURL is true and
        // readPlayUrl plays; otherwise the vid plays with the model's STS keys.
        if("1" == adVideo){
            setPlayParams(true, mCollegeLearningModel?.adVideourl!!, "")
        } else{
            setPlayParams(TextUtils.isEmpty(mCollegeLearningModel?.alivid), readPlayUrl, mCollegeLearningModel?.alivid!!)
        }
        // The ad type comes from the model's own adVideo field. Playing an ad turns off seek-bar
        // dragging and gesture seeking, so the ad cannot be scrubbed past.
        mAliyunVodPlayerView.setPLayType(if ( mCollegeLearningModel?.adVideo=="1") AliyunVodPlayerView.PlayVideo.ADV_VIDEO else AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
        if (mAliyunVodPlayerView.currentIsAdVideo()) {
            mAliyunVodPlayerView.setIsDragSeekBar(false)
            mAliyunVodPlayerView.setSeekIsFollowGestures(false)
        } else {
            mAliyunVodPlayerView.setIsDragSeekBar(true)
            mAliyunVodPlayerView.setSeekIsFollowGestures(true)
        }
        // 在播放之前先设置参数
        val cacheDir = Environment.getExternalStorageDirectory().absolutePath + "/test_save_cache"
        // The first argument turns the cache off, so the directory and the two limits are passed
        // without being used for caching.
        mAliyunVodPlayerView.setPlayingCache(false,  cacheDir, 60 * 60, 300)
        mAliyunVodPlayerView.setTheme(Theme.Orange) // 设置播主题
        // This overrides the auto-play value that setPlaySource set just above, so playback waits
        // for the play icon.
        mAliyunVodPlayerView.setAutoPlay(false) // 设置自动播放
        mAliyunVodPlayerView.showPlayIcon(true)
        //播放器播放开始按钮事件
        mAliyunVodPlayerView.setOnPlayIconClickListener(object : AliyunVodPlayerView.OnPlayIconClickListener {
            override fun share(view: View?) {}
            // On a 4G connection, the network tip is shown instead of starting; its continue
            // button (onContinuePlay) starts playback.
            override fun click(v: View?) {
                if (NetWatchdog.is4GConnected(mContext)) {
                    mAliyunVodPlayerView.showNetChange(true)
                } else {
                    mAliyunVodPlayerView.startWatch()
                    mAliyunVodPlayerView.start()
                }
            }
        })
        //播放器网络状态提示的某些事件监听
        mAliyunVodPlayerView.setOnNetChangeClickListener(object : AliyunVodPlayerView.OnNetChangeClickListener {
            override fun onContinuePlay() {
                //继续播放
                mAliyunVodPlayerView.showPlayIcon(false)
                mAliyunVodPlayerView.start()
                mAliyunVodPlayerView.showNetChange(false)
            }

            // Declining to play on mobile data closes the screen.
            override fun onStopPlay() {
                //停止播放，结束当前activity
                finish()
            }
        })
        //播放完成后的监听
        mAliyunVodPlayerView.setOnCompletionListener(MyCompletionListener(mContext as CollegeLearningActivity))
        //显示更多按钮点击事件
        mAliyunVodPlayerView.setOnShowMoreClickListener(MyShowMoreClickLisener(mContext as CollegeLearningActivity))
        //设置亮度监听
        mAliyunVodPlayerView.setOnScreenBrightness(MyOnScreenBrightnessListener(mContext as CollegeLearningActivity))
        // Only the skip cell acts. Non-VIP users get a toast; VIP users pause, and onCompletion is
        // run as if the ad had ended, which switches to the course video.
        mAliyunVodPlayerView.setOnAdvClickListener { item: AdView.ITEM? ->
            if (item == AdView.ITEM.SKIP_CELL ) {
                if (!Utils.getVipFlag()){
                    UIToast.showMessage("您还不是vip会员哦～")
                }else{
                    mAliyunVodPlayerView.pause()
                    onCompletion()
                }
            }
        }
        mAliyunVodPlayerView.setOnShareClickListener {
        }
        //定位到多少秒播放的监听
        mAliyunVodPlayerView.setOnCurrentPositionChangeListener {
            // Reports on every positive multiple of 10: 10 and 20 report, 0 and 15 do not.
            if (it>0 && it%10L==0L){
                update()
            }
        }
        mAliyunVodPlayerView.enableNativeLog()
    }

    /**
     * Re-applies the player's size and full-screen flags whenever the orientation changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //设置view,根据横竖屏切换。
        updatePlayerViewMode()
    }

    /**
     * 设置播放器模式.用于切换全屏和小屏
     */
    private fun updatePlayerViewMode() {
        // In portrait the height is 9/16 of the screen width, e.g. 1080 px gives 607 px. In
        // landscape the view fills the screen. The cast needs the parent to be a LinearLayout.
        if (mAliyunVodPlayerView != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                status_bars_view.visibility = View.VISIBLE
                mAliyunVodPlayerView.showShareBtn(false)
                //清除全屏显示的标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                //设置竖屏显示
                mAliyunVodPlayerView.systemUiVisibility = View.VISIBLE
                //控制栏布局 layout_params
                val layoutParams = mAliyunVodPlayerView.layoutParams
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                status_bars_view.visibility = View.GONE
                mAliyunVodPlayerView.showShareBtn(false)
                //如果是广告 这里先 不显示
                if (!mAliyunVodPlayerView.currentIsAdVideo()) {
                    mAliyunVodPlayerView.setIsShowMore(true)
                }
                // Full-screen and immersive flags are skipped on the devices listed in
                // isStrangePhone; only the layout size changes there.
                if (!isStrangePhone ) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    mAliyunVodPlayerView.systemUiVisibility = uiOptions
                }
                //设置view的布局，宽高
                val layoutParams = mAliyunVodPlayerView.layoutParams
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * 播放完成调用：广告播完后切换到正式视频，正式视频播完后上报课程完成
     */
    private fun onCompletion() {
        // When an ad finishes, seeking is re-enabled, the type is switched to source and the
        // course video is loaded the same way initAliyunPlayerView2 chose it. When the course
        // video finishes, completion is reported.
        if (mAliyunVodPlayerView.currentIsAdVideo()) {
            mAliyunVodPlayerView.setIsDragSeekBar(true)
            mAliyunVodPlayerView.setIsShowSeekBar(true)
            mAliyunVodPlayerView.setSeekIsFollowGestures(true)
            mAliyunVodPlayerView.setPLayType(AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
            setPlayParams(TextUtils.isEmpty(mCollegeLearningModel?.alivid), readPlayUrl,  mCollegeLearningModel?.alivid!!)
            //如果是横屏
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAliyunVodPlayerView.setIsShowMore(true)
            }
        } else {
            courseComplete(course_id)
        }
    }

    /**
     * 播放源
     *
     * @param isURL  true为url形式播放，false为vid形式播放。
     * @param sourceURL
     */
    private fun setPlayParams(isURL: Boolean, sourceURL: String, aliyunVideoVid: String) {
        // The choice is kept in static PlayParameter fields, not in this activity, so
        // setPlaySource and any other reader of PlayParameter see these values.
        if (isURL) {
            //设置url为播放源
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = sourceURL
        } else {
            //设置vidsts为播放源
            PlayParameter.PLAY_PARAM_TYPE = "vidsts"
            PlayParameter.PLAY_PARAM_VID = aliyunVideoVid
            PlayParameter.PLAY_PARAM_AK_SECRE = mCollegeLearningModel?.AccessKeySecret
            PlayParameter.PLAY_PARAM_AK_ID = mCollegeLearningModel?.AccessKeyId
            PlayParameter.PLAY_PARAM_SCU_TOKEN = mCollegeLearningModel?.SecurityToken
        }
        this.setPlaySource()
    }

    /**
     * 设置播放源
     */
    private fun setPlaySource() {
        // Only the two type strings set in setPlayParams are handled; any other value leaves the
        // source unchanged.
        if ("localSource" == PlayParameter.PLAY_PARAM_TYPE) {
            val urlSource = UrlSource()
            //设置播放的url
            urlSource.uri = PlayParameter.PLAY_PARAM_URL
            if (mAliyunVodPlayerView != null) {

                // 设置最大延迟时间为5000ms
                var maxDelayTime = 5000
                // URLs starting with "artp" get a 100 ms maximum delay instead of the 5000 ms
                // default.
                if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                    maxDelayTime = 100
                }
                val playerConfig = mAliyunVodPlayerView.playerConfig
                playerConfig.mMaxDelayTime = maxDelayTime
                playerConfig.mEnableSEI = true


                mAliyunVodPlayerView.setPlayerConfig(playerConfig)
                mAliyunVodPlayerView.setLocalSource(urlSource)
                // Auto-play depends on whether the play-icon view is showing: it stays off while
                // the icon waits for a tap.
                if(mAliyunVodPlayerView.mPlayView.isShow){
                    //非WIFI网络，显示提示后，不能自动播放
                    mAliyunVodPlayerView.setAutoPlay(false)
                    LogUtil.e("========","setPlaySource setAutoPlay(false);")
                }else{
                    mAliyunVodPlayerView.setAutoPlay(true)
                    LogUtil.e("========","setPlaySource setAutoPlay(true);")
                }
            }
        } else if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            val vidSts = VidSts()
            vidSts.vid = PlayParameter.PLAY_PARAM_VID
            // The region is not set in setPlayParams, so it keeps whatever PlayParameter already
            // held.
            vidSts.region = PlayParameter.PLAY_PARAM_REGION
            vidSts.accessKeyId = PlayParameter.PLAY_PARAM_AK_ID
            vidSts.accessKeySecret = PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setVidSts(vidSts)
            }
           if(mAliyunVodPlayerView.mPlayView.isShow ){
                //非WIFI网络，显示提示后，不能自动播放
               mAliyunVodPlayerView.setAutoPlay(false)
                LogUtil.e("========","setPlaySource setAutoPlay(false);")
            } else{
                mAliyunVodPlayerView.setAutoPlay(true)
               LogUtil.e("========","setPlaySource setAutoPlay(true);")
            }

        }
    }

    /**
     * 视频播放结束回调
     * 通过判断currentIsAdVideo区别当前播放视频是广告还是正式视频
     */
    private class MyCompletionListener constructor(skinActivity: CollegeLearningActivity) : IPlayer.OnCompletionListener {
        /**
         * The weak reference lets the activity be collected while the player still holds this
         * listener; after that, onCompletion does nothing.
         */
        private val activityWeakReference: WeakReference<CollegeLearningActivity>

        /**
         * 视频播放结束回调
         * 通过判断currentIsAdVideo区别当前播放视频是广告还是正式视频
         */
        override fun onCompletion() {
            val skinActivity = activityWeakReference.get()
            skinActivity?.onCompletion()
        }

        init {
            activityWeakReference = WeakReference(skinActivity)
        }
    }

    /**
     * 播放器右上角-更多事件
     */
    private class MyShowMoreClickLisener constructor(activity: CollegeLearningActivity) : ControlView.OnShowMoreClickListener {
        var weakReference: WeakReference<CollegeLearningActivity>

        /**
         * Passes the activity to its own showMore only if it is still alive.
         */
        override fun showMore() {
            val skinActivity = weakReference.get()
            skinActivity?.showMore(skinActivity)
        }

        init {
            weakReference = WeakReference(activity)
        }
    }

    /**
     * 设置亮度
     */
    private class MyOnScreenBrightnessListener constructor(activity: CollegeLearningActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<CollegeLearningActivity>
        /**
         * The brightness is applied both to the window and to the player view, so the two stay in
         * step.
         */
        override fun onScreenBrightness(brightness: Int) {
            val aliyunLocalSkinActivity = weakReference.get()
            if (aliyunLocalSkinActivity != null) {
                aliyunLocalSkinActivity.setWindowBrightness(brightness)
                if (aliyunLocalSkinActivity.mAliyunVodPlayerView != null) {
                    aliyunLocalSkinActivity.mAliyunVodPlayerView.setScreenBrightness(brightness)
                }
            }
        }

        init {
            weakReference = WeakReference(activity)
        }
    }

    /**
     * A new dialog is built on each tap, seeded with the player's current speed and volume.
     */
    private fun showMore(activity: CollegeLearningActivity) {
        val context: Context = activity
        //如果没初始化，进行初始化
        showMoreDialog =  AlivcShowMoreDialog(context)
        //设置
        val moreValue = AliyunShowMoreValue()
        moreValue.speed = mAliyunVodPlayerView.currentSpeed
        moreValue.volume = mAliyunVodPlayerView.currentVolume.toInt()
        val moreView = ShowMoreView(context, moreValue)
        showMoreDialog.setContentView(moreView)
        showMoreDialog.show()

        //速度
        moreView.setOnSpeedCheckedChangedListener { radioGroup, checkedId ->
            if (checkedId == R.id.rb_speed_normal) {
                mAliyunVodPlayerView?.changeSpeed(SpeedValue.One)
            } else if (checkedId == R.id.rb_speed_onequartern) {
                mAliyunVodPlayerView?.changeSpeed(SpeedValue.OneQuartern)
            } else if (checkedId == R.id.rb_speed_onehalf) {
                mAliyunVodPlayerView?.changeSpeed(SpeedValue.OneHalf)
            } else if (checkedId == R.id.rb_speed_twice) {
                mAliyunVodPlayerView?.changeSpeed(SpeedValue.Twice)
            }
        }
        //弹幕发送
        moreView.setOnBarrageButtonClickListener(ShowMoreView.OnBarrageButtonClickListener {
            val mTrackInfo = mAliyunVodPlayerView!!.mediaInfo.trackInfos
            val url = (mTrackInfo[0] as TrackInfo).vodPlayUrl
        })
        //亮度
        if (mAliyunVodPlayerView != null) {
            moreView.setBrightness(mAliyunVodPlayerView.screenBrightness)
        }
        moreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            // Progress is used as a brightness value; setWindowBrightness divides it by 255, so
            // 128 gives about 0.50.
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setWindowBrightness(progress)
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView?.setScreenBrightness(progress)
                }
            }
            override fun onStop(seekBar: SeekBar) {}
        })
        //音量
        if (mAliyunVodPlayerView != null) {
            moreView.setVoiceVolume(mAliyunVodPlayerView?.currentVolume!!)
        }
        moreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The 0–100 seek bar maps to a 0–1 volume, e.g. 50 becomes 0.5.
                mAliyunVodPlayerView?.setCurrentVolume(progress / 100.0f)
            }

            override fun onStop(seekBar: SeekBar) {}
        })
    }

    /**
     * Because && binds tighter than ||, "V4" and "m1metal" count only when the manufacturer also
     * matches; the other device codes match on their own.
     */
    protected val isStrangePhone: Boolean
        protected get() {
            val isStrange = (Build.DEVICE.equals("mx5", ignoreCase = true) || Build.DEVICE.equals("Redmi Note2", ignoreCase = true) || Build.DEVICE.equals("Z00A_1", ignoreCase = true) || Build.DEVICE.equals("hwH60-L02", ignoreCase = true)
                    || Build.DEVICE.equals("hermes", ignoreCase = true) || Build.DEVICE.equals("V4", ignoreCase = true) && Build.MANUFACTURER.equals("Meitu", ignoreCase = true) || Build.DEVICE.equals("m1metal", ignoreCase = true) && Build.MANUFACTURER.equals("Meizu", ignoreCase = true))
            VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange)
            return isStrange
        }

    /**
     * Maps 0–255 to the window's 0–1 brightness, e.g. 255 gives 1.0.
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /***
     * 播放指定位置的视频
     * @param position 秒
     */
    fun playVideoByPosition(position: Int){
        // Takes seconds and converts to milliseconds (90 becomes 90000). It hides the play icon
        // and the replay view so the seeked video is not covered.
        mAliyunVodPlayerView.seekTo(position * 1000)
        mAliyunVodPlayerView.showPlayIcon(false)
        mAliyunVodPlayerView.hideReplayView()
    }

    /**
     * Checks in order: if the network tip or the membership view is showing, or the video was not
     * playing at onPause, auto-play stays off. Otherwise the player resumes.
     */
    override fun onResume() {
        super.onResume()
        if(mAliyunVodPlayerView!=null) {
            if(mAliyunVodPlayerView.mPlayView.isShow){
                //非WIFI网络，显示提示后，不能自动播放
                mAliyunVodPlayerView.setAutoPlay(false)
            }else if (mAliyunVodPlayerView.mMembershipView.isShow){
                mAliyunVodPlayerView.setAutoPlay(false)
            }else if(leave_play_state==0) {
                mAliyunVodPlayerView.setAutoPlay(false)
            } else {
                mAliyunVodPlayerView.onResume()
                mAliyunVodPlayerView.setAutoPlay(true)
                LogUtil.e("==========","onResume==>")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mAliyunVodPlayerView!=null) {
            // Recorded before onStop turns auto-play off, so onResume knows whether to restart
            // playback.
            leave_play_state = if(mAliyunVodPlayerView.isPlaying) 1 else 0
        }
    }

    override fun onStop() {
        super.onStop()
        if (mAliyunVodPlayerView!=null) {
            // Auto-play is turned off before the player stops, so a source reload in the
            // background does not start playback.
            mAliyunVodPlayerView.setAutoPlay(false)
            mAliyunVodPlayerView.onStop()
        }
    }

    override fun onDestroy() {
        if (mAliyunVodPlayerView!=null) {
            mAliyunVodPlayerView.onDestroy()
        }
        // Cancels every pending OkGo request, not only this screen's, so pullData's callback
        // cannot run after the activity is gone.
        OkGo.getInstance().cancelAll()
        super.onDestroy()
    }

    /**
     * 按键事件先交给播放器处理
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The player sees each key first. If it returns false, this returns false without calling
        // super, so the base activity never handles that key.
        if (mAliyunVodPlayerView != null) {
            if (!mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
