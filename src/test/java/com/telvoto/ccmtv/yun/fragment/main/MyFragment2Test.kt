package com.telvoto.ccmtv.yun.fragment.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityNew
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFragment2Test {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun theMyTabShowsTheUserAndHisCountsWithoutDecimalsAndOpensTheSettings() {
        StandInServer.answer("getminedata", """{"code":200,"data":{"data":{"userinfo":{"username":"doc","money":"5",
            "sex":"1","icon":"","personalmoney":"0","truename":"张医生","vip_endtime":"","vipflg":"1","fanscount":"3",
            "attentioncount":"4","ifnew":"0","yunuser":"1","idcard_yz":"1"},"adlist":[],
            "navdata":[{"id":"1","title":"钱包","count":"12.5"},{"id":"2","title":"积分","count":"1.234"}]}}}""")
        val main = Robolectric.buildActivity(MainActivity2::class.java, Intent().putExtra("uri", "4")).setup().get()
        val nav = main.findViewById<RecyclerView>(R.id.f_recycler)
        StandInServer.idleUntil { (nav?.adapter?.itemCount ?: 0) == 2 }
        nav.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        nav.layout(0, 0, 1000, 400)

        assertEquals("12", nav.getChildAt(0).findViewById<TextView>(R.id.item_num).text.toString())
        assertEquals("1", nav.getChildAt(1).findViewById<TextView>(R.id.item_num).text.toString())
        assertEquals("张医生", main.findViewById<TextView>(R.id.my_name).text.toString())
        assertEquals("3", main.findViewById<TextView>(R.id.my_fans).text.toString())
        assertEquals(main.getString(R.string.label_my_fragment_42), main.findViewById<TextView>(R.id.vip_btn).text.toString())

        main.findViewById<View>(R.id.layout_setting).performClick()
        assertEquals(SettingActivityNew::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
