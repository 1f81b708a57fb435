/*
 * Hosts three task tabs (ongoing, not started, expired) and filters them by sending broadcasts.
 * The filter state is held in type and input_keyword. The Task_search result sets the keyword, the
 * screen popup sets the content type, and search() clears the keyword. Each of these paths picks
 * the broadcast action from the tab that is selected at that moment and attaches the current type
 * and keyword as extras.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.fragment.ExpiredFragment
import com.telvoto.cloudlibrary.activity.learningtask.fragment.NotStartFragment
import com.telvoto.cloudlibrary.activity.learningtask.fragment.OngoingFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.activity_learning_task_new.*

class LearningTaskActivity:BaseActivity() {

    // Holds this activity; it is used for intents and for building popups.
    var context:Context = this

    // base_popup holds the popup object and basepopup holds the shown XPopup view, which the
    // confirm handler dismisses. Both are replaced on each call to screen.
    var  base_popup : BaseCustomPartShadowPopup?=null
    var basepopup :BasePopupView?= null
    // Reset to 0 before Task_search is launched, and onActivityResult only acts on request code 0.
    var requestCode=0

    // The content-type code: "" means no limit, and "5", "1", "3" and "6" come from label
    // positions 1 to 4 in screen.
    var type = ""  //类型
    // Holds the last non-empty search keyword; the reset button and search() clear it.
    var input_keyword = ""  //筛选内容

    override fun getContentLayoutId(): Int {
        return R.layout.activity_learning_task_new
    }

    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        // The tabs are added in order, so pager positions 0, 1 and 2 match the task_ongoing,
        // task_not_start and task_expired broadcast actions. Each fragment gets a "type" argument
        // of 1, 2 or 3.
        pager.put(getString(R.string.label_task_1), OngoingFragment().apply{
            arguments = Bundle().apply {
                putInt("type",1)
            }
        })
        pager.put(getString(R.string.label_task_2), NotStartFragment().apply{
            arguments = Bundle().apply {
                putInt("type",2)
            }
        })
        pager.put(getString(R.string.label_task_3), ExpiredFragment().apply{
            arguments = Bundle().apply {
                putInt("type",3)
            }
        })
        pager.load()
    }

    override fun initData() {
        super.initData()
    }

    override fun onPause() {
        // Sets the static enterUrl on BaseActivity before pausing, so the value is shared across
        // activities.
        BaseActivity.enterUrl = "http://www.portal.example/Member/Index.html"
        super.onPause()
    }

    fun back(view: View) {
        finish()
    }

    fun ss(view:View?){
        val intent = Intent(context, Task_search::class.java)
        requestCode=0
        startActivityForResult(intent, requestCode)
    }

    // Null data or a missing keyword does nothing. An empty keyword hides arrow_search and
    // restores the title. A non-empty keyword shows arrow_search, stores the keyword and
    // broadcasts it to the current tab together with the current type.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            val keyword = data?.getStringExtra("keyword")
            keyword?.let {
                if (it.length > 0) {
                    findViewById<LinearLayout>(R.id.arrow_search)!!.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.activity_title_name)!!.text="搜索"
                    input_keyword=it
                    val selectPosition = pager.selectPosition
                    val intent= Intent()
                    when(selectPosition) {
                        0 -> intent.action = "task_ongoing"
                        1 -> intent.action = "task_not_start"
                        2 -> intent.action = "task_expired"
                    }
                    intent.putExtra("type",type)
                    intent.putExtra("keyword",input_keyword)
                    sendBroadcast(intent)
                } else {
                    findViewById<LinearLayout>(R.id.arrow_search)!!.visibility=View.GONE
                    findViewById<TextView>(R.id.activity_title_name)!!.text="学习任务"
                }
            }
        }
    }


    // Builds a new popup anchored at top_view on each call, so its labels are rebuilt from the
    // current type.
    fun screen(view: View) {
        base_popup = object : BaseCustomPartShadowPopup(context) {
            override fun onCreate() {
                super.onCreate()
                var labels = findViewById<LabelsView>(R.id.my_label_list)
                var screen_reset = findViewById<TextView>(R.id.screen_reset)
                var screen_yes = findViewById<TextView>(R.id.screen_yes)
                val list: ArrayList<String> = ArrayList()
                list.add("不限")
                list.add("文档")
                list.add("视频")
                list.add("图文")
                list.add("音频")
                labels.setLabels(list)
                // Restores the selection from type. For example, type "1" selects position 2.
                when (type) {
                    "" -> labels.setSelects(0)
                    "1" -> labels.setSelects(2)
                    "3" -> labels.setSelects(3)
                    "5" -> labels.setSelects(1)
                    "6" -> labels.setSelects(4)
                }
                // Maps the tapped position back to a type code. Tapping position 2 sets "1", which
                // the block above turns back into position 2 the next time. type changes at the
                // tap, before confirm.
                labels.setOnLabelClickListener { label, data, position ->
                    when (position) {
                        0 -> type = ""
                        1 -> type = "5"
                        2 -> type = "1"
                        3 -> type = "3"
                        4 -> type = "6"
                    }
                }
                // Reset clears the selection, type and keyword but sends no broadcast; only
                // confirm notifies the tab.
                screen_reset.setOnClickListener {
                    labels.setSelects(0)
                    type = ""
                    input_keyword=""
                }
                // Broadcasts the chosen type and keyword to the tab selected at click time, then
                // closes the popup through basepopup.
                screen_yes.setOnClickListener {
                    val selectPosition = pager.getSelectPosition()
                    val intent= Intent()
                    when(selectPosition) {
                        0 -> intent.action = "task_ongoing"
                        1 -> intent.action = "task_not_start"
                        2 -> intent.action = "task_expired"
                    }
                    intent.putExtra("type",type)
                    intent.putExtra("keyword",input_keyword)
                    sendBroadcast(intent)
                    basepopup?.dismiss()
                }
            }
        }
        // basepopup is assigned after the popup is built; the confirm listener reads it only when
        // clicked, so by then it holds the shown view.
        basepopup = XPopup.Builder(context).atView(findViewById(R.id.top_view)).asCustom(base_popup).show()
    }

    // Sends an empty type and keyword to the visible tab. The type field keeps its value, so the
    // next screen confirm sends it again; input_keyword is cleared.
    fun search(view:View) {
        // Hides the clicked view itself.
        view.visibility=View.GONE
        input_keyword=""
        findViewById<TextView>(R.id.activity_title_name)!!.text="学习任务"
        val selectPosition = pager.getSelectPosition()
        val intent= Intent()
        when(selectPosition) {
            0 -> intent.action = "task_ongoing"
            1 -> intent.action = "task_not_start"
            2 -> intent.action = "task_expired"
        }
        intent.putExtra("type","")
        intent.putExtra("keyword","")
        sendBroadcast(intent)
    }

}
