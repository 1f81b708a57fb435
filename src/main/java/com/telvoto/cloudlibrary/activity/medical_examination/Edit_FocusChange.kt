package com.telvoto.cloudlibrary.activity.medical_examination

import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Lets a free-text answer box report to its question's watcher only while it has the focus, so a
 * recycled box does not save text set by a bind.
 */
class Edit_FocusChange(private val watcher: TextWatcher) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            (v as EditText).addTextChangedListener(watcher)
        } else {
            (v as EditText).removeTextChangedListener(watcher)
        }
    }
}
