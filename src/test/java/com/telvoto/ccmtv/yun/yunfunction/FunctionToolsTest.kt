package com.telvoto.ccmtv.yun.yunfunction

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.fragment.main.setFunctionClick
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.SingleStationExamActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.StudyScoreActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class FunctionToolsTest {
    /**
     * Shared recorder of requests; setUp clears it so server.last only sees requests from the
     * current test.
     */
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Only icon and url vary. A non-empty icon picks a native screen, while an empty icon with a
     * url takes the web path. The id "9" comes back as the fid extra.
     */
    private fun tile(icon: String, url: String = "") =
        Common_tools(JSONObject().put("id", "9").put("name", "学习分").put("icon", icon).put("url", url), 5)

    /**
     * RecyclerView creates no child views until it is measured and laid out, so getChildAt would
     * return null without this.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    @Test
    fun aTileOpensLoginItsNativeScreenOrItsWebPage() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fun next() = shadowOf(host).nextStartedActivity

        // An empty uid means logged out, so even a known tile is sent to LoginActivity first.
        Utils.saveUid("")
        setFunctionClick(host, tile("activities_credit"), "")
        assertEquals(LoginActivity::class.java.name, next().component!!.className)

        Utils.saveUid("1001")
        setFunctionClick(host, tile("activities_credit"), "")
        val credit = next()
        assertEquals(StudyScoreActivity::class.java.name, credit.component!!.className)
        // The tile name fills both title and name, and its id "9" goes out as fid.
        assertEquals(listOf("学习分", "学习分", "9"), listOf("title", "name", "fid").map { credit.getStringExtra(it) })
        setFunctionClick(host, tile("stageExam"), "")
        assertEquals(SingleStationExamActivity::class.java.name to "stageExam", next().let { it.component!!.className to it.getStringExtra("icon") })
        // The third argument "1" routes the "more" tile to Personal_Center_Function_Editor2.
        setFunctionClick(host, tile("more"), "1")
        assertEquals(Personal_Center_Function_Editor2::class.java.name, next().component!!.className)
        // "rkedu_new" starts no activity from this host.
        setFunctionClick(host, tile("rkedu_new"), "")
        assertNull(next())

        // Without location permissions, a web tile shows a dialog instead of opening the page.
        // After fine and coarse location are granted, the same tap opens ActivityWebActivity with
        // is_pro "1".
        setFunctionClick(host, tile("", "http://h5.example/sign"), "")
        assertNull(next())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        setFunctionClick(host, tile("", "http://h5.example/sign"), "")
        val web = next()
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://h5.example/sign" to "1", web.getStringExtra("url") to web.getStringExtra("is_pro"))
    }

    @Test
    fun searchListsMatchingFunctionsAndATapRoutesTheTile() {
        StandInServer.answer("searchSystemFuncList", """{"data":{"data":[
            {"id":"3","name":"学习分","context":"月度学分","icon":"activities_credit","url":"","icon_url":""}]}}""")
        val screen = Robolectric.buildActivity(Function_Search::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.function_recycler)

        // With the search box still empty, tapping search only shows the label_search_5 toast.
        screen.findViewById<TextView>(R.id.editor_text).performClick()
        assertEquals(screen.getString(R.string.label_search_5), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.search_ed).setText("学习")
        screen.findViewById<TextView>(R.id.editor_text).performClick()
        // The search reply is handled asynchronously, so wait until the single result is bound.
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }

        // The typed keyword is sent under the key "title".
        assertEquals("学习", JSONObject(server.last("searchSystemFuncList").data).getString("title"))
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("月度学分", list.laidOut().getChildAt(0).findViewById<TextView>(R.id.item_context).text)
        list.getChildAt(0).performClick()
        assertEquals(StudyScoreActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // An empty result list hides the recycler and shows emptyView instead.
        StandInServer.answer("searchSystemFuncList", """{"data":{"data":[]}}""")
        screen.findViewById<TextView>(R.id.editor_text).performClick()
        StandInServer.idleUntil { list.visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun editorAddsAtMostOnceKeepsTile27AndSavesTheIdsInOrder() {
        // selected_data fills the chosen grid with ids 27 and 3. other_data holds a header row
        // plus tiles 5 and 3, so the other list has 3 items. The load request carries more "1".
        StandInServer.answer("gpRoleList", """{"data":{"data":{
            "selected_data":[{"id":"27","name":"通知"},{"id":"3","name":"学习分"}],
            "other_data":[{"header":"考核"},{"id":"5","name":"技能考核"},{"id":"3","name":"学习分"}]}}}""")
        StandInServer.answer("updateUserCustomModule", """{"data":{"status":"1","errorMessage":"保存成功"}}""")
        val screen = Robolectric.buildActivity(Personal_Center_Function_Editor::class.java).setup().get()
        val chosen = screen.findViewById<RecyclerView>(R.id.commonly_used_grid)
        val others = screen.findViewById<RecyclerView>(R.id.my_recycler)
        StandInServer.idleUntil { others.adapter!!.itemCount == 3 }
        assertEquals("1", JSONObject(server.last("gpRoleList").data).getString("more"))

        // editor_text turns on edit mode; the taps below only change the selection after this.
        screen.findViewById<TextView>(R.id.editor_text).performClick()
        // Row 2 is tile "3", which is already chosen, so adding it again is refused with the
        // label_my_fragment_26 toast. Row 1 is tile "5" and gets appended. Tapping chosen row 0,
        // tile "27", leaves it in place, so the grid ends with 3 entries.
        others.laidOut().getChildAt(2).performClick()
        assertEquals(screen.getString(R.string.label_my_fragment_26), ShadowToast.getTextOfLatestToast())
        others.getChildAt(1).performClick()
        chosen.laidOut().getChildAt(0).performClick()
        assertEquals(3, chosen.adapter!!.itemCount)
        screen.findViewById<TextView>(R.id.save_text).performClick()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }

        // The saved ids are joined with commas in grid order: 27, 3, then the added 5.
        assertEquals("27,3,5", JSONObject(server.last("updateUserCustomModule").data).getString("rids"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.top_framelayout1).visibility)
    }
}
