package com.telvoto.ccmtv.yun.activity.main

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun theHomeTabShowsTheRoleAndFunctionsTheServerSent() {
        StandInServer.answer("checkIsUnionHospital", """{"code":200,"data":{"data":{"isunion":"0"}}}""")
        StandInServer.answer("gpRoleList", """{"code":200,"data":{"status":1,"identity":"D1","realname":"张医生",
            "role_list":[{"role_id":"1","name":"住院医师","gp_type":"1"}],
            "data":[{"id":"11","name":"学习任务","icon":"task","url":"","icon_url":"","is_show":"1"}]}}""")
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.cloud_housekeeper)
        StandInServer.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }

        @Suppress("UNCHECKED_CAST")
        val tiles = (grid.adapter as BaseQuickAdapter<Common_tools, *>).data.map { it.name }
        assertEquals(listOf("学习任务", "全部"), tiles)
        assertEquals("住院医师", main.findViewById<TextView>(R.id.tv_role).text.toString())
        assertEquals("张医生", Utils.getReal_name())
    }

    @Test
    fun aPushedPageOpensInTheWebScreenUnderItsMessage() {
        val intent = Intent().putExtra("push_url", "http://127.0.0.1/notice").putExtra("message", "通知")
        val main = Robolectric.buildActivity(MainActivity2::class.java, intent).setup().get()

        val web = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"))
        assertEquals("通知", web.getStringExtra("title"))
    }
}
