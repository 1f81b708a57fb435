/*
 * Builds its content in code: one vertical LinearLayout, set as the sheet's content at
 * construction and refilled by setData.
 */
package com.telvoto.baselibrary.widget.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvoto.baselibrary.model.LogisticsModel

/** Bottom sheet listing an order's shipments: carrier, tracking number and shipping time, one a line. */
class LogisticsBottomDialog(context: Context) : BottomSheetDialog(context) {
    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Padding is in raw pixels, not scaled by density.
        setPadding(40, 40, 40, 40)
    }

    init {
        setContentView(list)
    }

    fun setData(data: MutableList<LogisticsModel>) {
        // Old rows are cleared first, so a repeat call replaces the list instead of appending; an
        // empty list leaves the sheet blank.
        list.removeAllViews()
        data.forEach {
            list.addView(TextView(context).apply { text = "${it.express}：${it.express_order}  ${it.express_at}" })
        }
    }
}
