/*
 * Timer task that runs each tick on the UI thread and lowers a countdown kept in an IntRef that
 * the caller also holds. While counting, it keeps the activity's button unclickable and grayed and
 * shows the remaining count. When the count drops below 1, it stops and clears the activity's
 * timerFace and starts authentication with the collected face list.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.cloudlibrary.R

import java.util.TimerTask

import kotlin.jvm.internal.Ref

class FaceCountdownTask(private val examinationInstructions: Examination_instructions, private val recLenFace: Ref.IntRef, private val faceList: ArrayList<String>, private val instance: FaceVerifyUtil) : TimerTask() {
    override fun run() {
        examinationInstructions.runOnUiThread {
            // Once the count is spent and timerFace is cleared, a late tick returns without
            // touching the count or the views.
            if (recLenFace.element < 1 && examinationInstructions.timerFace == null) return@runOnUiThread
            recLenFace.element--
            if (recLenFace.element < 1) {
                examinationInstructions.timerFace!!.cancel()
                examinationInstructions.timerFace = null
                examinationInstructions.authentication(faceList, instance)
            }
            examinationInstructions.findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
            examinationInstructions.findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_gray_button)
            examinationInstructions.findViewById<TextView>(R.id.examination_instructions_buttpm).text = String.format(examinationInstructions.getString(R.string.label_medical_examination_56), recLenFace.element)
        }
    }

}
