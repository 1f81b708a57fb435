package com.telvoto.cloudlibrary.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telvoto.cloudlibrary.R

/**
 * Bottom dialog to write a note: the save button hands over to the listener, which reads content
 * (the typed text) and dismisses the dialog when it takes the note.
 */
class NotesBottomDialog(context: Context) : Dialog(context) {
    private var listener: (() -> Unit)? = null
    val content: String
        get() = findViewById<EditText>(R.id.et_notes_content).text.toString()

    fun setOnItemClickListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notes_bottom)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_notes_save).setOnClickListener { listener?.invoke() }
    }
}
