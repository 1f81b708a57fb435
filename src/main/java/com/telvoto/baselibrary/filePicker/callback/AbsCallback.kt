package com.telvoto.baselibrary.filePicker.callback

import android.content.Context
import android.content.Intent

/** Receives the picker's result; requestCode is FilePicker.REQUEST_CODE_PHOTO or REQUEST_CODE_DOC. */
interface AbsCallback {
    fun failed(resultCode: Int, data: Intent?, requestCode: Int)

    fun success(data: Intent?, requestCode: Int, context: Context)
}
