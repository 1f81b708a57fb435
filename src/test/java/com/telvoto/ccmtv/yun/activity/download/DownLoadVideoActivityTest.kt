/*
 * Robolectric tests of the download screens. Finished videos are listed from files in
 * ccmtvCache/video, with the watched percent taken from DBFlowHelper. Unfinished downloads are
 * listed from OkGo's DownloadManager records and can be started and deleted. A downloaded document
 * is offered to a viewer through a chooser. The last test binds DownLoadVideoService and checks
 * that leaving the screen releases the binder, its listener and the connection.
 */
package com.telvoto.ccmtv.yun.activity.download

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.row
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.DownLoadServiceManager
import com.telvoto.ccmtv.yun.service.video.DownLoadVideoService
import com.telvoto.ccmtv.yun.activity.video.VideoPlayerActivity
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.telvoto.baselibrary.model.DownloadVideoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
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
        // The leading space in " Lesson.mp4" is intended; the row is expected to show the name
        // unchanged.
        val video = File(folder, " Lesson.mp4").apply { writeText("v") }
        // A non-video file in the same folder must be left out, which is why the list should hold
        // exactly one row.
        File(folder, "notes.txt").writeText("not a video")
        // The recorded 40 is expected to appear as "已在手机看至40%".
        DBFlowHelper.updateLocalRecordVideo(RuntimeEnvironment.getApplication(), video.absolutePath, 40)

        val screen = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup().get()
        // The list is filled on the main looper after setup, so the looper is drained before the
        // count is read.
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

    @Test
    fun unfinishedDownloadsAreListedStartedOnATapAndDeleted() {
        // The row title comes from extra1's videoName ("第二课"), not fileName. PAUSE status is
        // expected to show as "已暂停".
        val record = Progress().apply {
            tag = "http://127.0.0.1/v/2.mp4"; url = tag; status = Progress.PAUSE; fileName = "2.mp4"
            extra1 = DownloadVideoModel().apply { videoName = "第二课" }
        }
        // replace writes the record into OkGo's download table, which the downloading screen reads
        // on setup.
        DownloadManager.getInstance().replace(record)
        val screen = Robolectric.buildActivity(DownLoadingVideoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        val row = list.getChildAt(0)
        assertEquals("第二课", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("已暂停", row.findViewById<TextView>(R.id.netSpeed).text.toString())

        row.findViewById<android.view.View>(R.id.ll_cell).performClick()
        // Tapping the cell should start the task, so the stored status moves away from PAUSE.
        assertNotEquals(Progress.PAUSE, DownloadManager.getInstance().all.first().status)
        // Select-all followed by delete must clear both the adapter and the DownloadManager table.
        screen.findViewById<TextView>(R.id.tv_selectAllCheck).performClick()
        screen.findViewById<TextView>(R.id.tv_delete_video).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, DownloadManager.getInstance().all.size)
    }

    @Test
    fun aDownloadedDocumentIsOfferedToAViewerByItsType() {
        // Documents live under ccmtvCache/download_file, which the screen's second tab lists.
        File(Environment.getExternalStorageDirectory(), "ccmtvCache/download_file/讲义.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        val screen = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup().get()
        screen.findViewById<CommonTabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        screen.findViewById<RecyclerView>(R.id.mYunRecyclerView).row(0).performClick()

        // The started intent is a chooser; the actual view intent is inside it as EXTRA_INTENT.
        val view = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the content URI through the resolver proves it points at the saved file, which
        // the read-permission flag lets the viewer open.
        assertEquals("%PDF", screen.contentResolver.openInputStream(view.data!!)!!.reader().readText())
    }

    @Test
    fun leavingTheScreenReleasesTheDownloadServiceItBoundAndItsProgressListener() {
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.setupService(DownLoadVideoService::class.java).onBind(null) as DownLoadVideoService.VideoBind
        // This makes the screen's bindService call receive this exact binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownLoadVideoService::class.java), binder)
        val screen = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // On setup the screen stores the binder in DownLoadServiceManager.bind and registers its
        // progress listener on it.
        assertSame(binder, DownLoadServiceManager.bind)
        assertNotNull(binder.mAllDownLoadingListener)

        // Running pause, stop and destroy in full gives the screen's teardown its chance to run.
        screen.pause().stop().destroy()
        assertNull(binder.mAllDownLoadingListener)
        assertNull(DownLoadServiceManager.bind)
        // Exactly one connection should be unbound, the one made on setup.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }
}
