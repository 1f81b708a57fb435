/*
 * Owns one MediaPlayer and exposes it through the MusicBind binder. setResource loads a track
 * synchronously, start plays it and adds a floating overlay button, stop pauses, and close stops
 * and removes the overlay. While playing, a main-thread ticker writes the elapsed time and percent
 * into the shared HomeVideoInfo each second and hands them to the seek listener. Each play, pause
 * and close sends the status broadcast with no extras, so receivers read the state back from the
 * binder.
 */
package com.telvoto.ccmtv.yun.service.audio

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.AudioServiceManager

/**
 * 音频播放：plays a video's audiourl in the background ("listen as audio"), shows a floating
 * play/pause button over other screens (a tap opens AudioDetailActivity), reports each change of
 * state with ACTION_AUDIO_STATUS and the position every second to the seek listener.
 */
class MusicService : Service() {

    /**
     * Set by setResource; updateData checks isInitialized because it can run before any track is
     * set.
     */
    lateinit var homeVideoInfo: HomeVideoInfo
    private val mBind = MusicBind()
    private var mPlayer: MediaPlayer? = null
    /**
     * True only after a successful prepare of the current source; start does nothing while it is
     * false.
     */
    private var prepared = false
    private var floatView: ImageView? = null
    private var seekListener: ((String, Int) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second until it is removed, and does work only while the player is
     * playing.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val player = mPlayer ?: return
            // Requiring duration > 0 keeps the percent below from dividing by zero.
            if (player.isPlaying && player.duration > 0) {
                val pos = player.currentPosition
                // For example, 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so "02:05".
                // Minutes are not capped: 3725000 ms gives "62:05".
                homeVideoInfo.currentTime = String.format("%02d:%02d", pos / 60000, pos / 1000 % 60)
                // Multiplying as a Long avoids Int overflow on long tracks; 30000 ms of 120000 ms
                // gives 25.
                homeVideoInfo.progress = (pos * 100L / player.duration).toInt()
                seekListener?.invoke(homeVideoInfo.currentTime, homeVideoInfo.progress)
            }
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AudioServiceManager.setService(this)
    }

    override fun onBind(intent: Intent?): IBinder = mBind

    fun setOnSeekChangeListener(listener: (time: String, progress: Int) -> Unit) {
        seekListener = listener
    }

    private fun notifyStatus() {
        sendBroadcast(Intent(ActionEnum.ACTION_AUDIO_STATUS.action))
    }

    inner class MusicBind : Binder() {
        /** true from start() until close() */
        var isLive = false

        fun init() {
            if (mPlayer == null) mPlayer = MediaPlayer()
        }

        fun setResource(info: HomeVideoInfo) {
            homeVideoInfo = info
            init()
            // reset returns the player to idle so that a new source can be set, even during
            // playback.
            mPlayer!!.reset()
            prepared = false
            try {
                mPlayer!!.setDataSource(info.audiourl)
                // prepare blocks the calling thread until the source is ready. A failure is only
                // logged and leaves prepared false.
                mPlayer!!.prepare()
                prepared = true
            } catch (e: Exception) {
                LogUtil.e("MusicService", "audio source: " + e.message)
            }
        }

        fun start() {
            if (!prepared) return
            isLive = true
            startWithoutFloatWindow()
            showFloatWindow()
        }

        /**
         * Pauses without removing the overlay; isLive stays true.
         */
        fun stop() {
            pauseWithoutFloatWindow()
        }

        fun close() {
            handler.removeCallbacks(ticker)
            // Stops the player but does not release it; a later setResource resets it for reuse.
            mPlayer?.let { if (it.isPlaying) it.stop() }
            isLive = false
            closeFloatWindow()
            notifyStatus()
        }

        fun isPlaying(): Boolean = mPlayer?.isPlaying == true

        fun startWithoutFloatWindow() {
            try {
                mPlayer?.start()
            } catch (e: IllegalStateException) {
                LogUtil.e("MusicService", "start: " + e.message)
            }
            // Removing before posting keeps a single ticker running after repeated starts.
            handler.removeCallbacks(ticker)
            handler.post(ticker)
            floatView?.setImageResource(R.mipmap.float_16)
            notifyStatus()
        }

        fun pauseWithoutFloatWindow() {
            mPlayer?.let { if (it.isPlaying) it.pause() }
            floatView?.setImageResource(R.mipmap.float_07)
            notifyStatus()
        }

        fun showFloatWindow() {
            // There is at most one overlay, and only while the binder is live.
            if (floatView != null || !isLive) return
            // Without overlay permission on API 23 and up, no button is shown and playback carries
            // on.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this@MusicService)) return
            val view = ImageView(this@MusicService)
            view.setImageResource(if (isPlaying()) R.mipmap.float_16 else R.mipmap.float_07)
            view.setOnClickListener {
                // by name: the detail screen opens the video screen, which binds this service
                startActivity(Intent().setClassName(this@MusicService, "com.telvoto.ccmtv.yun.activity.audio.AudioDetailActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // Uses TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before it;
            // FLAG_NOT_FOCUSABLE lets key input reach the window beneath.
            val lp = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            lp.gravity = Gravity.END or Gravity.BOTTOM
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, lp)
            floatView = view
        }

        fun closeFloatWindow() {
            floatView?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
            floatView = null
        }

        /** Keeps the collect flag of the playing video in step with the detail screen. */
        fun updateData(collectFlag: String, aid: String) {
            // Only the currently loaded video with a matching aid is updated.
            if (::homeVideoInfo.isInitialized && homeVideoInfo.aid == aid) homeVideoInfo.collectionflg = collectFlag
        }
    }

    override fun onDestroy() {
        // The ticker and overlay are removed before the player is released, so the ticker never
        // reads a released player.
        handler.removeCallbacks(ticker)
        mBind.closeFloatWindow()
        mPlayer?.release()
        super.onDestroy()
    }
}
