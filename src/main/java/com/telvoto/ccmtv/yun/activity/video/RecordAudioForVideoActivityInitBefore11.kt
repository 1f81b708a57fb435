/*
 * Runs when the permission callback succeeds. It takes the video's current position as the dubbing
 * start, makes sure the video is playing, stops any dubbing playback and clears the list's playing
 * flags, then starts recording and disables the record button.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.widget.TextView

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.audioCore.AudioRecordManager
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.ccmtv.yun.R

internal class RecordAudioForVideoActivityInitBefore11(private val activity: RecordAudioForVideoActivity): PermissionWithOutFinishCallBack() {
    override fun onSuccess() {
        // startTime is read before playback is resumed, so it matches where the video stood when
        // recording was requested.
        activity.startTime = activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getCurrentPosition()
        if (!activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).isPlaying()) {
            activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
            activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(false)
        }
        // Dubbing playback is paused so it is not heard while a new track records.
        if (activity.hiAudioPlay.is_playing()) {
            activity.hiAudioPlay.pause()
            for (model in activity.mAdapter.data) {
                // Every row's playing flag is cleared so that no list item still shows as playing.
                model.setPlaying(false)
                activity.mAdapter.notifyDataSetChanged()
            }
        }
        AudioRecordManager.getInstance(activity.mContext).startRecord()
        activity.findViewById<TextView>(R.id.tv_record).text = "正在配音"
        // The disabled button cannot trigger another startRecord while this recording runs.
        activity.findViewById<TextView>(R.id.tv_record).isEnabled = false
    }
}
