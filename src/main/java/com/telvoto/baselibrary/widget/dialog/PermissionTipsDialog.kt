package com.telvoto.baselibrary.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.telvoto.baselibrary.R

/**
 * A dialog that explains why a permission is asked for: a title, a text and a confirm button.
 * Made by [Builder]; the click listener gets [CONFIRM] for the confirm button, [CANCEL] for the other.
 */
class PermissionTipsDialog(context: Context) : Dialog(context) {

    private var clickListener: ((Int) -> Unit)? = null

    fun setClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    class Builder {
        private lateinit var context: Context
        private var title = ""
        private var content = ""
        private var confirm = ""

        fun init(context: Context) = apply { this.context = context }
        fun addTitle(title: String) = apply { this.title = title }
        fun addContent(content: String) = apply { this.content = content }
        fun addConfirm(confirm: String) = apply { this.confirm = confirm }

        fun builder(): PermissionTipsDialog {
            val dialog = PermissionTipsDialog(context)
            dialog.setContentView(R.layout.dialog_permission_view)
            dialog.findViewById<TextView>(R.id.permiss_title).text = title
            dialog.findViewById<TextView>(R.id.permiss_content).text = content
            val confirmView = dialog.findViewById<TextView>(R.id.permiss_continue)
            if (confirm.isNotEmpty()) confirmView.text = confirm
            confirmView.setOnClickListener { dialog.clickListener?.invoke(CONFIRM) }
            dialog.findViewById<TextView>(R.id.permiss_cancel).setOnClickListener { dialog.clickListener?.invoke(CANCEL) }
            return dialog
        }
    }

    companion object {
        const val CANCEL = 123
        const val CONFIRM = 124
    }
}
