/*
 * Shows a FaceCompareDialog over the given activity and relays its outcome to a caller-supplied
 * listener. verify builds the dialog only on its first call and reuses it afterwards; captured
 * face images are passed to onResult and dialog errors to onCancel.
 */
package com.telvoto.baselibrary.utils

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.dialog.FaceCompareDialog

import java.util.ArrayList

open class FaceVerifyUtil(val context: BaseActivity) {
    private val instance_ by lazy(LazyThreadSafetyMode.NONE) { FaceVerifyUtil(context) }

    fun getInstance() = instance_

    private var faceDialog: FaceCompareDialog? = null

    private var listener: FaceVerifyListener? = null

    fun verify(listener: FaceVerifyListener) {
        this.listener = listener
        // Later calls skip this block and show the existing dialog.
        if (faceDialog == null) {
            faceDialog = FaceCompareDialog(context)
            faceDialog!!.setGetFace(object : FaceCompareDialog.GetFace {
                override fun getPhoto(faceList: ArrayList<String>) {
                    this@FaceVerifyUtil.listener?.onResult(faceList)
                }

                override fun error(msg: String) {
                    this@FaceVerifyUtil.listener?.onCancel(msg)
                }
            })
        }
        faceDialog!!.show()
    }

    fun dismiss() {
        // Does nothing if verify has not yet created a dialog.
        faceDialog?.dismiss()
    }

    /**
     * Implemented by callers: onResult receives the faces captured by the dialog, and onCancel
     * receives its error message.
     */
    interface FaceVerifyListener {
        fun onResult(faceList: ArrayList<String>)

        fun onCancel(message: String)
    }
}
