/*
 * Covers two list screens. The first is the policies list, which marks liked entries with an icon
 * and opens an article. The second is the department subscription screen, which posts the chosen
 * departments and broadcasts refresh_home. Each test queues a reply, starts the activity, waits
 * until the adapter holds one row, then reaches the row through the row helper and checks the
 * posted JSON.
 */
package com.telvoto.ccmtv.yun.activity.home

import com.telvoto.baselibrary.row
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.hospital_training.Details_of_policies_and_regulations
import com.telvoto.ccmtv.yun.activity.hospital_training.Policies_and_regulations2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListsAndDepartmentsTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun policiesListShowsTheLikeStateAndOpensTheArticle() {
        // is_digg "1" marks the entry as liked, and a liked entry must show the assist_icon03
        // drawable.
        StandInServer.answer("collectionList", """{"status":1,"data":[{"title":"院感制度","aid":"42","digg_num":"3","posttime":"2024-01-02","picurl":"","is_digg":"1"}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), Policies_and_regulations2::class.java).putExtra("bigType", "2")
        val screen = Robolectric.buildActivity(Policies_and_regulations2::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.gift_list)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }

        // The bigType extra from the intent is forwarded in the request.
        assertEquals("2", JSONObject(server.last("collectionList").data).getString("bigType"))
        val icon = list.row(0).findViewById<ImageView>(R.id.department_on_demand_img)
        // createdFromResId reports which resource the shadowed drawable was made from.
        assertEquals(R.mipmap.assist_icon03, shadowOf(icon.drawable).createdFromResId)
        list.row(0).performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Details_of_policies_and_regulations::class.java.name, started.component!!.className)
        // The row's aid 42 goes to the detail screen as a string extra.
        assertEquals("42", started.getStringExtra("aid"))
    }

    @Test
    fun departmentsChosenUnderAParentAreSubscribed() {
        StandInServer.answer("getcolumntypelist", """{"data":{"status":1,"data":[{"id":"5","name":"内科","icon":""}]}}""")
        StandInServer.answer("adduserlikedepartment", """{"status":"1","errorMessage":"订阅成功"}""")
        val screen = Robolectric.buildActivity(SubscribeDepartment::class.java, Intent()).setup().get()
        val small = screen.findViewById<RecyclerView>(R.id.rl_small_keshi)
        StandInServer.idleUntil { small.adapter!!.itemCount == 1 }

        // The intent carries no extras, yet pid must be 5.
        assertEquals("5", JSONObject(server.last("getcolumntypelist").data).getString("pid"))
        small.row(0).performClick()
        // Two seconds of main-looper time pass after the tap before the confirm button is checked
        // as enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(screen.findViewById<View>(R.id.btn_confirm).isEnabled)
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // The screen finishing is what the test waits on. Only after that are the posted kids and
        // the broadcast checked.
        StandInServer.idleUntil { screen.isFinishing }
        // kids carries the chosen department id 5.
        assertEquals("5", JSONObject(server.last("adduserlikedepartment").data).getString("kids"))
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "refresh_home" })
    }
}
