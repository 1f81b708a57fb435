/*
 * Option list for one Problem in an exam. Each row shows the option id, styled by its option_type.
 * A tap makes that option the only selected one, saves it locally through DBFlowHelper, and
 * redraws both this list and the parent question row. It then marks the question answered in
 * examination_paper.answer_status and posts the answer to the server. submit_server turns the
 * paper's showtime into seconds and sends it with device details.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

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
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R

import org.json.JSONObject

class Common_Answer_adapter(
    layoutResId: Int,
    val problem: Problem,
    val eid: String,
    val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
    val examination_paper: Examination_paper
) :
    BaseQuickAdapter<Option, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Option) {
        helper.setText(R.id.radio_id, item.option_id)
        (helper.getView(R.id.radio_id) as BaseShapeTextView).setFormal_textColor(item.option_type)
    }

    override fun setOnItemClick(v: View, position: Int) {
        val item = data[position]
        LogUtil.e(
            "我点击了第" + problem.question_type_text,
            item.option_id + "." + item.option_text
        )

        // The identity check (===) makes only the tapped instance "1" and sets every other option
        // to "0", giving single-choice behaviour.
        problem.options.forEach { it ->
            it.option_type = if (item === it) "1" else "0"
        }
        //本地保存答案
        DBFlowHelper.saveExamination_script(
            context,
            eid,
            problem.title_serial_number,
            item.option_text
        )
        notifyDataSetChanged()

        // The parent multi-item adapter holds this problem as one row; redrawing just that row
        // shows the new choice without rebuilding the whole paper.
        adapter.notifyItemChanged(adapter.getItemPosition(problem))
        //标记该题已作答
        examination_paper.answer_status.put(problem.title_serial_number, true)
        //提交云端答案
        submit_server(problem, examination_paper, item.option_text)
    }

    fun submit_server(
        problem: Problem,
        examination_paper: Examination_paper,
        answer: String
    ) {
        // showtime is split on ":" as "mm:ss" or "hh:mm:ss"; an empty value falls back to "00:00",
        // which gives 0 seconds.
        val list: List<String> = if (examination_paper.showtime.isNotEmpty()) {
            examination_paper.showtime.split(":")
        } else
            "00:00".split(":")
        var s = 0
        if (list.size > 2) {
            // Three fields are read as hours, minutes and seconds, e.g. "01:02:03" gives
            // (1*60+2)*60+3 = 3723.
            s = (list[0].toInt() * 60 + list[1].toInt()) * 60 + list[2].toInt()
        } else {
            // Two fields are read as minutes and seconds, e.g. "12:30" gives 12*60+30 = 750; toInt
            // throws NumberFormatException on a non-numeric part.
            s = (list[0].toInt() * 60) + list[1].toInt()
        }

        val url = Urls.Medical_examination
        val `object` = JSONObject()
        `object`.put("act", Urls.disasterSave)
        `object`.put("uid", Utils.getUid())
        `object`.put("qid", problem.title_serial_number)
        `object`.put("redis_key", examination_paper.redis_key)
        `object`.put("answer", answer)
        `object`.put("remain_time", s)
        `object`.put("source", "Android")
        `object`.put("device_params", Utils.getDevice_params())
        `object`.put("version", Utils.getversionName())
        `object`.put("system_version", Utils.getSystemVersion())
        `object`.put("phone_model", Utils.getSystemModel())
        `object`.put("phone_manufacturer", Utils.getDeviceBrand())
        // The server response is handled by a SubmitServerCallback built with this problem; the
        // anonymous subclass overrides nothing.
        OkGoUtils.post(url, `object`.toString(), object : SubmitServerCallback(problem) {

        })
    }
}
