/*
 * getItemOffsets reserves size px after each item, below it when orientation is 1 and to its right
 * otherwise; onDraw fills that strip in color for every child currently laid out.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of [size] px in [color] below each row (orientation 1 = vertical list). */
class MyDecoration(color: Int, private val orientation: Int, private val size: Int) : RecyclerView.ItemDecoration() {
    /**
     * A single Paint is built once and reused for every rectangle drawn.
     */
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == 1) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == 1) {
                // The line spans the list's width inside its horizontal padding, from the child's
                // bottom edge down size px; with size 2 under a child ending at y 100, it fills
                // 100 to 102.
                c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
