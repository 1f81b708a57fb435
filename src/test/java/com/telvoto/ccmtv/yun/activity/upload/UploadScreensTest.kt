/*
 * Exercises the creator-upload screens from end to end: the upload home, the new-video and
 * new-document forms, the author form, the manuscript list, and the hospital and department
 * pickers. Each test clears StandInServer and registers canned JSON answers per act. It then
 * drives the screen with taps and activity results and reads back the recorded request bodies and
 * the next started activity. later() resets BaseActivity's static lastClickTime and advances the
 * clock two seconds so every guarded tap counts. next() pops the next started activity, so
 * repeated calls see each launch once, in order.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.service.MyUploadVideoService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UploadScreensTest {
    private val server = StandInServer.server

    /** Lets time pass, past the double-tap guard (whose last tap may be from another test's clock). */
    private fun later() {
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
    /**
     * The safe calls return null instead of throwing when nothing was started.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun homeLoadsTheRulesOpensTheFormsAndHoldsASecondVideo() {
        server.clear()
        StandInServer.answer("getUploadRules", """{"status":1,"data":"<p>规则</p>"}""")
        val home = Robolectric.buildActivity(UploadHomeActivity::class.java).setup().get()
        // The rules arrive asynchronously, so the test waits for dataString to fill before
        // comparing it with the raw HTML.
        StandInServer.idleUntil { home.dataString.isNotEmpty() }
        assertEquals("<p>规则</p>", home.dataString)

        // is_uploading is a static flag on the service: 1 blocks opening the video form with a
        // toast and 0 lets it through. Setting it back to 0 also keeps later tests in this JVM
        // from starting blocked.
        MyUploadVideoService.is_uploading = 1
        home.findViewById<View>(R.id.ll_upload_video).performClick()
        assertEquals("有文件正在上传中", ShadowToast.getTextOfLatestToast())
        MyUploadVideoService.is_uploading = 0
        home.findViewById<View>(R.id.ll_upload_video).performClick()
        assertEquals(NewUploadVideoActivity::class.java.name, next(home))
        home.findViewById<View>(R.id.ll_upload_doc).performClick()
        assertEquals(NewUploadDocumentActivity::class.java.name, next(home))
        home.findViewById<View>(R.id.ll_upload_manger).performClick()
        assertEquals(UploadListActivity::class.java.name, next(home))
    }

    @Test
    fun newVideoGoesThroughTheUploadServiceThenTheSuccessPageOpensTheManuscripts() {
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getcolumntypelist", """{"status":1,"data":{"data":[{"id":"3","name":"手术"},{"id":"8","name":"讲座"}]}}""")
        StandInServer.answer("getusercreatorexpert", """{"status":1,"data":{"data":{"aid":"77"}}}""")
        StandInServer.answer("getalivideoinfo", """{"status":1,"data":{"UploadAuth":"auth","UploadAddress":"addr","VideoId":"v9"}}""")
        StandInServer.answer("vodupload", """{"VideoId":"v9"}""")
        StandInServer.answer("editcreatoruploadedvideo", """{"status":1,"data":{"status":"1"}}""")
        val service = Robolectric.setupService(MyUploadVideoService::class.java)
        // This service instance is registered as the answer to bindService. When the form binds to
        // MyUploadVideoService it gets this binder, and the upload runs in the test's own process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(service, MyUploadVideoService::class.java), service.onBind(Intent()))

        val form = Robolectric.buildActivity(NewUploadVideoActivity::class.java).setup().get()
        val b = form.binding!!
        // The two chips match the two categories in the getcolumntypelist answer, and both
        // conditions must hold before the form is ready for taps.
        StandInServer.idleUntil { b.labels.childCount == 2 && b.llShowAuthor1.visibility == View.GONE } // the author's answer sets aeid
        b.llTvKeshi.performClick()
        // The department row starts a picker for result. Feeding back kid 12 here plays the
        // picker's choice, which is why ksid is 12 in the saved body.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("kid", "12").putExtra("kname", "心内科"))
        // The second chip is the category with id 8, hence videoclass_ids 8.
        b.labels.getChildAt(1).performClick()
        b.etVideoTitle.setText("心电图入门")
        // A real ten-byte temporary file gives the service something to upload; its name is what
        // the recorded vodupload file must carry.
        form.vpath = File(Files.createTempDirectory("up").toFile(), "ecg.mp4").apply { writeText("0123456789") }.path
        later()
        b.idTvUploadVideoSure.performClick()
        // Every field is filled, so only the unticked agreement box stops this first submit.
        assertEquals("请勾选用户上传协议", ShadowToast.getTextOfLatestToast())
        b.tvCheck.isChecked = true
        later()
        b.idTvUploadVideoSure.performClick()

        // The chain runs vodupload, then editcreatoruploadedvideo with VideoId v9, then the
        // success page; waiting for finish covers every step.
        StandInServer.idleUntil { form.isFinishing }
        assertEquals("ecg.mp4", server.last("vodupload").files[0].fileName)
        val saved = JSONObject(server.last("editcreatoruploadedvideo").data)
        assertEquals("心电图入门", saved.getString("mvtitle"))
        assertEquals("12", saved.getString("ksid"))
        assertEquals("8", saved.getString("videoclass_ids"))
        assertEquals("77", saved.getString("aeid"))
        assertEquals("v9", saved.getString("ali_video_id"))
        assertEquals(UploadSuccessfulActivity::class.java.name, next(form))

        // Robolectric records started activities but does not launch them, so the success page is
        // built on its own.
        val done = Robolectric.buildActivity(UploadSuccessfulActivity::class.java).setup().get()
        later()
        done.findViewById<View>(R.id.tv_manage2).performClick()
        assertEquals(UploadListActivity::class.java.name, next(done))
        assertTrue(done.isFinishing)
    }

    @Test
    fun authorFormSavesTheAuthorAndOffersRealNameForPoints() {
        server.clear()
        Utils.saveUid("1001")
        // Empty strings in the loaded profile are expected to be sent back unchanged, as hospital
        // shows below.
        StandInServer.answer("getusercreatorexpert", """{"status":1,"data":{"status":"1","data":{"icon":"a.png","truename":"李医生",
            "sex":"2","hyleibie":"学生","hospitalname":"","keshi":"","my_694":"","mobphone":"13800000000","introduce":"",
            "hospital":"","kid":""}}}""")
        StandInServer.answer("editorialusercreatorexpert", """{"status":1,"data":{"status":"1","errorMessage":"保存成功",
            "data":{"aid":"88","inshow":"1","rnshow":"0"}}}""")
        // type 1 comes in through the extras and is echoed back in the saved request.
        val form = Robolectric.buildActivity(OneUploadAddAuthorActivity::class.java,
            Intent().putExtras(Bundle().apply { putString("type", "1") })).setup().get()
        // The name field fills only once getusercreatorexpert has answered.
        StandInServer.idleUntil { form.findViewById<TextView>(R.id.et_author_name).text.isNotEmpty() }
        form.findViewById<android.widget.CheckBox>(R.id.tv_check).isChecked = true
        later()
        assertTrue(form.findViewById<View>(R.id.author_head_img).height > 0) // the avatar can be tapped to change it
        form.findViewById<View>(R.id.tv_all_save).performClick()
        // The dialog with the points offer appears only after the save answer has been handled.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_receive_integral) != null }

        val sent = JSONObject(server.last("editorialusercreatorexpert").data)
        assertEquals("李医生", sent.getString("truename"))
        assertEquals("2", sent.getString("sex"))
        assertEquals("", sent.getString("hospital"))
        assertEquals("1", sent.getString("type"))
        // The result intent carries aid 88 from the save answer back to the caller as aeid.
        val result = shadowOf(form).resultIntent
        assertEquals("88", result.getStringExtra("aeid"))
        val offer = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_receive_integral)
        assertEquals("实名认证再领20积分", offer.text.toString())
        later()
        offer.performClick()
        assertEquals(RealnameAuthenticationActivity::class.java.name, next(form))
    }

    @Test
    fun documentGoesToOssThenItsDetailsAreSaved() {
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getcolumntypelist", """{"status":1,"data":{"data":[{"id":"5","name":"指南"}]}}""")
        StandInServer.answer("getusercreatorexpert", """{"status":1,"data":{"data":{"aid":"77"}}}""")
        // The answer is wrapped in Base64 twice; the form has to unwrap both layers to reach
        // relative_path doc/guide.pdf, which later shows as alioss_preview.
        StandInServer.answer("aliossfileupload", Base64utils.getBase64(Base64utils.getBase64(
            """{"code":200,"data":{"status":"1","data":{"relative_path":"doc/guide.pdf"}}}""")))
        StandInServer.answer("editcreatoruploadeddocumentation", """{"status":1,"data":{"status":"1","errorMessage":"提交成功"}}""")
        val form = Robolectric.buildActivity(NewUploadDocumentActivity::class.java).setup().get()
        val b = form.binding!!
        StandInServer.idleUntil { b.labelsDoc.childCount == 1 && b.llChooseAuthor.visibility == View.GONE } // the author's answer sets aeid
        b.llChooseFile.performClick()
        val pdf = File(Files.createTempDirectory("doc").toFile(), "guide.pdf").apply { writeText("%PDF") }
        // Returning a file Uri from the chooser makes the form show the file's name.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        assertEquals("guide.pdf", b.tvFileName.text.toString())
        later()
        b.llChooseKeshi.performClick()
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("kid", "12").putExtra("kname", "心内科"))
        b.labelsDoc.getChildAt(0).performClick()
        b.idTvUploadDocTitle.setText("诊疗指南")
        // A one-character introduction trips the 30-character minimum. Clearing it to empty then
        // passes, so the test expects the minimum to apply only to text that was entered.
        b.personalIntroduceDoc.setText("短")
        b.tvCheckDoc.isChecked = true
        later()
        b.uploadDocSure.performClick()
        assertEquals("文档介绍内容不能少于30个字", ShadowToast.getTextOfLatestToast())
        b.personalIntroduceDoc.setText("")
        later()
        b.uploadDocSure.performClick()

        StandInServer.idleUntil { form.isFinishing }
        assertEquals("guide.pdf", server.last("aliossfileupload").files[0].fileName)
        val saved = JSONObject(server.last("editcreatoruploadeddocumentation").data)
        assertEquals("doc/guide.pdf", saved.getString("alioss_preview"))
        assertEquals("5", saved.getString("videoclass_ids"))
        assertEquals("12", saved.getString("ksid"))
        assertEquals(UploadSuccessfulActivity::class.java.name, next(form))
    }

    @Test
    fun manuscriptListLoadsPlaysAVideoAndDeletesARow() {
        server.clear()
        Utils.saveUid("1001")
        // The template has six slots: id, aid suffix, ali_video_id suffix, review remark, mvstatus
        // and title suffix. For example, format(2, 2, 2, "画面模糊", "3", 2) gives id 2, aid a2, video
        // v2, status 3 and title 稿件2.
        val row = """{"id":"%s","aid":"a%s","ali_video_id":"v%s","imgurl":"","mvcheckremark":"%s","mvstatus":"%s","mvurl":"",
            "mvtitle":"稿件%s","shareicon":"","sharelink":""}"""
        StandInServer.answer("getcreatoruploademanuscriptmanagement", """{"status":1,"data":{"status":"1","data":[
            ${row.format(1, 1, 1, "", "2", 1)},${row.format(2, 2, 2, "画面模糊", "3", 2)}]}}""")
        StandInServer.answer("getuploadvideotranscoding", """{"status":1,"data":{"mvurl":"http://v/1.mp4"}}""")
        StandInServer.answer("deluploadedvideo", """{"status":1,"data":{"status":"1","errorMessage":"删除成功"}}""")
        val list = Robolectric.buildActivity(UploadListActivity::class.java).setup().get()
        val rv = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.my_recycler_view)
        StandInServer.idleUntil { rv.adapter!!.itemCount == 2 && rv.childCount == 2 }
        // The first load asks for page 1.
        assertEquals(1, JSONObject(server.last("getcreatoruploademanuscriptmanagement").data).getInt("page"))
        // Row two, with mvstatus 3, shows as rejected with its remark and has its share area
        // hidden.
        val rejected = rv.getChildAt(1)
        assertEquals("审核未通过", rejected.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("画面模糊", rejected.findViewById<TextView>(R.id.tv_no_reason).text.toString())
        assertEquals(View.GONE, rejected.findViewById<View>(R.id.ll_share).visibility)

        var tap: View = rv.getChildAt(0).findViewById(R.id.tv_describe)
        // Climbs from the description text to the nearest ancestor that has a click listener.
        while (!tap.hasOnClickListeners()) tap = tap.parent as View // the row inside the swipe menu
        tap.performClick()
        // Playback first asks getuploadvideotranscoding for the row's URL using alivid v1, then
        // starts the player with the returned mvurl as videoPath.
        StandInServer.idleUntil { shadowOf(list).peekNextStartedActivity() != null }
        assertEquals("v1", JSONObject(server.last("getuploadvideotranscoding").data).getString("alivid"))
        assertEquals("http://v/1.mp4", shadowOf(list).nextStartedActivity.getStringExtra("videoPath"))

        // deleteItem is called directly with id 2 at position 1, which skips the swipe menu.
        list.deleteItem("2", 1)
        StandInServer.idleUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("2", JSONObject(server.last("deluploadedvideo").data).getString("id"))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * RecyclerView creates no child views before layout. The helper waits for items, then measures
     * and lays the list out at 1080x1920 so that child 0 exists.
     */
    private fun Activity.rows(list: Int) = findViewById<androidx.recyclerview.widget.RecyclerView>(list).apply {
        StandInServer.idleUntil { (adapter?.itemCount ?: 0) > 0 }
        measure(0, 0); layout(0, 0, 1080, 1920)
    }
    private fun Activity.tapRow(list: Int) = rows(list).getChildAt(0).performClick()

    @Test
    fun theAuthorsHospitalAndDepartmentPickersReturnTheChosenRow() {
        server.clear()
        StandInServer.answer("getcolumntypelist", """{"data":{"data":[{"id":"3","name":"心内科","icon":""}]}}""")
        val hospital = Robolectric.buildActivity(ChooseHospitalActivity::class.java).setup().get()
        // On the hospital picker a department row is tapped first and a hospital row second. The
        // last list request carries type 4, and the result returns hid 3.
        hospital.tapRow(R.id.rl_small_keshi)
        hospital.tapRow(R.id.hospital_list)
        assertEquals("4", JSONObject(server.last("getcolumntypelist").data).getString("type"))
        assertEquals(Activity.RESULT_OK, shadowOf(hospital).resultCode)
        assertEquals("3", shadowOf(hospital).resultIntent.getStringExtra("hid"))

        val keshi = Robolectric.buildActivity(UploadChooseKeshiActivity::class.java).setup().get()
        keshi.rows(R.id.rl_small_keshi)
        // The keyword typed here is sent as search in the next getcolumntypelist request.
        keshi.findViewById<TextView>(R.id.et_keyword_keshi).text = "心"
        keshi.tapRow(R.id.keshi_list)
        assertEquals("心", JSONObject(server.last("getcolumntypelist").data).getString("search"))
        assertEquals("心内科", shadowOf(keshi).resultIntent.getStringExtra("kname"))
    }
}
