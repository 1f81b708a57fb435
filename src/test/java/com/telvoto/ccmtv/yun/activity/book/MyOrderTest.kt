/*
 * One Robolectric test of My_order. The screen first asks myBooksOrder for type 2; tapping the
 * text2 tab asks again with type 1. The same one-row reply serves both requests, so the test tells
 * the tabs apart by the _item_7 view, which is hidden under type 2 and visible under type 1.
 * Tapping the row then opens Order_details with the order id "41".
 */
package com.telvoto.ccmtv.yun.activity.book

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyOrderTest {
    private val server = StandInServer.server

    @Test
    fun ordersLoadPerTabAndARowOpensItsDetails() {
        server.clear()
        Utils.saveUid("1001")
        // The order number "B2026" is expected to show with the "订单号：" prefix in _item_1.
        StandInServer.answer("myBooksOrder", """{"status":1,"data":{"data":[{"id":"41","oid":"B2026","title":"内科学",
            "money":"59","num":"1","freight":"6","payment":"65","logistics":"已发货","banner":""}]}}""")
        val orders = Robolectric.buildActivity(My_order::class.java).setup().get()
        val list = orders.findViewById<RecyclerView>(R.id.recycler_view)
        StandInServer.idleUntil { list.childCount == 1 }
        assertEquals(2, JSONObject(server.last("myBooksOrder").data).getInt("type"))
        val row = list.getChildAt(0)
        assertEquals("订单号：B2026", row.findViewById<TextView>(R.id._item_1).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id._item_7).visibility)

        orders.findViewById<View>(R.id.text2).performClick()
        // The first wait only shows that the type 1 request was sent. The next wait covers the
        // list being rebound from its reply.
        StandInServer.idleUntil { JSONObject(server.last("myBooksOrder").data).getInt("type") == 1 }
        // The safe calls matter because the list may briefly have no rows while it reloads.
        StandInServer.idleUntil { list.getChildAt(0)?.findViewById<View>(R.id._item_7)?.visibility == View.VISIBLE }
        list.getChildAt(0).performClick()
        val details = shadowOf(orders).nextStartedActivity
        assertEquals(Order_details::class.java.name, details.component!!.className)
        assertEquals("41", details.getStringExtra("id"))
    }
}
