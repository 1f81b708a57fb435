/*
 * Opens ExaminationManageActivity with fid "3" and checks its first dailyExamList request. The fid
 * must be passed through, the data field must hold the TYPE_ALL code, and the title bar must show
 * the list title. The request is sent asynchronously, so the test waits for it before reading it.
 */
package com.telvoto.cloudlibrary.activity.gp_exam

import android.content.Intent
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExaminationManageActivityTest {

    @Test
    fun theAssessmentListAsksForAllItsExamsOfTheUnit() {
        // Starts with no recorded requests and a saved uid.
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("dailyExamList", """{"status":1,"data":[]}""")
        val screen = Robolectric.buildActivity(ExaminationManageActivity::class.java,
            Intent().putExtra(ExaminationManageActivity.FID_KEY, "3")).setup().get()
        StandInServer.idleUntil { StandInServer.server.last("dailyExamList") != null }
        val sent = JSONObject(StandInServer.server.last("dailyExamList").data)
        assertEquals("3", sent.getString("fid"))
        assertEquals(ExaminationManageActivity.TYPE.TYPE_ALL.type, sent.getInt("data"))
        assertEquals("考核列表", screen.titleBar.title.toString())
    }
}
