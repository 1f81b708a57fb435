/*
 * Checks the order of BaseActivity's set-up hooks and that refused arguments close the screen.
 * TitledActivity records each hook as it runs, so the tests compare the recorded list. The title
 * bar is expected to show the title from the launch extras.
 */
package com.telvoto.baselibrary.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class TitledActivity : BaseActivity() {
        var steps = mutableListOf<String>()
        override fun getContentLayoutId() = com.telvoto.baselibrary.R.layout.dialog_permission_view
        override fun initArgs(bundle: Bundle): Boolean {
            steps.add("args:" + bundle.getString("title"))
            // A launch without the title extra is refused.
            return bundle.getString("title") != null
        }
        override fun initBefore() { steps.add("before") }
        override fun initWidget() {
            // true shows the content layout is already inflated when initWidget runs.
            steps.add("widget:" + (findViewById<TextView>(com.telvoto.baselibrary.R.id.permiss_title) != null))
            titleBar.setTitle(intent.getStringExtra("title"))
        }
        override fun initData() { steps.add("data") }
    }

    @Test
    fun runsItsStepsInOrderWithTheLaunchExtrasUnderATitleBar() {
        val intent = Intent().putExtra("title", "课程")
        val activity = Robolectric.buildActivity(TitledActivity::class.java, intent).setup().get()

        assertEquals(listOf("args:课程", "before", "widget:true", "data"), activity.steps)
        assertEquals("课程", activity.titleBar.title)
        activity.hideTitleBar()
        assertEquals(View.GONE, activity.titleBar.visibility)
    }

    @Test
    fun closesWhenItsArgumentsAreRefused() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()

        // A bundle arrives even with no extras, and after the refusal none of the later hooks run.
        assertEquals(listOf("args:null"), activity.steps)
        assertTrue(activity.isFinishing)
    }
}
