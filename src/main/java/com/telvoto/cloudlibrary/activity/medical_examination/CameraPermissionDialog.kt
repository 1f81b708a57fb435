/*
 * Camera permission prompt for the examination activity: when its view is clicked, it closes
 * itself and asks the activity to request the camera permission group.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import com.telvoto.baselibrary.dialog.PermissionDialog
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants

class CameraPermissionDialog(private val examinationInstructions: Examination_instructions) : PermissionDialog(examinationInstructions, "相机权限", "人脸识别") {
    override fun onViewClick() {
        dismiss()
        examinationInstructions.requestPermission(PermissionConstants.Group.CAMERA)
    }
}
