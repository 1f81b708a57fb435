package com.telvoto.baselibrary.utils

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoto.baselibrary.model.Option
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView

/**
 * The row of one answer choice on the exam screens: its letter (option_id) on a shape that shows
 * whether it is chosen (option_type "1"), then its text. A single choice (single = true) draws a
 * round letter, a multiple choice a square one. The exam screens set the click listener.
 */
fun Build_options(option: Option, context: Context, single: Boolean = true): View = optionRow(option, context, single, false)

/** The same row on the answer sheets: shown only, not clickable. */
fun Option.Build_options_lock(context: Context, single: Boolean = true): View = optionRow(this, context, single, true)

private fun optionRow(option: Option, context: Context, single: Boolean, shown: Boolean): View {
    val density = context.resources.displayMetrics.density
    val row = LinearLayout(context)
    row.orientation = LinearLayout.HORIZONTAL
    row.gravity = Gravity.CENTER_VERTICAL
    row.setPadding(0, (8 * density).toInt(), 0, (8 * density).toInt())
    val letter = BaseShapeTextView(context)
    letter.text = option.option_id
    letter.gravity = Gravity.CENTER
    letter.setTypeface(null, Typeface.BOLD)
    if (shown) letter.setFormal_textColor3(option.option_type) else letter.setFormal_textColor(option.option_type)
    if (single) {
        (letter.background as? android.graphics.drawable.GradientDrawable)?.cornerRadius = 14 * density
    }
    row.addView(letter, LinearLayout.LayoutParams((28 * density).toInt(), (28 * density).toInt()))
    val text = TextView(context)
    text.text = option.option_value.ifEmpty { option.option_text }
    text.setPadding((10 * density).toInt(), 0, 0, 0)
    row.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    return row
}

/** Shows a question's text (HTML allowed) in a TextView. */
fun loadtext(textView: TextView, text: CharSequence) {
    textView.text = Utils.getHtml(text.toString())
}

@JvmName("loadtextOn")
fun TextView.loadtext(text: CharSequence) = loadtext(this, text)
