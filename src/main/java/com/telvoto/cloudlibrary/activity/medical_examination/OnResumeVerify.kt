/*
 * Suspending wrapper that runs the activity's checkCenterPhoto check.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

class OnResumeVerify(private val examinationInstructions: Examination_instructions) {

    suspend fun run() {
        examinationInstructions.checkCenterPhoto()
    }
}
