/*
 * Watches the answer field of one exam problem and saves each edit both locally and on the server.
 * On every change made while the field has focus, it stores the text on the `Problem`, saves it
 * through `DBFlowHelper` under the exam id `eid`, and updates the paper's `answer_status` map. It
 * then calls `submit_server`, which posts the answer with the remaining time in seconds, so each
 * edit sends its own request.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning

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
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.lzy.okgo.model.Response

import org.json.JSONObject

class Colleage_Edit_TextWatcher(val problem: Problem, val eid: String, val context: Context, val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, val editable: EditText, val examination_paper: Examination_paper) : TextWatcher{
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Text changes made while the field is unfocused are ignored, so setting the text from
        // code does not trigger a save or an upload.
        if (editable.hasFocus()) {
            problem.user_answer = s.toString()
            DBFlowHelper.saveExamination_script(context, eid, problem.title_serial_number, problem.user_answer)
            LogUtil.e("输入框位置", adapter.getItemPosition(problem).toString())
            // Keeps the `answer_status` map limited to answered problems: a non-empty answer marks
            // the serial number true, and clearing the field removes that key entirely.
            if (problem.user_answer.isNotEmpty()) {
                examination_paper.answer_status[problem.title_serial_number] = true
            } else {
                examination_paper.answer_status.remove(problem.title_serial_number)
            }
            submit_server(problem, examination_paper, problem.user_answer)
        }
    }

    /**
     * Converts `showtime` into seconds, either from "H:M:S" or from "M:S", and sends it as
     * `remain_time` together with the answer and device details.
     */
    fun  submit_server(problem: Problem, examination_paper: Examination_paper, answer: String){
        //提交作答到服务器，附带剩余时间（秒）
        val split = if (examination_paper.showtime.isNotEmpty())
            // A non-numeric part makes `toInt` throw `NumberFormatException` on the text-change
            // path.
            examination_paper.showtime.split(":")
        else
            "00:00".split(":")
        // For example, "01:02:03" gives (1*60+2)*60+3 = 3723 and "05:30" gives 5*60+30 = 330,
        // while an empty `showtime` falls back to "00:00" and gives 0.
        var time = 0
        if (split.size > 2)
            time = (split[0].toInt() * 60 + split[1].toInt()) * 60 + split[2].toInt()
        else
            time = (split[0].toInt() * 60) + split[1].toInt()
        val apiUrl = Urls.CollegeLearning
        val mjsonObject = JSONObject().apply {
            put("act", Urls.disasterSave)
            put("uid", Utils.getUid())
            put("qid", problem.title_serial_number)
            put("redis_key", examination_paper.redis_key)
            put("answer", answer)
            put("remain_time", time)
            put("source", "Android")
            put("device_params", Utils.getDevice_params())
            put("version", Utils.getversionName())
            put("system_version", Utils.getSystemVersion())
            put("phone_model", Utils.getSystemModel())
            put("phone_manufacturer", Utils.getDeviceBrand())
        }

        // Only a successful response is handled, and it is only logged with the problem's serial
        // number; the local save has already happened either way.
        OkGoUtils.post(apiUrl, mjsonObject.toString(), object : CommonStringCallback() {
            override fun onSuccess(response: Response<String>) {
                LogUtil.e("提交答案", "${problem.title_serial_number}: ${response.body()}")
            }
        })
    }

}
