/*
 * builder() creates the title, the item column, the cancel block and the dialog in one pass and
 * keeps them in lateinit fields. setTitle, setCancelable, setCanceledOnTouchOutside, addSheetItem
 * and show each read one of those fields, so none of them works before builder() has run. Each
 * addSheetItem call adds a row to the end of the item column, below the title, and numbers it from
 * a running counter. The window is transparent, full width and held at the bottom, so only the two
 * white rounded blocks show.
 */
package com.telvoto.baselibrary.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Action sheet at the bottom of the screen: an optional title, the items in the order added, and a
 * cancel button below. A tap on an item closes the sheet, then calls its listener with the item's
 * position, counted from 1. Call builder() first.
 */
class ActionSheetDialog(private val context: Context) {
    private lateinit var dialog: Dialog
    private lateinit var sheet: LinearLayout
    private lateinit var title: TextView
    /**
     * Running count of added items. Each item keeps the value it had when it was added, so the
     * first item reports 1 and the second reports 2.
     */
    private var itemCount = 0

    fun builder(): ActionSheetDialog {
        title = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#8F8F8F"))
            textSize = 13f
            minHeight = dp(45)
            // The title stays hidden until setTitle is called, so a sheet without a title starts
            // with its first item.
            visibility = View.GONE
        }
        sheet = block().apply {
            // Lines between the visible rows only, so none shows under a title that is not set
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = GradientDrawable().apply {
                setColor(Color.parseColor("#E0E0E0"))
                // The 1x1 size sets the divider's thickness to one pixel.
                setSize(1, 1)
            }
            addView(title)
        }
        // Cancel only dismisses the sheet and calls no item listener.
        val cancel = item("取消", Color.BLACK).apply {
            typeface = Typeface.DEFAULT_BOLD
            setOnClickListener { dialog.dismiss() }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The 8 dp side and bottom padding keeps the blocks off the screen edges, and the
            // cancel block sits 8 dp below the sheet.
            setPadding(dp(8), 0, dp(8), dp(8))
            addView(sheet)
            addView(block().apply { addView(cancel) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(8) })
        }
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return this
    }

    fun setTitle(title: String): ActionSheetDialog {
        this.title.text = title
        this.title.visibility = View.VISIBLE
        return this
    }

    fun setCancelable(cancel: Boolean): ActionSheetDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): ActionSheetDialog {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun addSheetItem(text: String, color: SheetItemColor?, listener: OnSheetItemClickListener?): ActionSheetDialog {
        // The increment comes before use, so the first item gets 1. The value is captured in
        // which, so each click reports the item's own position and not the count at click time.
        val which = ++itemCount
        // A null colour falls back to Blue.
        sheet.addView(item(text, Color.parseColor((color ?: SheetItemColor.Blue).color)).apply {
            setOnClickListener {
                // The sheet is dismissed before the listener runs.
                dialog.dismiss()
                listener?.onClick(which)
            }
        })
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun block() = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(10).toFloat()
        }
    }

    private fun item(text: String, color: Int) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(color)
        textSize = 18f
        minHeight = dp(50)
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    private fun dp(value: Int) = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    enum class SheetItemColor(val color: String) {
        Blue("#037BFF"), Red("#FD4A2E")
    }

    fun interface OnSheetItemClickListener {
        fun onClick(which: Int)
    }
}
