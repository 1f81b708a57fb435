package com.telvoto.ccmtv.yun.service.video

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.lzy.okserver.OkDownload
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.ccmtv.yun.manager.DownLoadServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class DownLoadVideoServiceTest {

    @Test
    fun downloadFinishesAsSpaceNamedFileWithItsExtensionAndBroadcasts() {
        val folder = Files.createTempDirectory("video").toFile()
        OkDownload.getInstance().setFolder(folder.absolutePath)
        StandInServer.answer("lesson1", "video bytes")
        val service = Robolectric.setupService(DownLoadVideoService::class.java)
        // Creating the service must register that same instance with DownLoadServiceManager, so
        // callers of getService reach the live service.
        assertSame(service, DownLoadServiceManager.getService())
        val bind = service.onBind(Intent()) as DownLoadVideoService.VideoBind

        val url = StandInServer.server.url() + "files/lesson1"
        bind.downLoad(url, "Lesson.mp4", DownloadVideoModel())

        // The expected file name is " Lesson.mp4", with the space in front of the name passed to
        // downLoad.
        val done = File(folder, " Lesson.mp4")
        // The download runs off the calling thread, so wait until the file exists before reading
        // it.
        StandInServer.idleUntil { done.isFile }
        assertEquals("video bytes", done.readText())
        assertEquals(done.absolutePath, OkDownload.getInstance().getTask(url)!!.progress.filePath)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(app.broadcastIntents.any { it.action == ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action })
    }
}
