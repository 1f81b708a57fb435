/*
 * Lays out its views in code: a fixed 120x68dp cover and a vertical column of title, label and
 * info texts. setUp fills all three texts and loads the cover with the project's loadImage
 * extension.
 */
package com.telvoto.baselibrary.widget.itemView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.utils.loadImage

/** A video row: cover on the left; title, label, post time and view count on the right. */
class VideoCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val title = TextView(context).apply { setTextColor(Color.parseColor("#333333")); maxLines = 2 }
    private val label = TextView(context).apply { setTextColor(Color.parseColor("#3897F9")) }
    private val info = TextView(context).apply { setTextColor(Color.parseColor("#999999")) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val dp = resources.displayMetrics.density
        // Sizes are dp times the display density; for example, 10dp is 30px at density 3.0.
        setPadding((10 * dp).toInt(), (8 * dp).toInt(), (10 * dp).toInt(), (8 * dp).toInt())
        addView(cover, LayoutParams((120 * dp).toInt(), (68 * dp).toInt()))
        // The column is added with width 0 and weight 1, so it takes whatever width the cover
        // leaves.
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding((10 * dp).toInt(), 0, 0, 0)
            addView(title)
            addView(label)
            addView(info)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setUp(title: String, label: String, picurl: String, posttime: String = "", hits: String = "") {
        this.title.text = title
        this.label.text = label
        // Post time and view count share one line joined by two spaces; with both defaults empty
        // the line holds only those spaces.
        info.text = "$posttime  $hits"
        cover.loadImage(picurl)
    }
}
