/*
 * Lists one problem's options and turns a tap into that problem's recorded answer. The tap marks
 * only that option as selected, saves it locally and refreshes both this list and the problem's
 * row in the outer adapter. It then flags the question in answer_status and posts the answer with
 * the remaining time to the server. The problem, eid, adapter and examination_paper passed in must
 * match this option list, because the click handler writes through all of them.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Option
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response

import org.json.JSONObject

class Colleage_Common_Answer_adapter(layoutResId: Int,
                                      val problem: Problem,
                                      val eid: String,
                                      val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                      val examination_paper: Examination_paper
) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId) {

    /**
     * option_type, which the click handler sets to "1" for the chosen option and "0" for the rest,
     * drives the label's colour.
     */
    override fun convert(helper: BaseViewHolder, item: Option) {
        helper.setText(R.id.radio_id, item.option_id)
        val radio_id = helper.getView<BaseShapeTextView>(R.id.radio_id)
        radio_id.setFormal_textColor(item.option_type)
    }

    override fun setOnItemClick(v: View, position: Int) {
        val option = data[position]
        LogUtil.e("我点击了第" + problem.question_type_text, option.option_id + "." + option.option_text)
        // The identity check (===) gives "1" only to the tapped instance, even if another option
        // is equal by value, and resets all others to "0", which keeps a single choice.
        for (option1 in problem.options) {
            option1.option_type = if (option === option1) "1" else "0"
        }
        // The local copy stores option_text, not option_id, keyed by eid and the problem's
        // title_serial_number.
        DBFlowHelper.saveExamination_script(context, eid, problem.title_serial_number, option.option_text)
        notifyDataSetChanged()
        // getItemPosition finds the problem's row in the outer adapter so that only that row
        // redraws with the new choice.
        adapter.notifyItemChanged(adapter.getItemPosition(problem))
        examination_paper.answer_status[problem.title_serial_number] = true
        submit_server(problem, examination_paper, option.option_text)
    }

    fun submit_server(problem: Problem, examination_paper: Examination_paper, answer: String) {
        // An empty showtime falls back to "00:00", which gives a remain_time of 0. A part that is
        // not a number makes toInt throw NumberFormatException.
        val split = if (examination_paper.showtime.isNotEmpty())
            examination_paper.showtime.split(":")
        else
            "00:00".split(":")
        // remaining time in seconds, from "hh:mm:ss" or "mm:ss"
        val remain_time: Int = if (split.size > 2) {
            // For example, "01:02:03" gives 3600 + 120 + 3 = 3723 seconds.
            split[0].toInt() * 60 * 60 + split[1].toInt() * 60 + split[2].toInt()
        } else {
            // For example, "12:30" gives 12*60 + 30 = 750 seconds.
            split[0].toInt() * 60 + split[1].toInt()
        }
        // The body is sent as a JSON string holding the user, the question's serial number, the
        // paper's redis_key, the answer text, the remaining seconds and device details.
        OkGoUtils.post(Urls.CollegeLearning, JSONObject().apply {
            put("act", Urls.disasterSave)
            put("uid", Utils.getUid())
            put("qid", problem.title_serial_number)
            put("redis_key", examination_paper.redis_key)
            put("answer", answer)
            put("remain_time", remain_time)
            put("source", "Android")
            put("device_params", Utils.getDevice_params())
            put("version", Utils.getversionName())
            put("system_version", Utils.getSystemVersion())
            put("phone_model", Utils.getSystemModel())
            put("phone_manufacturer", Utils.getDeviceBrand())
        }.toString(), object : CommonStringCallback() {
            // The response is not used, so the local save and the answer_status flag stay the same
            // whatever the server replies.
            override fun onSuccess(response: Response<String>) {
            }
        })
    }
}
