/*
 * Shows a four-tab pager of points-mall goods, where each tab holds a goods fragment built with a
 * "type" argument from 0 to 3. The start page comes from the "position" bundle argument, and
 * initWidget sets up the pager before it wires the listeners. Page changes, whether from swiping
 * or from a header tap, go through onPageSelected. There changeTextColor moves the highlight and
 * the underline to the new tab, and the selected fragment's onResume is called directly. The lazy
 * adapter keeps the four fragments in a fixed list, so tab index, page index and fragment "type"
 * all match.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

import kotlinx.android.synthetic.main.activity_integral_mall_classification.*

/**
 * 积分商品分类
 * */
class IntegralMallClassification : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_integral_mall_classification
    // Index of the page to open first; it is set in initArgs and defaults to 0 when the "position"
    // key is missing.
    var position=0
    override fun initArgs(bundle: Bundle): Boolean {
        position=bundle.getInt("position",0)
        return super.initArgs(bundle)
    }
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_integral_1)
        // A limit of 4 is more than the other three pages need, so no fragment's view is torn down
        // while swiping between tabs.
        mainViewPager.setOffscreenPageLimit(4)
        mainViewPager.setAdapter(mFragmentAdapter)
        // The page listener is added only after this call, so this jump does not reach
        // onPageSelected, and the header is coloured by hand on the next line.
        mainViewPager.setCurrentItem(position)
        changeTextColor(intent.getIntExtra("position",0))
        mainViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                changeTextColor(position)
                // getItem returns the same fragment instance from the adapter's list, so this
                // re-runs that fragment's resume logic each time its tab is selected.
                mFragmentAdapter.getItem(position).onResume()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Each header item jumps, with smooth scrolling, to the page with the same index as its
        // fragment's "type".
        item_ongoing0.setOnClickListener {
            mainViewPager.setCurrentItem(0, true)
        }
        item_ongoing.setOnClickListener {
            mainViewPager.setCurrentItem(1, true)
        }
        item_completed.setOnClickListener {
            mainViewPager.setCurrentItem(2, true)
        }
        item_expired.setOnClickListener {
            mainViewPager.setCurrentItem(3, true)
        }
    }

    // Built on first access, which happens when initWidget attaches it to the pager. The list
    // order fixes which "type" shows at each page index, for example page 2 gets type 2.
    val mFragmentAdapter: FragmentAdapter by lazy {
        val fragments = mutableListOf<Fragment>()
        val home = Latest_goods().apply {
            arguments = Bundle().apply {
                putInt("type", 0)
            }
        }
        val home1 = Latest_goods().apply {
            arguments = Bundle().apply {
                putInt("type", 1)
            }
        }
        val home2 = Latest_goods().apply {
            arguments = Bundle().apply {
                putInt("type", 2)
            }
        }
        val home3 = Latest_goods().apply {
            arguments = Bundle().apply {
                putInt("type", 3)
            }
        }

        fragments.add(home)
        fragments.add(home1)
        fragments.add(home2)
        fragments.add(home3)

        FragmentAdapter(supportFragmentManager, fragments)
    }


    // Gives the tab at the given position the blue colour and its underline, and sets the other
    // three to grey with hidden lines. A value outside 0..3 changes nothing.
    private fun changeTextColor(position: Int) {
        when (position) {
            0 -> {
                item_ongoing0.setTextColor(Color.parseColor("#3897F9"))
                item_ongoing.setTextColor(Color.parseColor("#333333"))
                item_completed.setTextColor(Color.parseColor("#333333"))
                item_expired.setTextColor(Color.parseColor("#333333"))
                v_line0.visibility = View.VISIBLE
                v_line1.visibility = View.INVISIBLE
                v_line2.visibility = View.INVISIBLE
                v_line3.visibility = View.INVISIBLE
            }
            1 -> {
                item_ongoing0.setTextColor(Color.parseColor("#333333"))
                item_ongoing.setTextColor(Color.parseColor("#3897F9"))
                item_completed.setTextColor(Color.parseColor("#333333"))
                item_expired.setTextColor(Color.parseColor("#333333"))
                v_line0.visibility = View.INVISIBLE
                v_line1.visibility = View.VISIBLE
                v_line2.visibility = View.INVISIBLE
                v_line3.visibility = View.INVISIBLE
            }
            2 -> {
                item_ongoing0.setTextColor(Color.parseColor("#333333"))
                item_ongoing.setTextColor(Color.parseColor("#333333"))
                item_completed.setTextColor(Color.parseColor("#3897F9"))
                item_expired.setTextColor(Color.parseColor("#333333"))
                v_line0.visibility = View.INVISIBLE
                v_line1.visibility = View.INVISIBLE
                v_line2.visibility = View.VISIBLE
                v_line3.visibility = View.INVISIBLE
            }
            3 -> {
                item_ongoing0.setTextColor(Color.parseColor("#333333"))
                item_ongoing.setTextColor(Color.parseColor("#333333"))
                item_completed.setTextColor(Color.parseColor("#333333"))
                item_expired.setTextColor(Color.parseColor("#3897F9"))
                v_line0.visibility = View.INVISIBLE
                v_line1.visibility = View.INVISIBLE
                v_line2.visibility = View.INVISIBLE
                v_line3.visibility = View.VISIBLE
            }
        }
    }

    // Serves pages straight from the prebuilt list. A null manager fails at fm!!, and an index
    // past the list size throws in getItem.
    class FragmentAdapter(fm: FragmentManager?, var fragmentList: List<Fragment>) : FragmentPagerAdapter(fm!!) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }


        override fun getCount(): Int {
            return fragmentList.size
        }
    }

}
