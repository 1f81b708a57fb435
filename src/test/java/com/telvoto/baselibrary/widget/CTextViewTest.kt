package com.telvoto.baselibrary.widget

import android.graphics.Color
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.telvoto.baselibrary.R
import com.telvoto.baselibrary.widget.textview.CTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CTextViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A CTextView as a layout would make it: red 20sp text of the given type. */
    private fun typed(type: String) = CTextView(activity, Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.textSize, "20sp")
        .addAttribute(android.R.attr.textColor, "#FF0000")
        .addAttribute(R.attr.type, type).build())

    private fun sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.resources.displayMetrics)

    @Test
    fun itsTypePicksThePresetSizeAndColour() {
        val blueTag = typed("77")
        assertEquals(sp(10f), blueTag.textSize, 0.01f)
        assertEquals(Color.parseColor("#3897F9"), blueTag.currentTextColor)

        val title = typed("11") // a size-only preset keeps the layout's colour
        assertEquals(sp(18f), title.textSize, 0.01f)
        assertEquals(Color.RED, title.currentTextColor)

        val unknown = typed("99") // no preset: the layout's own size and colour stay
        assertEquals(sp(20f), unknown.textSize, 0.01f)
        assertEquals(Color.RED, unknown.currentTextColor)
    }
}
