/*
 * Watches one answer field of an examination paper and, after each edit made while the field has
 * focus, saves the answer, updates the paper's answered set and posts the answer to the server.
 * afterTextChanged writes the text into the Problem, stores it locally by exam id and question
 * number, then calls submit_server. submit_server turns the paper's showtime into seconds and
 * sends a JSON body holding the answer and device details. The Problem and Examination_paper
 * objects are shared with the caller and changed in place.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils

import org.json.JSONObject

class Edit_TextWatcher(val problem: Problem, val eid: String, val context:Context, val adapter:BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, val editable: EditText, val examination_paper: Examination_paper) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (editable.hasFocus()) {//只有在当前有焦点的时候才监听
            problem.user_answer = s.toString()
            DBFlowHelper.saveExamination_script(
                    context,
                    eid,
                    problem.title_serial_number,
                    problem.user_answer
            )
            LogUtil.e("输入框位置", adapter.getItemPosition(problem).toString())
            // An empty answer removes the question from answer_status instead of storing false, so
            // only answered questions have entries.
            if (problem.user_answer.isNotEmpty()) {
                examination_paper.answer_status[problem.title_serial_number] = true
            } else {
                examination_paper.answer_status.remove(problem.title_serial_number)
            }
            // Sent on every focused edit, so each keystroke produces its own request.
            submit_server(problem, examination_paper, problem.user_answer)
        }
    }

    fun submit_server(problem: Problem, examination_paper: Examination_paper, answer: String) {
        lateinit var strArray: List<String>
        // An empty showtime falls back to "00:00", which gives a remaining time of 0.
        if (examination_paper.showtime.isNotEmpty()) {
            examination_paper.showtime.apply {
                strArray = split(":")
            }
        } else {
            "00:00".apply {
                strArray = split(":")
            }
        }

        // remaining time in seconds, from "hh:mm:ss" or "mm:ss"
        var cTime = 0
        // Example: "01:02:03" gives (1*60+2)*60+3 = 3723, and "05:30" gives 5*60+30 = 330.
        if (strArray.size > 2) {
            cTime = ((strArray[0].toInt() * 60 + strArray[1].toInt()) * 60) + strArray[2].toInt()
        } else {
            cTime = (strArray[0].toInt() * 60) + strArray[1].toInt()
        }

        val subURL = Urls.Medical_examination

        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.disasterSave)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("qid", problem.title_serial_number)
        jsonObject.put("redis_key", examination_paper.redis_key)
        jsonObject.put("answer", answer)
        jsonObject.put("remain_time", cTime)
        jsonObject.put("source", "Android")
        jsonObject.put("device_params", Utils.getDevice_params())
        jsonObject.put("version", Utils.getversionName())
        jsonObject.put("system_version", Utils.getSystemVersion())
        jsonObject.put("phone_model", Utils.getSystemModel())
        jsonObject.put("phone_manufacturer", Utils.getDeviceBrand())

        // The request body is the JSON text, and the response goes to a SubmitServerCallback built
        // for this problem.
        OkGoUtils.post(subURL, jsonObject.toString(), SubmitServerCallback(problem))
    }

    /**
     * Left empty because only the finished text in afterTextChanged is used.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
