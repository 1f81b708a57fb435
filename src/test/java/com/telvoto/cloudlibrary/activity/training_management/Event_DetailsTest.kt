/*
 * Covers the training-activity screens. Event_Details loads an activity through activitiesSelct
 * and its people through getActivitiesUsers, and its rows open the courseware, lecturer, teacher,
 * notes and participant screens. Those screens read lists kept in Event_utils, so a test either
 * fills them by opening Event_Details or sets them directly before building a screen. Other tests
 * review an activity on Event_Details3, delete activities, handle leave requests and pick staff on
 * Select_staff. Replies are wrapped by TrainingTest.ok, and sent(name) reads back the body of the
 * request recorded under that name.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.StandInServer.answer
import com.telvoto.baselibrary.model.Courseware
import com.telvoto.baselibrary.model.Event_Details_Leave_bean
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.row
import com.telvoto.baselibrary.text
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.ok
import com.telvoto.cloudlibrary.activity.training_management.TrainingTest.sent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Event_DetailsTest {
    @Before
    fun setUp() = TrainingTest.signIn()

    /**
     * Builds the activitiesSelct reply with one courseware, one speaker and one photo. status
     * becomes status_sub, and extra is spliced into dataList, so it must begin with a comma.
     */
    private fun detail(status: String, extra: String = "") = ok("""{"dataList":{"name":"院感培训","type_name":"讲座",
        "add_time":"2024-03-01 08:00","end_time":"2024-03-01 10:00","place":"三楼","message":"","hint":"提交后不可修改",
        "http":"https://files/","ing":"1","is_code":"2","set_time":5,"status_sub":"$status","is_speaker":"1",
        "kejian":[{"url_name":"课件.pdf","url":"k/1.pdf"}],"speaker":[{"uid":"55","realname":"王医生","username":"wang"}],
        "photo":[{"photo":"p/1.jpg"}]$extra}}""")

    /**
     * Registers the detail and a two-person participant list, where files adds fields to the first
     * person. It then opens Event_Details for activity 7 in fid 3. The wait needs both the name
     * and two entries in Event_utils.residents, showing that both replies have landed.
     */
    private fun open(status: String, extra: String = "", files: String = ""): Event_Details {
        answer("activitiesSelct", detail(status, extra))
        answer("getActivitiesUsers", ok("""{"dataList":[{"uid":"1","name":"李雷","sign":"已签到"$files},{"uid":"2","name":"韩梅","sign":"未签到"}]}"""))
        val screen = Robolectric.buildActivity(Event_Details::class.java, Intent().putExtra("id", "7").putExtra("fid", "3")).setup().get()
        StandInServer.idleUntil { screen.findViewById<TextView>(R.id.activity_name).text.isNotEmpty() && Event_utils.residents.size == 2 }
        return screen
    }

    @Test
    fun showsTheActivityWithItsCountsAndSubmitsIt() {
        // Status "3" with a location_info object. The address parsed from it is read back through
        // screen.address.
        val screen = open("3", ""","location_info":{"place":"三楼","range":"100","lat":"31.2","lng":"121.4"}""")
        assertEquals("院感培训", screen.findViewById<TextView>(R.id.activity_name).text.toString())
        // Each count follows its list: one kejian file, two users, one speaker.
        assertEquals("1个", screen.findViewById<TextView>(R.id.coursewares_num).text.toString())
        assertEquals("2人", screen.findViewById<TextView>(R.id.partivipant_num).text.toString())
        assertEquals("1人", screen.findViewById<TextView>(R.id.lecturer_num).text.toString())
        assertEquals("课件.pdf", Event_utils.courseware_data[0].file_name)
        assertEquals("王医生", Event_utils.lecturer_data[0].name)
        assertEquals(31.2, screen.address!!.lat, 0.0)

        // Tapping the address row shows the map layout.
        screen.findViewById<View>(R.id.code_address_layout).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.amap_layout).visibility)

        // Registered only now, because only the submit sends this request.
        answer("submitData", ok("""{"errorMessage":"已提交"}"""))
        assertTrue(screen.findViewById<View>(R.id.submit_layout2).width > 0) // beside 关闭, not pushed out
        screen.findViewById<View>(R.id.submit_layout2).performClick()
        // The submit press first shows a confirmation popup holding the hint text. Its submit_text
        // sends the request.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.item_msg) != null }
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("提交后不可修改", popup.findViewById<TextView>(R.id.item_msg).text.toString())
        popup.findViewById<View>(R.id.submit_text).performClick()
        StandInServer.idleUntil { TrainingTest.sentAny("submitData") && TrainingTest.server.requests().size >= 5 }
        assertEquals("7", sent("submitData").getString("id"))
    }

    @Test
    fun aSigningActivityShowsItsCodeAndTheRowsOpenTheirScreens() {
        // Status "2" is the case where the screen asks for activitiesCode and shows the returned
        // image in a dialog.
        answer("activitiesCode", ok("""{"dataList":"https://files/code.png"}"""))
        val screen = open("2")
        StandInServer.idleUntil { TrainingTest.sentAny("activitiesCode") }
        assertEquals("7", sent("activitiesCode").getString("id"))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.code_img) != null)

        screen.findViewById<View>(R.id.photo_layout).performClick()
        val photos = shadowOf(screen).nextStartedActivity
        assertEquals(Event_Courseware::class.java.name, photos.component!!.className)
        // The photo row opens Event_Courseware with category 1 and type "1".
        assertEquals(1, photos.getIntExtra("category", -1))
        assertEquals("1", photos.getStringExtra("type"))
        screen.findViewById<View>(R.id.lecturer_layout).performClick()
        assertEquals(Event_Details_lecturer::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFileScreenListsTheSharedFilesByCategory() {
        // Event_Courseware builds its list from Event_utils.http and photos, not from a reply, so
        // both are set first.
        Event_utils.http = "https://files/"
        Event_utils.photos.clear()
        Event_utils.photos.add(Courseware(id = "1", url = "p/1.jpg", is_local = true))
        val screen = Robolectric.buildActivity(Event_Courseware::class.java, Intent().putExtra("category", 1)
            .putExtra("type", "0").putExtra("id", "7").putExtra("fid", "3").putExtra("http", "https://files/").putExtra("title", "照片")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.courseware)
        assertEquals(1, list.adapter!!.itemCount)
        // Opening the screen marks the local photo as uploaded and fills file_path from its url.
        assertTrue(Event_utils.photos[0].is_upload)
        assertEquals("p/1.jpg", Event_utils.photos[0].file_path)
    }

    @Test
    fun peopleListsShowTheSharedPeopleByName() {
        // lecturer_data lives in Event_utils and may hold entries from earlier tests, so it is
        // cleared first.
        Event_utils.lecturer_data.clear()
        Event_utils.lecturer_data.add(Resident_model(uid = "55", realname = "王医生", username = "wang"))
        val lecturers = Robolectric.buildActivity(Event_Details_lecturer::class.java, Intent().putExtra("type", "2")).setup().get()
        val list = lecturers.findViewById<RecyclerView>(R.id.lecturers)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("王医生", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id._item_text).text.toString())

        Event_utils.residents = mutableListOf(Resident_model(uid = "1", realname = "李雷", sign = "已签到"),
            Resident_model(uid = "2", realname = "韩梅", sign = "未签到"))
        val people = Robolectric.buildActivity(Event_Details_Participant::class.java, Intent().putExtra("type", "2")).setup().get()
        // With type "2" the participant screen hides the title bar's right control.
        assertTrue(!people.titleBar.isRightVisible)
    }

    @Test
    fun aLeaveRequestIsApprovedFromItsPopup() {
        answer("activitiesSubmitLeave", ok("{}"))
        Event_utils.leave_data.clear()
        // sign "4" places the request in the fragment whose is_Sign_in is 4.
        Event_utils.leave_data.add(Event_Details_Leave_bean().apply { uid = "12"; realname = "李雷"; leave_msg = "值班"; sign = "4" })
        val screen = Robolectric.buildActivity(Event_Details_Leave::class.java, Intent().putExtra("type", "1").putExtra("id", "7")).setup().get()
        // Idling runs posted work so the fragments exist before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<Event_details_leave_Fragment>().first { it.is_Sign_in == 4 }
        assertEquals(1, fragment.adapter.itemCount)
        // showAudit_list_type is called directly with the row's item to open the review popup.
        fragment.showAudit_list_type(fragment.adapter.getItem(0))
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.leave_button_layout) != null }
        // The approve button is found by its text inside the popup's window.
        val approve = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView
            .findViewsWithText(it, "同意", View.FIND_VIEWS_WITH_TEXT) }
        approve.single().performClick()
        // The row leaves this fragment's list once approval has gone through.
        StandInServer.idleUntil { fragment.adapter.itemCount == 0 }
        assertEquals("12", sent("activitiesSubmitLeave").getString("user_id"))
        assertEquals("5", Event_utils.leave_data[0].sign) // the tab of approved requests
    }

    @Test
    fun theTeachersAndAStudentsInClassFilesOpenFromTheirRows() {
        // The second argument adds teachers to the detail. The third adds a notes file to the
        // first participant.
        val screen = open("3", ""","is_teachers":"1","teachers":[{"uid":"56","realname":"张老师","username":"zhang"}]""",
            ""","files_info":[{"url":"notes/笔记.pdf","show_oss_url":""}]""")
        screen.findViewById<View>(R.id.teaching_layout).performClick()
        // Each started intent is fed into the next screen, so the test follows the extras the app
        // itself passes.
        val teachers = Robolectric.buildActivity(Event_Details_Teaching::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = teachers.findViewById<RecyclerView>(R.id.lecturers)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("张老师", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id._item_text).text.toString())

        screen.findViewById<View>(R.id.openAccompanying_notes).performClick()
        val students = Robolectric.buildActivity(Event_Details_Accompanying_notes_Students::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val rows = students.findViewById<RecyclerView>(R.id.students)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // The first student row opens that student's notes. Their file list shows only the name
        // from the url in files_info.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val notes = Robolectric.buildActivity(Event_Details_Accompanying_notes::class.java, shadowOf(students).nextStartedActivity).setup().get()
        val files = notes.findViewById<RecyclerView>(R.id.courseware)
        files.measure(0, 0); files.layout(0, 0, 1080, 1920)
        assertEquals("笔记.pdf", files.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun aReviewerApprovesTheActivityAndTheReviewCloses() {
        // work_status "0" with a w_id is the case in which the test expects the review controls to
        // appear.
        answer("activitiesSelct", detail("3", ""","work_status":"0""""))
        answer("getActivitiesUsers", ok("""{"dataList":[]}"""))
        answer("activitiesWork", ok("""{"errorMessage":"已审核"}"""))
        val screen = Robolectric.buildActivity(Event_Details3::class.java, Intent().putExtra("id", "7").putExtra("fid", "3").putExtra("w_id", "W9")).setup().get()
        StandInServer.idleUntil { screen.findViewById<TextView>(R.id.activity_name).text.isNotEmpty() }
        assertEquals("院感培训", screen.findViewById<TextView>(R.id.activity_name).text.toString())
        // The submit control becomes visible only after the reply is applied.
        StandInServer.idleUntil { screen.findViewById<View>(R.id.submit_layout2).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.submit_layout2).performClick()
        StandInServer.idleUntil { screen.isFinishing }
        val sent = sent("activitiesWork")
        // The review sends w_id as id, the activity id as primaryId and "1" for approval.
        assertEquals("W9", sent.getString("id"))
        assertEquals("7", sent.getString("primaryId"))
        assertEquals("1", sent.getString("status"))
    }

    @Test
    fun aRejectionWithoutAReasonIsRefused() {
        answer("activitiesSelct", detail("3", ""","work_status":"0""""))
        answer("getActivitiesUsers", ok("""{"dataList":[]}"""))
        val screen = Robolectric.buildActivity(Event_Details3::class.java, Intent().putExtra("id", "7").putExtra("fid", "3").putExtra("w_id", "W9")).setup().get()
        StandInServer.idleUntil { screen.findViewById<TextView>(R.id.activity_name).text.isNotEmpty() }
        // close_layout opens the rejection popup, which is submitted with the reason left empty.
        screen.findViewById<View>(R.id.close_layout).performClick()
        popupClick(R.id.submit_text)
        // Allows up to a second of looper time for any request to go out, then checks that none
        // did.
        StandInServer.idleUntil(1_000) { TrainingTest.sentAny("activitiesWork") }
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast())
        assertTrue(!TrainingTest.sentAny("activitiesWork"))
    }

    /**
     * Waits until the latest dialog contains the view, then clicks it. This serves the confirm
     * buttons of popups that appear after a press.
     */
    private fun popupClick(id: Int) {
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(id) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    @Test
    fun theIntroductionOpensReadOnlyAndDeleteAsksBeforeRemovingTheActivity() {
        answer("deleteData", ok("""{"errorMessage":"已删除"}"""))
        // introduce fills the introduction popup, and is_del "1" is set for the delete path.
        val screen = open("3", ""","introduce":"心肺复苏演练","is_del":"1"""")
        screen.findViewById<View>(R.id.brief_introduction).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.item_data) != null }
        assertEquals("心肺复苏演练", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.item_data).text.toString())
        // A hidden item_edit means the introduction opens read-only.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_edit).visibility)

        screen.findViewById<View>(R.id.delete).performClick()
        popupClick(R.id.del_submit_text)
        StandInServer.idleUntil { screen.isFinishing }
        assertEquals("7", sent("deleteData").getString("id"))
        // Deleting also sets the shared is_new_teaching_activities flag.
        assertTrue(Event_utils.is_new_teaching_activities)
    }

    @Test
    fun aSavedNewActivityIsDeletedFromItsPopup() {
        answer("deleteData", ok("{}"))
        // The form opens with id "9", which the delete request must carry.
        val form = Robolectric.buildActivity(New_teaching_activities::class.java, Intent().putExtra("fid", "3").putExtra("id", "9")).setup().get()
        form.findViewById<View>(R.id.delete).performClick()
        popupClick(R.id.del_submit_text)
        StandInServer.idleUntil { form.isFinishing }
        assertEquals("9", sent("deleteData").getString("id"))
    }

    @Test
    fun staffPickedForANewActivityReturnToItsLecturerList() {
        answer("getNewScreenData", ok("""{"dataList":[]}"""))
        answer("getSpeakerNew", ok("""{"dataList":{"list":[{"id":"55","name":"王医生","username":"wang"},{"id":"56","name":"张医生","username":"zhang"}]}}"""))
        val form = Robolectric.buildActivity(New_teaching_activities::class.java, Intent().putExtra("fid", "3")).setup().get()
        form.findViewById<View>(R.id.lecturer_layout).performClick()
        val lecturers = Robolectric.buildActivity(Event_Details_lecturer::class.java, shadowOf(form).nextStartedActivity).setup()
        val bar = lecturers.get().titleBar
        // The title bar's right text is matched to find the view that opens Select_staff.
        ArrayList<View>().also { bar.findViewsWithText(it, bar.rightText, View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        val staff = Robolectric.buildActivity(Select_staff::class.java, shadowOf(lecturers.get()).nextStartedActivity).setup().get()
        StandInServer.idleUntil { staff.select_staff_adapter.itemCount == 2 }
        assertEquals("3", sent("getSpeakerNew").getString("fid"))

        // Picks position 1, the second staff member, through the adapter's listener as a tap
        // would.
        staff.select_staff_adapter.getOnItemClickListener()!!.onItemClick(staff.select_staff_adapter, staff.window.decorView, 1)
        staff.findViewById<View>(R.id.submit).performClick()
        assertTrue(staff.isFinishing)
        // After resuming, the lecturer list shows only the chosen person.
        lecturers.pause().resume()
        assertEquals(listOf("张医生"), lecturers.get().lecturers_adapter.data.map { it.name })
    }

    @Test
    fun theStaffFiltersGroupsOpenOnATap() {
        answer("getNewScreenData", ok("""{"dataList":[{"id":"g","name":"年级","act_name":"grade",
            "dataList":[{"id":"1","name":"2022级"},{"id":"2","name":"2023级"}]}]}"""))
        answer("getSpeakerNew", ok("""{"dataList":{"list":[]}}"""))
        // is_screen "2" and event_type "2" are the extras this test gives the filter screen.
        // getNewScreenData supplies one group with two items.
        val staff = Robolectric.buildActivity(Select_staff::class.java, Intent().putExtra("fid", "3")
            .putExtra("is_screen", "2").putExtra("event_type", "2")).setup().get()
        StandInServer.idleUntil { staff.select_staff_type_adapter.itemCount == 1 }
        staff.findViewById<View>(R.id.screen_layout).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        val groups = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping the group row expands it, so rows 1 and 2 show its items after the group name.
        groups.row(0).performClick()
        assertEquals(listOf("年级", "2022级", "2023级"), (0..2).map { text(groups.row(it), R.id._item_name) })
    }

    @Test
    fun aParticipantsSignPlaceShowsOnTheMapOverlay() {
        // An earlier test's detail screen may still get an answer that replaces Event_utils.residents; let it land first.
        StandInServer.idleUntil(2_000) { false }
        // One signed-in person with coordinates, a place and a time.
        Event_utils.residents = mutableListOf(Resident_model(uid = "1", realname = "李雷", sign = "已签到",
            lat = "31.2", lng = "121.4", place = "三楼", sign_time = "08:05"))
        val people = Robolectric.buildActivity(Event_Details_Participant::class.java, Intent().putExtra("type", "2")).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The fragment whose is_Sign_in is 2 lists the signed-in people.
        val signed = people.supportFragmentManager.fragments.filterIsInstance<My_Participant_Fragment>().first { it.is_Sign_in == 2 }
        val root = signed.requireView()
        val list = root.findViewById<RecyclerView>(R.id.participants)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The row's address control shows the map overlay with the place. Tapping the overlay
        // hides it again.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id._item_address).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.amap_layout).visibility)
        assertEquals("签到地点：三楼", root.findViewById<TextView>(R.id.attendance_addr).text.toString())
        root.findViewById<View>(R.id.amap_layout).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.amap_layout).visibility)
    }
}
