/*
 * Robolectric tests of the upload flows: a video sent through Upload_Video_Service, validation and
 * saving in the author form, keeping an existing certificate, and the manuscript list with delete.
 * later clears the double-tap guard and moves the clock on before each guarded tap. next reads the
 * class of the next started activity. pickFirst waits for a bottom sheet the test has not used yet
 * and taps its first row. answerPickList makes every pick list offer one entry, "心内科" with id "3",
 * so any id filled by a pick is "3".
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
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
class OlderUploadFlowTest {
    private val server = StandInServer.server

    /** Lets time pass, past the double-tap guard (whose last tap may be from another test's clock). */
    private fun later() {
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
    /**
     * Returns null when nothing was started.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * Sheets already picked from are remembered because ShadowDialog.getLatestDialog keeps
     * returning the old sheet until a new one is shown.
     */
    private val shown = HashSet<android.app.Dialog>()

    /** Picks the first row of the bottom pick list the screen has just opened. */
    private fun pickFirst() {
        StandInServer.idleUntil {
            // Elvis binds tighter than ">", so this reads as (childCount ?: 0) > 0 and is false
            // while no new sheet or rows exist.
            ShadowDialog.getLatestDialog()?.takeIf { it !in shown }
                ?.findViewById<RecyclerView>(R.id.recycler_choose_list)?.childCount ?: 0 > 0
        }
        val sheet = ShadowDialog.getLatestDialog().also { shown.add(it) }
        sheet.findViewById<RecyclerView>(R.id.recycler_choose_list).getChildAt(0).performClick()
        // Idling lets the pick reach the form before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answerPickList() =
        StandInServer.answer("getcolumntypelist", """{"status":1,"data":{"data":[{"id":"3","name":"心内科"}]}}""")

    @Test
    fun videoGoesThroughTheOlderServiceThenTheSuccessPageOpensTheManuscripts() {
        server.clear()
        Utils.saveUid("1001")
        answerPickList()
        // aid "55" is expected to reach the saved video as "aeid".
        StandInServer.answer("getauthorexpert", """{"status":1,"data":{"data":{"aid":"55"}}}""")
        // The upload auth reply and the vodupload reply share VideoId "v5", which should end up as
        // "alivid".
        StandInServer.answer("getalivideoinfo", """{"status":1,"data":{"UploadAuth":"auth","UploadAddress":"addr","VideoId":"v5"}}""")
        StandInServer.answer("vodupload", """{"VideoId":"v5"}""")
        StandInServer.answer("edituploadedvideo", """{"status":1,"data":{"status":"1"}}""")
        val service = Robolectric.setupService(Upload_Video_Service::class.java)
        // Registering this binder makes the form's bindService connect to the service created
        // above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(service, Upload_Video_Service::class.java), service.onBind(Intent()))

        val form = Robolectric.buildActivity(UploadVideoActivity::class.java).setup().get()
        val labels = form.findViewById<android.view.ViewGroup>(R.id.labels)
        // The request is logged before its answer is handled, so wait for the answer's effect too.
        StandInServer.idleUntil { labels.childCount == 1 && form.findViewById<View>(R.id.ll_show_author).visibility == View.GONE }
        assertEquals(View.GONE, form.findViewById<View>(R.id.ll_show_author).visibility)
        form.findViewById<View>(R.id.ll_video_keshi_one).performClick()
        // Both category picks choose the single "心内科" entry, so kishiid and videoclass_ids should
        // both be "3".
        pickFirst()
        form.findViewById<View>(R.id.ll_video_keshi_two).performClick()
        pickFirst()
        assertEquals("心内科", form.findViewById<TextView>(R.id.video_keshi_two).text.toString())
        form.findViewById<EditText>(R.id.id_et_upload_video_title).setText("心衰护理")
        // "太短" is under ten characters, which the second submit is expected to reject.
        form.findViewById<EditText>(R.id.id_et_upload_video_describe).setText("太短")
        // vpath is set directly to a ten-byte temp file instead of going through a picker.
        form.vpath = File(Files.createTempDirectory("up").toFile(), "care.mp4").apply { writeText("0123456789") }.path
        form.findViewById<android.widget.CheckBox>(R.id.tv_check).isChecked = true
        labels.getChildAt(0).performClick()
        // After two taps no label is chosen, so the first submit should complain about the video
        // type.
        labels.getChildAt(0).performClick() // chosen, then dropped again
        later()
        form.findViewById<View>(R.id.id_tv_upload_video_sure).performClick()
        assertEquals("请选择视频类型", ShadowToast.getTextOfLatestToast())
        labels.getChildAt(0).performClick()
        later()
        // With a label now chosen, the form should fail next on the description length.
        form.findViewById<View>(R.id.id_tv_upload_video_sure).performClick()
        assertEquals("视频介绍内容不能少于10个字", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.id_et_upload_video_describe).setText("心衰病人的日常护理要点")
        later()
        form.findViewById<View>(R.id.id_tv_upload_video_sure).performClick()

        StandInServer.idleUntil { form.isFinishing }
        // The uploaded part should carry the file's own name, "care.mp4".
        assertEquals("care.mp4", server.last("vodupload").files[0].fileName)
        val saved = JSONObject(server.last("edituploadedvideo").data)
        assertEquals("3", saved.getString("kishiid"))
        assertEquals("3", saved.getString("videoclass_ids"))
        assertEquals("55", saved.getString("aeid"))
        assertEquals("v5", saved.getString("alivid"))
        assertEquals(SubmittedSuccessfulActivity::class.java.name, next(form))

        // next() only reads the intent, so the success page is built separately to go on with the
        // flow.
        val done = Robolectric.buildActivity(SubmittedSuccessfulActivity::class.java).setup().get()
        later()
        done.findViewById<View>(R.id.tv_manage).performClick()
        assertEquals(ManuscriptManagementActivity::class.java.name, next(done))
        assertTrue(done.isFinishing)
    }

    @Test
    fun authorFormAsksForWhatIsMissingThenSavesAndReturnsTheAuthor() {
        server.clear()
        Utils.saveUid("1001")
        answerPickList()
        // Location, department and title fields are empty, so the first save is expected to stop
        // at the hospital check.
        StandInServer.answer("getauthorexpert", """{"status":1,"data":{"data":{"aid":"55","title":"王医生","sex":"2",
            "provincename":"","cityname":"","hospitalname":"","keshilbname":"","keshiname":"","smalltitle":"",
            "picurl":"h.png","certificate_type":"","idpicurl":"","content":"","provinceid":"","cityid":"","hospital":"",
            "keshiid":"","keshilbid":""}}}""")
        StandInServer.answer("editorialauthorexpert", """{"status":1,"data":{"status":"1","errorMessage":"保存成功","data":{"aid":"55"}}}""")
        val form = Robolectric.buildActivity(UploadAuthorMsgActivity::class.java).setup().get()
        // The intro field is filled once the reply is applied, which marks the form as loaded.
        StandInServer.idleUntil { form.findViewById<EditText>(R.id.et_experts_info).text.isNotEmpty() }
        later()
        form.findViewById<View>(R.id.tv_all_clear).performClick()
        assertEquals("请选择作者所在的医院", ShadowToast.getTextOfLatestToast())

        // Each of these picks takes the one entry with id "3", which is why hospital is expected
        // as "3".
        for (row in listOf(R.id.ll_et_province, R.id.ll_tv_city, R.id.ll_hospital_name)) {
            form.findViewById<View>(row).performClick()
            pickFirst()
        }
        form.findViewById<View>(R.id.ll_keshi_one).performClick()
        pickFirst()
        form.findViewById<View>(R.id.ll_keshi_two).performClick()
        pickFirst()
        // The job pick uses the same list, so smalltitle is saved as "心内科".
        form.findViewById<View>(R.id.ll_job).performClick()
        pickFirst()
        form.findViewById<EditText>(R.id.et_personal_introduce).setText("从事心内科临床工作二十年")
        later()
        form.findViewById<View>(R.id.tv_all_clear).performClick()

        StandInServer.idleUntil { form.isFinishing }
        val sent = JSONObject(server.last("editorialauthorexpert").data)
        assertEquals("55", sent.getString("aid"))
        assertEquals("2", sent.getString("sex"))
        assertEquals("3", sent.getString("keshi"))
        assertEquals("3", sent.getString("hospital"))
        assertEquals("心内科", sent.getString("smalltitle"))
        // The saved author's id is returned to the caller as the "aeid" result extra.
        assertEquals("55", shadowOf(form).resultIntent.getStringExtra("aeid"))
    }

    @Test
    fun savingAnAuthorWithoutANewUploadKeepsTheirCertificate() {
        server.clear()
        Utils.saveUid("1001")
        // Every field is filled, including certificate_type and pqcpicurl, so the save needs no
        // picks.
        StandInServer.answer("getauthorexpert", """{"status":1,"data":{"data":{"aid":"55","title":"王医生","sex":"2",
            "provincename":"江苏","cityname":"南京","hospitalname":"鼓楼医院","keshilbname":"内科","keshiname":"心内科","smalltitle":"主任医师",
            "picurl":"h.png","certificate_type":"执业医师证","pqcpicurl":"c.png","idpicurl":"","content":"从事心内科临床工作二十年",
            "provinceid":"1","cityid":"2","hospital":"3","keshiid":"4","keshilbid":"5"}}}""")
        StandInServer.answer("editorialauthorexpert", """{"status":1,"data":{"status":"1","errorMessage":"保存成功","data":{"aid":"55"}}}""")
        val form = Robolectric.buildActivity(UploadAuthorMsgActivity::class.java).setup().get()
        StandInServer.idleUntil { form.findViewById<EditText>(R.id.et_personal_introduce).text.isNotEmpty() }
        later()
        // Saving with no new certificate upload should resend the loaded certificate type and
        // picture.
        form.findViewById<View>(R.id.tv_all_clear).performClick()

        StandInServer.idleUntil { form.isFinishing }
        val sent = JSONObject(server.last("editorialauthorexpert").data)
        assertEquals("执业医师证", sent.getString("certificate_type"))
        assertEquals("c.png", sent.getString("pqcpicurl"))
    }

    @Test
    fun manuscriptsLoadByTabAndTheDeletedRowIsTheOneAsked() {
        server.clear()
        Utils.saveUid("1001")
        // The four %s slots are the id, the number in the title, mvstatus and mvcheckremark.
        val row = """{"id":"%s","aid":"a","ali_video_id":"v","imgurl":"","mvtitle":"稿件%s","mvstatus":"%s","mvcheckremark":"%s",
            "isend":"","sharelink":"","shareicon":""}"""
        // Row 1 has mvstatus "1", expected to show "审核中". Row 2 has mvstatus "3" with the remark
        // "时长不足".
        StandInServer.answer("getuploademanuscriptmanagement", """{"status":1,"data":{"status":"1","data":[
            ${row.format(1, 1, "1", "")},${row.format(2, 2, "3", "时长不足")}]}}""")
        StandInServer.answer("deluploadedvideo", """{"status":1,"data":{"status":"1","errorMessage":"删除成功"}}""")
        val screen = Robolectric.buildActivity(ManuscriptManagementActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.my_recycler_view)
        StandInServer.idleUntil { rv.childCount == 2 }
        assertEquals("审核中", rv.getChildAt(0).findViewById<TextView>(R.id.tv_audit).text.toString())
        assertEquals("时长不足", rv.getChildAt(1).findViewById<TextView>(R.id.tv_no_reason).text.toString())

        // The tab at index 3 requests the list with mvstatus "3".
        screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
        StandInServer.idleUntil { JSONObject(server.last("getuploademanuscriptmanagement").data).optString("mvstatus") == "3" }
        StandInServer.settle() // the tab's answer, with the same rows, lands before the delete removes one

        // Deletes id "2" at position 1. The request should name that id, and the remaining row
        // should be "稿件1".
        screen.deleteItem("2", 1)
        StandInServer.idleUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("2", JSONObject(server.last("deluploadedvideo").data).getString("id"))
        assertEquals("稿件1", rv.getChildAt(0).findViewById<TextView>(R.id.tv_describe).text.toString())
    }
}
