/*
 * Robolectric tests of the sign-in screen and the points centre. setUp clears the recorded
 * requests and saves uid "1001" before each test. Here the replies nest status and data inside an
 * outer "data" object. Both screens fill their lists after the reply arrives, so each test waits
 * on adapter counts before reading text through the row and text helpers.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import com.telvoto.baselibrary.row
import com.telvoto.baselibrary.text
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.integration.NewIntegralHomeActivity
import com.telvoto.ccmtv.yun.activity.integration.NewInvitationFriend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun signInShowsTheStreakWeekAndTasksAndRevertsTheReminderOnError() {
        // The single task has finishnum "1" and norm "3", which is expected to show as the
        // progress "1/3"; signindays "3" feeds the streak text.
        StandInServer.answer("getpointscheckin", """{"data":{"status":1,"data":{"signindays":"3","sign_in":"0","adonelist":[],
            "signinweek":[{"week_time":"周一","is_sign":"1"},{"week_time":"周二","is_sign":"0"}],
            "task_center":[{"id":"2","icon":"","title":"看视频","about":"+5","button":"去完成","finish":"0","finishnum":"1","norm":"3"}]}}}""")
        val screen = Robolectric.buildActivity(Sign_inActivity::class.java).setup().get()
        val week = screen.findViewById<RecyclerView>(R.id.f_recycler)
        val tasks = screen.findViewById<RecyclerView>(R.id.s_recycler)
        // The week list has two entries and the task list one; both must be bound before any rows
        // are read.
        StandInServer.idleUntil { week.adapter!!.itemCount == 2 && tasks.adapter!!.itemCount == 1 }

        assertEquals("已连续签到3天", text(screen.window.decorView, R.id.signindays))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.hd_layout).visibility)
        assertEquals("1/3", text(tasks.row(0), R.id.item_speed_progress))
        val reminder = screen.findViewById<Switch>(R.id.signin_notice)
        // No reply is set for "signnreminder", so the request fails and the switch is expected to
        // flip back to unchecked.
        reminder.performClick()
        // A logged request alone is not enough: the switch is reverted only once the failure is
        // handled, so both conditions are awaited.
        StandInServer.idleUntil { server.last("signnreminder") != null && !reminder.isChecked }
        assertFalse(reminder.isChecked)
        screen.findViewById<View>(R.id.more_tasks).performClick()
        assertEquals(NewIntegralHomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun pointsCentreListsTasksAndOpensTheInviteTask() {
        // Here the inner status is the string "1", while the sign-in reply used the number 1.
        StandInServer.answer("getpointsaccount", """{"data":{"status":"1","data":{"money":"520",
            "pointsnav":[{"id":"1","title":"礼品卡","icon":""},{"id":"2","title":"医学资料","icon":""},{"id":"3","title":"日常用品","icon":""}],
            "tasknav":[{"id":"1","title":"每日任务"},{"id":"2","title":"创作任务"},{"id":"3","title":"新手任务"}],
            "tasklist":[{"id":"7","title":"邀请好友","about":"+50","button":"去邀请","finish":"0","integral":"50","norm":"1"}]}}}""")
        val screen = Robolectric.buildActivity(NewIntegralHomeActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rl_task_type)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }

        assertEquals("520", text(screen.window.decorView, R.id.tv_integral_num))
        // tv_maker is expected to show the second tasknav title, "创作任务".
        assertEquals("创作任务", text(screen.window.decorView, R.id.tv_maker))
        // The only task (id "7", button "去邀请") is expected to open the invite-friend screen.
        list.row(0).findViewById<View>(R.id.tv_make_action).performClick()
        assertEquals(NewInvitationFriend::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
