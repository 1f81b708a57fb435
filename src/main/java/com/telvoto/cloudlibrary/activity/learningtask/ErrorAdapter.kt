/*
 * Binds each Problem to one row: the title goes through Utils.getHtml and gets its color from the
 * host screen's current pick.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.baselibrary.model.Problem

/** Questions of the task exam's error list; the one chosen (host.error_Section) is marked. */
class ErrorAdapter(private val host: Formal_examination_text, layoutResId: Int) : BaseQuickAdapter<Problem, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: Problem) {
        holder.setText(R.id.tv_error_title, Utils.getHtml(item.problem))
        // The === test compares references, so only the instance held in error_Section turns blue
        // and an equal copy stays gray; after error_Section changes, the host has to rebind rows
        // for colors to follow.
        holder.setTextColor(R.id.tv_error_title, if (item === host.error_Section) Color.parseColor("#3897F9") else Color.parseColor("#333333"))
    }
}
