package com.telvoto.ccmtv.yun.activity.download

import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownLoadVideoActivityTest {

    @Test
    fun listsFinishedVideosWithTheirWatchedPercentAndPlaysATappedOne() {
        val folder = File(Environment.getExternalStorageDirectory(), "ccmtvCache/video").apply { mkdirs() }
        val video = File(folder, " Lesson.mp4").apply { writeText("v") }
        File(folder, "notes.txt").writeText("not a video")
        DBFlowHelper.updateLocalRecordVideo(RuntimeEnvironment.getApplication(), video.absolutePath, 40)

        val screen = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals(" Lesson.mp4", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(true, row.findViewById<TextView>(R.id.netSpeed).text.startsWith("已在手机看至40%"))

        row.performClick()
        val play = shadowOf(screen).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        assertEquals(video.absolutePath, play.getStringExtra("videoPath"))
    }
}
