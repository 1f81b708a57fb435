package com.telvoto.cloudlibrary.activity.medical_examination

import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.LogUtil

/**
 * Reply to an answer sent during an exam (act disasterSave) for one question. The answer is
 * already saved on the device, so a success only logs; a refusal or a failed request shows the
 * server's message (CommonStringCallback) and logs the question it was for.
 */
open class SubmitServerCallback(val problem: Problem) : CommonStringCallback() {

    override fun onSuccess(result: String) {
        LogUtil.e("disasterSave", problem.title_serial_number + " saved")
    }

    override fun onError(response: com.lzy.okgo.model.Response<String>) {
        super.onError(response)
        LogUtil.e("disasterSave", problem.title_serial_number + " not saved")
    }
}
