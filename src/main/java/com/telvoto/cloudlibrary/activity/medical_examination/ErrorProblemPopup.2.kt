package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.model.Question_Types
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.BasePopupView

class ErrorProblemPopup(private val formalExamination: Formal_examination2, context: Context) : BasePopupView(context) {
    override fun getInnerLayoutId(): Int {
        return R.layout.item_error_problem
    }

    override fun onCreate() {
        super.onCreate()
        val error_grid: RecyclerView = findViewById(R.id.error_grid)
        val transparent_text2: TextView = findViewById(R.id.transparent_text2)
        val transparent_text1: TextView = findViewById(R.id.transparent_text1)
        val err_type_1_layout: LinearLayout = findViewById(R.id.err_type_1_layout)
        val err_type_1_icon: ImageView = findViewById(R.id.err_type_1_icon)
        val err_type_2_layout: LinearLayout = findViewById(R.id.err_type_2_layout)
        val err_type_2_icon: ImageView = findViewById(R.id.err_type_2_icon)
        val err_type_3_layout: LinearLayout = findViewById(R.id.err_type_3_layout)
        val err_type_3_icon: ImageView = findViewById(R.id.err_type_3_icon)
        val err_type_4_layout: LinearLayout = findViewById(R.id.err_type_4_layout)
        val err_type_4_icon: ImageView = findViewById(R.id.err_type_4_icon)
        val transparent_ed2: EditText = findViewById(R.id.transparent_ed2)
        val error_grid_bg = findViewById<View>(R.id.error_grid_bg)
        // Checkbox states live only as long as this popup instance.
        var bool_err_1 = false
        var bool_err_2 = false
        var bool_err_3 = false
        var bool_err_4 = false

        //取消
        transparent_text2.setOnClickListener {
            // itemType 0 marks "no question selected"; submit checks for it.
            formalExamination.error_Section = Problem(itemType = 0)
            dismiss()
        }

        //提交
        transparent_text1.setOnClickListener {
            // With no error type ticked, nothing is sent and the popup closes.
            if (!bool_err_1 && !bool_err_2 && !bool_err_3 && !bool_err_4) {
                UIToast.showMessage(R.string.label_medical_examination_82)
                dismiss()
            } else {
                // No question chosen yet: show a hint and keep the popup open.
                if (formalExamination.error_Section.itemType==0){
                    UIToast.showMessage(R.string.label_medical_examination_112)
                }else {
                    formalExamination.questionFeedback(transparent_ed2.text.toString(),bool_err_1,bool_err_2,bool_err_3,bool_err_4,this)
                }
            }
        }

        err_type_1_layout.setOnClickListener {
            bool_err_1 = !bool_err_1
            err_type_1_icon.setImageResource(if (bool_err_1) R.mipmap.check_yes else R.mipmap.check_no)
        }

        err_type_2_layout.setOnClickListener {
            bool_err_2 = !bool_err_2
            err_type_2_icon.setImageResource(if (bool_err_2) R.mipmap.check_yes else R.mipmap.check_no)
        }

        err_type_3_layout.setOnClickListener {
            bool_err_3 = !bool_err_3
            err_type_3_icon.setImageResource(if (bool_err_3) R.mipmap.check_yes else R.mipmap.check_no)
        }

        err_type_4_layout.setOnClickListener {
            bool_err_4 = !bool_err_4
            err_type_4_icon.setImageResource(if (bool_err_4) R.mipmap.check_yes else R.mipmap.check_no)
        }

        error_grid.layoutManager = GridLayoutManager(context,3)

        error_grid.adapter = formalExamination.error_adapter

        if (formalExamination.pattern) {
            // Skip the first visible row when it is scrolled more than 100 px above the top and a
            // next row exists. Example: first visible position 4 with top -150 starts the range at
            // 5.
            val first =  //判断当前可见的View
                if (formalExamination.findViewById<RecyclerView>(R.id.examination_recycler).getChildAt(0).top < -100 && formalExamination.adapter.itemCount>formalExamination.linearLayout.findFirstVisibleItemPosition() + 1){
                    formalExamination.linearLayout.findFirstVisibleItemPosition() + 1
                }else formalExamination.linearLayout.findFirstVisibleItemPosition()
            val last: Int = formalExamination.linearLayout.findLastVisibleItemPosition()
            // The grid adapter belongs to formalExamination and is reused by every popup, so it is
            // emptied first to hold only the visible questions.
            formalExamination.error_adapter.data.clear()

            // Adapter positions index straight into examination_paper.problems, so both lists must
            // stay in the same order and length.
            for (i in first..last) {
                val problem = formalExamination.examination_paper.problems[i]
                val type = problem.itemType
                // 跳过标题和页脚项
                if (type == Question_Types.COMMON_QUESTIONS_TITLE.type || type == Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type
                    || type == Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type || type == Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type
                    || type == Question_Types.FOOTERVIEW.type
                ) {
                    continue
                }
                formalExamination.error_adapter.addData(problem)
            }
            error_grid.visibility = View.VISIBLE
            error_grid_bg.visibility = View.VISIBLE
        }else {
            error_grid.visibility = View.GONE
            error_grid_bg.visibility = View.GONE
            // With no grid to pick from, the question is preset: item 1 when there are more than
            // two items, otherwise item 0.
            formalExamination.error_Section = if (formalExamination.adapter.itemCount > 2) formalExamination.adapter.getItem(1) as Problem else formalExamination.adapter.getItem(0) as Problem
        }

    }

}
