/*
 * Suspending wrapper that runs the activity's setValue2 step.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

class OnResumeTask(private val examinationInstructions: Examination_instructions) {

    suspend fun run() {
        examinationInstructions.setValue2()
    }
}
