/*
 * Storage permission prompt for the examination activity: when its view is clicked, it closes
 * itself and asks the activity to request the storage permission group.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import com.telvoto.baselibrary.dialog.PermissionDialog
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants

class StoragePermissionDialog(private val examinationInstructions: Examination_instructions) : PermissionDialog(examinationInstructions, "存储权限", "图片上传") {
    override fun onViewClick() {
        dismiss()
        examinationInstructions.requestPermission(PermissionConstants.Group.STORAGE)

    }
}
