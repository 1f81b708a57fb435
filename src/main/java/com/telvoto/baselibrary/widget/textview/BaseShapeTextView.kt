package com.telvoto.baselibrary.widget.textview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvoto.baselibrary.R

/**
 * A TextView drawn on a rounded shape whose colours tell an option's state apart. Until one of
 * the setters below is called it keeps the background its layout gives it.
 *
 * The state is an option's option_type: "1" chosen, anything else not chosen.
 */
open class BaseShapeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    /** While answering: a chosen option is white on blue, another dark on white with a grey edge. */
    fun setFormal_textColor(option_type: String) {
        if (option_type == "1") {
            paint(R.color.cloud_option_chosen, R.color.cloud_option_chosen, R.color.cloud_option_chosen_text)
        } else {
            plain()
        }
    }

    /** Shown only (answer sheets): a chosen option is blue on light blue, another as in [setFormal_textColor]. */
    fun setFormal_textColor3(option_type: String) {
        if (option_type == "1") {
            paint(R.color.cloud_option_reviewed, R.color.cloud_option_chosen, R.color.cloud_option_chosen)
        } else {
            plain()
        }
    }

    /** Answer card while answering: an answered question (true) is white on blue, another plain. */
    var formal_textColor2: Boolean = false
        set(value) {
            field = value
            if (value) setFormal_textColor("1") else plain()
        }

    /** Answer card of a marked paper, by judge_status: "1" right (green), "2" wrong (red), "4" being marked (orange), else not answered. */
    fun setFormal_textColor4(judge_status: String) {
        when (judge_status) {
            "1" -> paint(R.color.cloud_option_right, R.color.cloud_option_right, R.color.cloud_option_chosen_text)
            "2" -> paint(R.color.cloud_option_wrong, R.color.cloud_option_wrong, R.color.cloud_option_chosen_text)
            "4" -> paint(R.color.cloud_option_marking, R.color.cloud_option_marking, R.color.cloud_option_chosen_text)
            else -> plain()
        }
    }

    private fun plain() {
        paint(R.color.cloud_option_plain, R.color.cloud_option_plain_stroke, R.color.cloud_option_plain_text)
    }

    /** Fills the rounded shape with [color] (a colour value), text colour unchanged. */
    fun setDrawShapeColor(color: Int) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(R.dimen.cloud_option_radius)
            setColor(color)
        }
    }

    private fun paint(fill: Int, stroke: Int, text: Int) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(R.dimen.cloud_option_radius)
            setColor(ContextCompat.getColor(context, fill))
            setStroke(Math.max(1, (resources.displayMetrics.density).toInt()), ContextCompat.getColor(context, stroke))
        }
        setTextColor(ContextCompat.getColor(context, text))
    }
}
