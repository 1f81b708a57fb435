/*
 * Hosts a two-page pager for choosing a subject, with a search box that drives the first page. A
 * single SetSubjectFragment instance is both the first page and the target of every search call.
 * The second page is an AlBuyFragment for already-bought items. The type argument read in initArgs
 * picks which page is shown first.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.gyf.barlibrary.ImmersionBar
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.databinding.ActivityHelptestAboutKeshiBinding

//选择科目
class HelpTestAboutKeshiActivity : BindingBaseActivity() {
    private lateinit var context: Context
    private lateinit var binding: ActivityHelptestAboutKeshiBinding
    private var type = 0
    override fun initArgs(bundle: Bundle): Boolean {
        // Bundle.getInt gives 0 when the key is absent, so the first page is the default.
        type = bundle.getInt("type")
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
        //设置状态栏字体的颜色，true-黑色
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
    }

    override fun initBindingLayout() {
        super.initBindingLayout()
        context = this
        // Sets content through DataBindingUtil, though later steps still look views up with
        // findViewById.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_helptest_about_keshi)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        // Created once, before the listeners, so search and the pager both refer to the same
        // fragment.
        val fragment = SetSubjectFragment()
        //搜索事件
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var search = v!!.text.toString();
                    // An empty query is sent with true and any other text with false; the flag is
                    // passed on to SetSubjectFragment.search.
                    if (search == "")
                    {
                        fragment.search(search, true)
                    }
                    else
                    {
                        fragment.search(search, false)
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false
            }

        })

        findViewById<TextView>(R.id.search_cancel).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            // Cancel empties the box and reissues the empty-query search, the same call as
            // searching on empty text.
            fragment.search("", true)
        }

        findViewById<TitleViewPager>(R.id.pager).put("选择科目", fragment)
        findViewById<TitleViewPager>(R.id.pager).put("已购买", AlBuyFragment())

        findViewById<TitleViewPager>(R.id.pager).load()
        // A type of 0 shows page index 0; any other value shows index 1.
        if (type == 0){
            findViewById<TitleViewPager>(R.id.pager).viewPager.currentItem = 0
        }else{
            findViewById<TitleViewPager>(R.id.pager).viewPager.currentItem = 1
        }
    }

}
