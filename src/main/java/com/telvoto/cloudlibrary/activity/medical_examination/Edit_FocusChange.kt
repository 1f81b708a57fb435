package com.telvoto.cloudlibrary.activity.medical_examination

import android.view.View

/**
 * Lets a free-text answer box report to its question's watcher only while it has the focus, so a
 * recycled box does not save text set by a bind.
 */
class Edit_FocusChange(private val watcher: Edit_TextWatcher) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            watcher.editable.addTextChangedListener(watcher)
        } else {
            watcher.editable.removeTextChangedListener(watcher)
        }
    }
}
