/*
 * Single shared entry point. One FilePicker and PickerUI pair is reused for every call, so the max
 * count and callback set through the chained setters carry over into later starts. start sets the
 * type and then shows the UI.
 */
package com.telvoto.baselibrary.filePicker

import android.app.Activity
import android.content.Context
import com.telvoto.baselibrary.filePicker.callback.AbsCallback
import droidninja.filepicker.bug.BugFix

object FilePickerHelper {
    private var filePicker: FilePicker = FilePicker()
    private var pickerUI: PickerUI = PickerUI(filePicker)

    fun multiple(count:Int = 9): FilePickerHelper {
        this.filePicker.setMaxCount(count)
        return this
    }

    fun start(context:Context, type:TYPE = TYPE.TYPE_ALL) {
        // Any context that is not an Activity throws IllegalStateException.
        if (context is Activity){
            BugFix.scanFiles(context)
            filePicker.setType(type)
            pickerUI.show(context, type)
        } else {
            throw IllegalStateException("传入的context必须为Activity类型！")
        }
    }

    fun setCallback(absCallback: AbsCallback): FilePickerHelper {
        filePicker.setCallback(absCallback)
        return this
    }

    enum class TYPE{
        TYPE_ALL, TYPE_IMAGE, TYPE_VIDEO, TYPE_IMAGE_VIDEO, TYPE_DOC
    }
}
