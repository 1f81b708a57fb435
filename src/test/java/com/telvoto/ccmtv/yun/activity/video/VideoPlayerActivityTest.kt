/*
 * Checks that the video player plays a local path and, when it is closed, stores how much of it
 * was watched. The media player shadow is given a 10-second clip for that path. The test advances
 * the main looper by 4 seconds and then runs the activity through pause, stop and destroy. After
 * that it reads the stored value from DBFlowHelper and looks for the download-complete broadcast.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.os.Looper
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.ccmtv.yun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    @Test
    fun playsThePathAndStoresTheWatchedPercentOnExit() {
        val path = "/sdcard/ccmtvCache/video/ Lesson.mp4"
        // Registers a 10,000 ms duration for this exact path; without it the shadow player could
        // not prepare the source. The space in the path is kept on purpose.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra(VideoPlayerActivity.VIDEOPATH, path)
        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val player = screen.get().findViewById<AliyunVodPlayerView>(R.id.video_view)
        // Runs the queued prepare and start callbacks so that playback has begun before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying)

        // Advances 4 of the 10 seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        screen.pause().stop()
        assertFalse(player.isPlaying)
        screen.destroy()

        // 4,000 ms watched of a 10,000 ms clip is 40, stored as a percent under the path.
        assertEquals(40L, DBFlowHelper.findLocalRecordVideo(RuntimeEnvironment.getApplication(), path))
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .any { it.action == ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action })
    }
}
