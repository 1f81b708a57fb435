/*
 * Shows two My_Gift_Card_Fragment tabs in a TitleViewPager, built with type 1 and type 2
 * arguments, and opens on the second tab when started with type 2. The second fragment is kept in
 * sendFragment. When a new intent reaches the running activity, it switches to that tab and passes
 * the intent's id and salt to fromCardDetailSend.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.content.Intent
import android.os.Bundle
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.ccmtv.yun.R

/**
 * 礼品卡界面
 */
class Gift_CardActivity : BaseActivity() {
    /**
     * Launch type from the extras; getInt returns 0 when the key is absent, so after initArgs this
     * is never null.
     */
    var type: Int? = null
    override fun initArgs(bundle: Bundle?): Boolean {
        type = bundle!!.getInt("type")
        return super.initArgs(bundle)
    }

    var sendFragment: My_Gift_Card_Fragment? = null
    override fun initWidget() {
        super.initWidget()
        getTitleBar().setTitle(R.string.label_my_fragment_33)
        val titles = arrayOf(getString(R.string.label_my_fragment_44), getString(R.string.label_my_fragment_45))


        sendFragment = My_Gift_Card_Fragment().apply { arguments = Bundle().apply { putInt("type", 2) } }

        findViewById<TitleViewPager>(R.id.pager)
                .put(titles[0], My_Gift_Card_Fragment().also { it.arguments = Bundle().apply { putInt("type", 1) } })
        findViewById<TitleViewPager>(R.id.pager)
                .put(titles[1], sendFragment)
        findViewById<TitleViewPager>(R.id.pager)
                .load()

        // Selects the second tab only when type equals 2.
        if (!(type==null || type != 2)) {
            findViewById<TitleViewPager>(R.id.pager).viewPager.currentItem =1
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent must carry both id and salt extras; if either is missing, the assertion
        // throws.
        findViewById<TitleViewPager>(R.id.pager).viewPager.currentItem =1
        sendFragment!!.fromCardDetailSend(intent!!.getStringExtra("id")!!, intent.getStringExtra("salt")!!)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_gift_card
    }


}
