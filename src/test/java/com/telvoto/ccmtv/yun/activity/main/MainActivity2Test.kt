/*
 * Runs MainActivity2 under Robolectric against StandInServer. Each test registers canned replies
 * by act name before the activity is built, then waits with idleUntil until a view shows the
 * reply. It then checks views, values saved through Utils, the requests the screen sent, or the
 * intent of the next started activity. setUp resets the shared server and the uid, and resets
 * FastClickUtil's static click time so the tests do not depend on each other. tap and withText let
 * the tests click RecyclerView rows and find popup entries by their text.
 */
package com.telvoto.ccmtv.yun.activity.main

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.aliyun.svideo.common.utils.FastClickUtil
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.fragment.main.YunFragment
import com.telvoto.ccmtv.yun.yunfunction.Function_Search
import com.telvoto.ccmtv.yun.yunfunction.Personal_Center_Function_Editor2
import com.telvoto.ccmtv.yun.yunfunction.YunFunctionActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {

    @Before
    fun setUp() {
        // Clears the server so that server.last and requests() see only this test's traffic, and
        // answers from earlier tests do not carry over.
        StandInServer.server.clear()
        // The banner test expects exactly this uid, Base64-encoded, in its URL.
        Utils.saveUid("1001")
        // lastClick is a static field, so it keeps its value across tests in the same JVM. Setting
        // it to -1000 by reflection puts the last recorded click far in the past before any tap in
        // the test.
        ReflectionHelpers.setStaticField(FastClickUtil::class.java, "lastClick", -1000L)
    }

    /**
     * Launches through setup() with the extra "uri" set to "0". Tests that use this helper go
     * through the same entry, unlike the plain launch at the first test.
     */
    private fun home(): MainActivity2 = Robolectric.buildActivity(MainActivity2::class.java, Intent().putExtra("uri", "0")).setup().get()

    /**
     * Robolectric gives a RecyclerView no layout pass of its own, so
     * findViewHolderForAdapterPosition would return null and the !! would throw.
     */
    private fun tap(list: RecyclerView, position: Int) {
        // Uses an exact 1000x1000 size, so only rows that fit in that box get view holders; a
        // position past them still fails the !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Searches the tree depth-first for a TextView whose text equals [text] exactly, and returns
     * null when no view matches.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // firstNotNullOfOrNull stops at the first child subtree that holds a match, so the match
        // comes in child-index order.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theHomeTabShowsTheRoleAndFunctionsTheServerSent() {
        // With isunion "0", the screen takes the role path and fills the grid from the gpRoleList
        // reply.
        StandInServer.answer("checkIsUnionHospital", """{"code":200,"data":{"data":{"isunion":"0"}}}""")
        StandInServer.answer("gpRoleList", """{"code":200,"data":{"status":1,"identity":"D1","realname":"张医生",
            "role_list":[{"role_id":"1","name":"住院医师","gp_type":"1"}],
            "data":[{"id":"11","name":"学习任务","icon":"task","url":"","icon_url":"","is_show":"1"}]}}""")
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.cloud_housekeeper)
        // The grid fills asynchronously after the reply, so the test waits until the adapter has
        // at least one item.
        StandInServer.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }

        @Suppress("UNCHECKED_CAST")
        val tiles = (grid.adapter as BaseQuickAdapter<Common_tools, *>).data.map { it.name }
        // The reply has one function. The grid shows two tiles, because the screen appends the
        // "全部" tile after the server's list.
        assertEquals(listOf("学习任务", "全部"), tiles)
        assertEquals("住院医师", main.findViewById<TextView>(R.id.tv_role).text.toString())
        // The realname from the reply is saved through Utils as well as shown.
        assertEquals("张医生", Utils.getReal_name())
    }

    @Test
    fun aPushedPageOpensInTheWebScreenUnderItsMessage() {
        val intent = Intent().putExtra("push_url", "http://127.0.0.1/notice").putExtra("message", "通知")
        val main = Robolectric.buildActivity(MainActivity2::class.java, intent).setup().get()

        // nextStartedActivity takes the intent off the shadow's queue, so only the activity
        // started by the push extras is read here.
        val web = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"))
        assertEquals("通知", web.getStringExtra("title"))
    }

    @Test
    fun aBannerTapOpensItsPageWithTheUidEncodedTwice() {
        // Saved before launch so the screen reads this flag from the start.
        Utils.saveIsdocexam(true)
        StandInServer.answer("getAppAdList", """{"code":200,"data":{"status":1,"data":[{"id":"7","title":"活动","picurl":"",
            "urlflg":"888","linkurl":"http://127.0.0.1/act"}]}}""")
        val main = home()
        val banner = main.findViewById<ViewGroup>(R.id.new_home_banner)
        StandInServer.idleUntil { banner.visibility == View.VISIBLE }
        // The banner only creates its page views after it is measured and laid out; 1000x400 is
        // enough to give the first page a child to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        banner.layout(0, 0, 1000, 400)
        (banner.getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        val web = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        // Expected URL: linkurl plus "?uid=", where "1001" is Base64-encoded and that result is
        // encoded again.
        assertEquals("http://127.0.0.1/act?uid=" + Base64utils.getBase64(Base64utils.getBase64("1001")), web.getStringExtra("url"))
        assertEquals("1", web.getStringExtra("course"))
    }

    @Test
    fun choosingAnotherRoleSavesItAndLoadsItsFunctions() {
        StandInServer.answer("checkIsUnionHospital", """{"code":200,"data":{"data":{"isunion":"0"}}}""")
        StandInServer.answer("gpRoleList", """{"code":200,"data":{"status":1,"identity":"D1","realname":"张医生",
            "role_list":[{"role_id":"1","name":"住院医师","gp_type":"1"},{"role_id":"2","name":"带教老师","gp_type":"2"}],
            "data":[{"id":"11","name":"学习任务","icon":"task","url":"","icon_url":"","is_show":"1"}]}}""")
        val main = home()
        val role = main.findViewById<TextView>(R.id.tv_role)
        // Waits until the first entry of role_list appears as the current role.
        StandInServer.idleUntil { role.text.toString() == "住院医师" }
        role.performClick()
        ShadowLooper.idleMainLooper()
        // The role popup belongs to the first YunFragment; it only exists after the click and
        // after the main looper runs.
        val popup = main.supportFragmentManager.fragments.filterIsInstance<YunFragment>().first().popupView
        withText(popup, "带教老师")!!.performClick()

        // Two gpRoleList requests means the first load plus the reload after the role was chosen.
        StandInServer.idleUntil { StandInServer.server.requests().count { it.act == "gpRoleList" } == 2 }
        assertEquals("带教老师", role.text.toString())
        assertEquals("2", Utils.getUserRoleId())
        assertEquals("2", Utils.getGp_type())
        // The reload sends the chosen role_id, and the screen saves both that role_id and gp_type.
        assertEquals("2", JSONObject(StandInServer.server.last("gpRoleList").data).getString("role_id"))
    }

    @Test
    fun aUnionHospitalsPluginsSearchAndScannerOpenTheirScreens() {
        // With isunion "1", the screen uses getHomeFuncList and shows its title and all_system
        // plugins instead.
        StandInServer.answer("checkIsUnionHospital", """{"code":200,"data":{"data":{"isunion":"1"}}}""")
        StandInServer.answer("getHomeFuncList", """{"code":200,"data":{"data":{"title":"联合医院","above_func":[],
            "all_system":[{"id":"S1","name":"院感系统","icon_url":""}]}}}""")
        // Camera permission is granted before launch; the scanning step at the end of this test
        // relies on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = home()
        val plugins = main.findViewById<RecyclerView>(R.id.yun_recycler)
        StandInServer.idleUntil { (plugins.adapter?.itemCount ?: 0) > 0 }
        assertEquals("联合医院", main.findViewById<TextView>(R.id.xt_text).text.toString())

        tap(plugins, 0)
        val plugin = shadowOf(main).nextStartedActivity
        assertEquals(YunFunctionActivity::class.java.name, plugin.component!!.className)
        assertEquals("S1", plugin.getStringExtra("system_id"))
        // above_func is empty, so position 0 of the grid is a tile the screen adds itself; tapping
        // it opens the function editor.
        tap(main.findViewById(R.id.cloud_housekeeper), 0)
        assertEquals(Personal_Center_Function_Editor2::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.search).performClick()
        assertEquals(Function_Search::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.findViewById<View>(R.id.scanning).performClick()
        // The scanner is started asynchronously after the click, so the test waits until an intent
        // is queued.
        StandInServer.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, scan.component!!.className)
        assertEquals("index", scan.getStringExtra("app_source"))
    }
}
