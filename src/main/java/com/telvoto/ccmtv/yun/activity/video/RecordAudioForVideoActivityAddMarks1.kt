/*
 * After the remark request succeeds, shows a toast, stores the remark on the model, rewrites row
 * pos in the activity's adapter and closes the edit dialog.
 */
package com.telvoto.ccmtv.yun.activity.video

import com.telvoto.baselibrary.model.VoiceListModel
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.widget.dialog.CenterEditDialog

internal class RecordAudioForVideoActivityAddMarks1(private val model: VoiceListModel, private val remarks: String, private val activity: RecordAudioForVideoActivity, private val pos: Int, private val centerEditDialog: CenterEditDialog) : CommonStringLoadingCallback() {
    override fun onSuccess(s: String) {
        UIToast.showMessage("添加备注成功")
        // The model changes only inside onSuccess, so a failed request leaves the row and the
        // dialog as they were.
        model.setRemarks(remarks)
        activity.mAdapter.setData(pos, model)
        centerEditDialog.dismiss()
    }
}
