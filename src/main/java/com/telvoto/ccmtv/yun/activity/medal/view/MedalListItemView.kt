/*
 * A medal cell that stacks a centred 200-pixel icon and a red NEW label pinned top-right in one
 * FrameLayout. The label's visibility follows isShowBox, which setMedalChildBean copies from the
 * medal model; the icon is set separately as a bitmap.
 */
package com.telvoto.ccmtv.yun.activity.medal.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telvoto.baselibrary.model.MedalDataModel

/** One medal cell: its icon, and a "new" box over it while [isShowBox]. */
class MedalListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val icon = ImageView(context)
    private val box = TextView(context).apply {
        text = "NEW"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF4040"))
    }

    var isShowBox: Boolean = false
        set(value) {
            field = value
            // GONE, not INVISIBLE, so a hidden label takes no layout space.
            box.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        addView(icon, LayoutParams(200, 200, Gravity.CENTER))
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        // Runs the setter so the label starts hidden; the property's initial value alone never
        // touches the view.
        isShowBox = false
    }

    fun setMedalChildBean(bean: MedalDataModel) {
        isShowBox = bean.is_showBox
    }

    fun setMedalIcon(bitmap: Bitmap) {
        icon.setImageBitmap(bitmap)
    }
}
