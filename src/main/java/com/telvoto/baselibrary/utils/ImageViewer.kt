/*
 * Opens a full-screen black dialog whose ViewPager shows one page per list entry and starts at
 * position. The adapter builds each page's ImageView when the pager asks for it, loads that
 * entry's url with Glide, and removes the view when the pager drops the page. A tap on any picture
 * dismisses the whole dialog. The View overload only passes on the view's context.
 */
package com.telvoto.baselibrary.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.telvoto.baselibrary.model.Problem_img

/**
 * The image viewer: the pictures full screen on black, one page each, opened at the tapped one;
 * a tap closes it.
 */
fun onclick_img(context: Context, list: List<Problem_img>, position: Int) {
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val pager = ViewPager(context)
    pager.setBackgroundColor(Color.BLACK)
    pager.adapter = object : PagerAdapter() {
        override fun getCount() = list.size
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough to match a view to its page.
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setOnClickListener { dialog.dismiss() }
            Glide.with(container.context).load(list[i].url).into(image)
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
    // Set after the adapter exists, so the pager can open at the tapped picture; ViewPager clamps
    // a position outside 0 to size − 1 into that range.
    pager.currentItem = position
    dialog.setContentView(pager)
    dialog.show()
}

fun onclick_img(view: View, list: List<Problem_img>, position: Int) = onclick_img(view.context, list, position)
