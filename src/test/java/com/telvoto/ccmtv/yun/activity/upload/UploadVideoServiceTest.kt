/*
 * Checks both video upload services, MyUploadVideoService and the older Upload_Video_Service. Each
 * sends a VideoUpload to vodupload, reports progress and success through a listener, and then
 * posts the detail JSON it was handed. The static is_uploading flag is 1 while an upload is under
 * way and 0 once it ends. video() writes a new ten-byte clip.mp4 on each call and fills in the
 * title and auth fields that the vodupload request carries.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Intent
import com.telvoto.baselibrary.StandInServer
import com.telvoto.ccmtv.yun.activity.dwaywithyou.Upload_Video_Service
import com.telvoto.ccmtv.yun.activity.upload.entry.VideoUpload
import com.telvoto.ccmtv.yun.activity.upload.service.MyUploadVideoService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class UploadVideoServiceTest {
    private val server = StandInServer.server

    private fun video(): VideoUpload {
        val file = File(Files.createTempDirectory("up").toFile(), "clip.mp4").apply { writeText("0123456789") }
        return VideoUpload().apply {
            filePath = file.absolutePath; videoTitle = "心电图"; describe = "d"; cateId = 7
            uploadAuth = "auth"; uploadAddress = "addr"; videoId = "v1"
        }
    }

    @Test
    fun videoGoesToVodThenDetailsAreSaved() {
        StandInServer.answer("vodupload", """{"VideoId":"v1"}""")
        StandInServer.answer("editcreatoruploadedvideo", """{"status":1,"data":{"status":"1"}}""")
        val service = Robolectric.setupService(MyUploadVideoService::class.java)
        // The listener is set on the bound service before uploadVideo, so none of the callbacks
        // are missed.
        val binder = service.onBind(Intent()) as MyUploadVideoService.MyBinder
        var sizes = 0L to 0L
        var done = false
        binder.service.setOnProgressListener(object : MyUploadVideoService.ProgressListener {
            override fun Progress(uploadedSize: Long, totalSize: Long) { sizes = uploadedSize to totalSize }
            override fun UploadSucceed() { done = true }
        })
        binder.service.uploadVideo(service, video(), JSONObject().put("act", "editcreatoruploadedvideo").put("ali_video_id", "v1"))
        // The flag is already 1 when uploadVideo returns, before any network answer has been
        // handled.
        assertEquals(1, MyUploadVideoService.is_uploading)

        StandInServer.idleUntil { done }
        val sent = server.last("vodupload")
        assertEquals("clip.mp4", sent.files[0].fileName)
        assertEquals("auth", sent.fields["uploadAuth"])
        assertEquals("心电图", sent.fields["title"])
        // The last progress report is 10 of 10 bytes, the size of the clip.
        assertEquals(10L to 10L, sizes)
        assertEquals("v1", JSONObject(server.last("editcreatoruploadedvideo").data).getString("ali_video_id"))
        assertEquals(0, MyUploadVideoService.is_uploading)
    }

    @Test
    fun refusedUploadSavesNothingAndHandsTheAnswerOnInTheOlderService() {
        // Deleting vodupload.json from StandInServer.dataDir before clearing leaves vodupload
        // without an answer, so the older service's upload fails.
        File(StandInServer.dataDir, "vodupload.json").delete()
        server.clear()
        val service = Robolectric.setupService(Upload_Video_Service::class.java)
        service.uploadVideo(service, video(), JSONObject().put("act", "edituploadedvideo"))
        // The flag dropping back to 0 marks the end of the failed upload. The toast and the
        // missing edituploadedvideo request show that no details were saved.
        StandInServer.idleUntil { Upload_Video_Service.is_uploading == 0 }
        assertEquals("视频上传失败", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("edituploadedvideo"))

        StandInServer.answer("vodupload", """{"VideoId":"v2"}""")
        StandInServer.answer("edituploadedvideo", """{"data":{"status":"1"}}""")
        var answer: String? = null
        service.setOnProgressListener(object : Upload_Video_Service.ProgressListener {
            override fun Progress(uploadedSize: Long, totalSize: Long) {}
            // The older listener receives the raw answer to the detail request as a string, which
            // the test parses.
            override fun UploadSucceed(result: String?) { answer = result }
        })
        service.uploadVideo(service, video(), JSONObject().put("act", "edituploadedvideo"))
        StandInServer.idleUntil { answer != null }
        assertEquals("1", JSONObject(answer!!).getJSONObject("data").getString("status"))
    }
}
