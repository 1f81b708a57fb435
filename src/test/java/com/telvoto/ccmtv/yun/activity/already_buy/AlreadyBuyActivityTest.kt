/*
 * Loads AlreadyBuyActivity's purchase list from getPurchased and checks a row's play count and
 * what tapping each row does. It then filters through the screening panel and checks the request
 * sent again.
 */
package com.telvoto.ccmtv.yun.activity.already_buy

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlreadyBuyActivityTest {
    private val server = StandInServer.server

    @Test
    fun purchasesAreFilteredAndAPlayableVideoOpensThePlayer() {
        server.clear()
        Utils.saveUid("1001")
        // Row 31 has flg "1" and row 32 has flg "3"; the taps below expect only the first to play.
        StandInServer.answer("getPurchased", """{"code":"200","data":{"status":"1","data":[
            {"aid":"31","vipflg":"15","title":"心肺复苏","hits":"1500","flg":"1","posttime":"2024-01-02","label":""},
            {"aid":"32","vipflg":"23","title":"旧课","hits":"5","flg":"3","posttime":"2023-01-02","label":""}]}}""")
        val screen = Robolectric.buildActivity(AlreadyBuyActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(com.telvoto.baselibrary.R.id.recycler_view)
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        // The list is laid out at a fixed size so that both rows get view holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        // hits "1500" is expected to show as 1.5 in thousands.
        assertEquals("1.5千次播放", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_play_num).text.toString())
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("该视频已下架", ShadowToast.getTextOfLatestToast())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("31", shadowOf(screen).nextStartedActivity.getStringExtra("aid"))

        screen.findViewById<View>(R.id.ll_screening).performClick()
        StandInServer.idleUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.recycler_type) != null } }
        // The panel is picked out of all shown dialogs by its recycler_type list rather than taken
        // as the latest dialog.
        val panel = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.recycler_type) != null }
        val types = panel.findViewById<RecyclerView>(R.id.recycler_type)
        types.measure(0, 0); types.layout(0, 0, 1080, 200)
        // Picking type position 1 and confirming is expected to reload with tag 2 and flg 1.
        types.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        panel.findViewById<View>(R.id.tv_confirm).performClick()
        // The first load also used getPurchased, so the wait is for a request whose tag is 2.
        StandInServer.idleUntil { JSONObject(server.last("getPurchased").data).getInt("tag") == 2 }
        assertEquals(1, JSONObject(server.last("getPurchased").data).getInt("flg"))
    }
}
