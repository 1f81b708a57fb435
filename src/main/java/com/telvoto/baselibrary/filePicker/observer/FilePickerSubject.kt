package com.telvoto.baselibrary.filePicker.observer

import android.content.Context
import android.content.Intent

/**
 * Activity results reach the file picker through here: BaseActivity.onActivityResult passes each
 * one on, and every observer gets it. The app has one observer, made here.
 */
object FilePickerSubject {
    private val observers = arrayListOf(FilePickerObserver())

    @JvmStatic
    fun getObservers(): List<FilePickerObserver> = observers

    @JvmStatic
    fun notifyResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        observers.forEach { it.onActivityResult(context, requestCode, resultCode, data) }
    }
}
