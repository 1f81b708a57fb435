/*
 * Decides how a pick begins. TYPE_ALL first shows a cancelable action sheet offering media or
 * files, and each item launches the matching FilePicker method. Every other type launches directly
 * through FilePicker.open.
 */
package com.telvoto.baselibrary.filePicker

import android.app.Activity
import com.telvoto.baselibrary.widget.dialog.ActionSheetDialog

class PickerUI(private val filePicker: FilePicker) {

    fun show(activity: Activity, type:FilePickerHelper.TYPE) {
        when(type) {
            FilePickerHelper.TYPE.TYPE_ALL -> ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle("请选择")
                .addSheetItem("图片/视频", ActionSheetDialog.SheetItemColor.Blue) {
                    filePicker.openImageAndVideo(activity)
                }.addSheetItem("文件", ActionSheetDialog.SheetItemColor.Blue) {
                    filePicker.openFile(activity)
                }.show()

            else -> filePicker.open(activity)
        }

    }
}
