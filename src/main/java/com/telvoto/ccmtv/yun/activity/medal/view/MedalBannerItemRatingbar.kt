/*
 * Draws a row of small square marks, lighting the first ratio of them amber and the rest grey.
 * Each setter rebuilds the whole row from both stored values, so the two setters can be called in
 * either order.
 */
package com.telvoto.ccmtv.yun.activity.medal.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A row of [setRatingCount] marks, the first [setRatingRatio] of them lit. */
class MedalBannerItemRatingbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var count = 0
    private var ratio = 0

    fun setRatingCount(count: Int) {
        this.count = count
        draw()
    }

    fun setRatingRatio(ratio: Int) {
        this.ratio = ratio
        draw()
    }

    private fun draw() {
        removeAllViews()
        // For example, count 5 and ratio 3 light marks 0 to 2 and grey 3 and 4. A ratio above
        // count lights all of them, and a count of zero or less draws nothing.
        for (i in 0 until count) {
            addView(View(context).apply {
                setBackgroundColor(if (i < ratio) Color.parseColor("#FFC107") else Color.parseColor("#DDDDDD"))
                // These sizes are raw pixels, not dp.
                layoutParams = LayoutParams(24, 24).apply { marginEnd = 8 }
            })
        }
    }
}
