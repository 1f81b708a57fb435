/*
 * Receives a face comparison result and closes the verification helper. On a pass it advances the
 * examination activity through setValue3; on a fail it reports a string resource through
 * RPEventError. The score is not used.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import com.telvoto.baselibrary.utils.FaceCompareUtil
import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.cloudlibrary.R

class AuthenticationListener(private val instance: FaceVerifyUtil, private val examinationInstructions: Examination_instructions) : FaceCompareUtil.FaceCompareListener {
    override fun onResult(isPassed: Boolean, score: Double) {
        instance.dismiss()
        if (isPassed) {
            examinationInstructions.setValue3()
        } else {
            val err = examinationInstructions.getString(R.string.label_medical_examination_55)
            examinationInstructions.RPEventError(err)
        }
    }
}
