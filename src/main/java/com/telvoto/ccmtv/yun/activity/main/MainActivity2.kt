package com.telvoto.ccmtv.yun.activity.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.fragment.main.MyFragment2
import com.telvoto.ccmtv.yun.fragment.main.YunFragment

/**
 * The main screen: the tab fragments in main_content above a bottom bar, home (0) and "my" (4).
 * Extras: uri (the tab to show), type ("tohome"), push_url and message (a pushed page and its
 * title, opened in the web screen); is_search_patch is handed on by the web screens unread.
 */
class MainActivity2 : BaseActivity() {
    companion object {
        /** The tab shown when this screen comes to the front (0 home, 4 "my"). */
        var curr_num = 0

        fun runActivity(context: Context, activity: Class<*>, bundle: Bundle) {
            val intent = Intent(context, activity).putExtras(bundle)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val tabs = linkedMapOf<Int, Fragment>()
    private val tabViews = linkedMapOf<Int, View>()
    private var shown = -1

    /** A finished login sends "position_home": back to the home tab. */
    private val homeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            curr_num = 0
            showTab()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_main2
    }

    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        tabs[0] = YunFragment()
        tabViews[0] = findViewById<View>(R.id.main_tab_home)
        tabViews[4] = findViewById<View>(R.id.main_tab_my)
        tabs[4] = MyFragment2()
        tabViews.forEach { (num, view) ->
            view.setOnClickListener {
                curr_num = num
                showTab()
            }
        }
        registerReceiver(homeReceiver, IntentFilter("position_home"))
        readExtras(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readExtras(intent)
    }

    private fun readExtras(intent: Intent) {
        intent.getStringExtra("uri")?.toIntOrNull()?.let { curr_num = it }
        if (intent.getStringExtra("type") == "tohome") curr_num = 0
        val pushUrl = intent.getStringExtra("push_url")
        if (!pushUrl.isNullOrEmpty()) {
            startActivity(Intent(this, ActivityWebActivity::class.java).putExtra("url", pushUrl)
                .putExtra("title", intent.getStringExtra("message")))
        }
    }

    override fun onResume() {
        super.onResume()
        showTab()
    }

    /** Shows the fragment of curr_num (home when that tab is missing). */
    private fun showTab() {
        val num = if (tabs.containsKey(curr_num)) curr_num else 0
        tabViews.forEach { (n, view) -> view.isSelected = n == num }
        val fragment = tabs[num] ?: return
        if (num == shown) return
        val transaction = supportFragmentManager.beginTransaction()
        tabs.values.filter { it.isAdded }.forEach { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_content, fragment)
        transaction.commitAllowingStateLoss()
        shown = num
    }

    override fun onDestroy() {
        unregisterReceiver(homeReceiver)
        super.onDestroy()
    }
}
