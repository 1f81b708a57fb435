/*
 * Builds the collections screen. Four collection fragments, created with the position strings "1"
 * to "4", are bound to a sliding tab layout over the view pager, with one tab for each entry in
 * titles.
 */
package com.telvoto.ccmtv.yun.activity.collection

import androidx.fragment.app.Fragment
import com.flyco.tablayout.SlidingTabLayout
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.fragment.main.collection.ArticleCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.collection.MeetingCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.collection.StudyPackageCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.collection.VideoCollectionFragment
import kotlinx.android.synthetic.main.activity_my_collections_kt.*

class MyCollectionsActivity : BaseActivity() {

    // Tab labels are matched to mFragmentList by index, so this order must follow the order of the
    // adds in initWidget.
    private val titles = arrayOf("视频", "会议", "精品课", "文章")

    private val mFragmentList: MutableList<Fragment> = ArrayList()
    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_collections_kt
    }

    override fun initBefore() {
        super.initBefore()
        getTitleBar().setTitle("我的收藏")
    }

    override fun initWidget() {
        super.initWidget()
        mFragmentList.add(VideoCollectionFragment.newInstance("1"))
        mFragmentList.add(MeetingCollectionFragment.newInstance("2"))
        mFragmentList.add(StudyPackageCollectionFragment.newInstance("3"))
        mFragmentList.add(ArticleCollectionFragment.newInstance("4"))
        // The cast succeeds because mFragmentList was created as an ArrayList.
        mTabLayout.setViewPager(mViewPager, titles, this, mFragmentList as ArrayList<Fragment>?)
    }
}
