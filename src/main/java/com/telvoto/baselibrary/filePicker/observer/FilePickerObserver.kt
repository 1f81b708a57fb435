package com.telvoto.baselibrary.filePicker.observer

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telvoto.baselibrary.filePicker.FilePicker
import com.telvoto.baselibrary.filePicker.callback.AbsCallback

/**
 * Hands the picker's activity results to the callback FilePicker set last: RESULT_OK goes to
 * success, anything else to failed. Results under other request codes are ignored.
 */
class FilePickerObserver {
    private var callback: AbsCallback? = null

    fun setCallBack(callback: AbsCallback) {
        this.callback = callback
    }

    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FilePicker.REQUEST_CODE_PHOTO && requestCode != FilePicker.REQUEST_CODE_DOC) return
        val callback = callback ?: return
        if (resultCode == Activity.RESULT_OK) {
            callback.success(data, requestCode, context)
        } else {
            callback.failed(resultCode, data, requestCode)
        }
    }
}
