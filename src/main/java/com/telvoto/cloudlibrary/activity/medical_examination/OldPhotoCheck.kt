/*
 * Suspending wrapper that runs the activity's checkOldPhoto check.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

class OldPhotoCheck(private val examinationInstructions: Examination_instructions) {

    suspend fun run() {
        examinationInstructions.checkOldPhoto()
    }
}
