/*
 * Lists the leave requests of one event whose sign matches the value passed in, and lets a
 * reviewer approve or reject each one in a popup. Rows are not fetched here but filtered from the
 * shared Event_utils.leave_data list. That list is filtered again on first load, on every resume
 * and on retry. Tapping a row opens a centered popup with the requester's name and message. Its
 * two buttons post a decision for that user and event, then the row's sign is updated and the row
 * is removed from this list.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Event_Details_Leave_bean
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.fragment_event_details_leave.*
import org.json.JSONObject

class Event_details_leave_Fragment : BaseFragment() {
    var xpopup: BasePopupView? = null
    /**
     * Sign value the rows must match; 4 when the argument is missing.
     */
    var is_Sign_in = 4
    /**
     * Only "1" lets the popup show the approve and reject buttons; it defaults to "1" when absent.
     */
    var is_ed = ""
    /**
     * Event id, sent as "id" with each leave decision.
     */
    var eid = ""
    var isPause = false
    val adapter: BaseQuickAdapter<Event_Details_Leave_bean, BaseViewHolder> =
        EventDetailsLeaveAdapter(R.layout.item_teaching_activities_leave).apply {
            setOnItemClickListener { adapter, view, position ->
                val signList = adapter.getItem(position) as Event_Details_Leave_bean
                showAudit_list_type(signList)
            }
        }

    override fun initArgs(bundle: Bundle) {
        is_Sign_in = bundle.getInt("is_Sign_in", 4)
        is_ed = bundle.getString("is_ed", "1")
        eid = bundle.getString("eid", "")
        super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_event_details_leave
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        // Two-column grid; the two decorations below differ only in their first argument, and both
        // pass white and 20.
        leave_list.layoutManager = GridLayoutManager(context, 2)
        leave_list.adapter = adapter
        leave_list.addItemDecoration(
            DividerItemDecoration(
                0,
                ContextCompat.getColor(mContext, R.color.white),
                20
            )
        )
        leave_list.addItemDecoration(
            DividerItemDecoration(
                1,
                ContextCompat.getColor(mContext, R.color.white),
                20
            )
        )

        emptyView.bind(leave_list)
        emptyView.setRetryListener {
            pullData()
        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    private fun pullData() {
        // Clearing first stops the calls from initData and onResume from adding the same rows
        // twice.
        adapter.data.clear()
        for (item in Event_utils.leave_data) {
            // sign is text while is_Sign_in is an Int, so they are compared as strings; for
            // example 4 matches only "4".
            if (item.sign == is_Sign_in.toString()) {
                adapter.addData(item)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        pullData()
        isPause = false
    }

    override fun onPause() {
        isPause = true
        super.onPause()
    }

    fun showAudit_list_type(item: Event_Details_Leave_bean) {
        // Kept in xpopup so the request callback can close this popup after a decision succeeds.
        xpopup = XPopup.Builder(mContext)
            .hasShadowBg(true)
            .hasStatusBarShadow(false)
            .asCustom(object : CenterPopupView(mContext) {
                override fun getImplLayoutId(): Int {
                    return R.layout.item_event_details_leave
                }

                override fun onCreate() {
                    super.onCreate()
                    val leave_close_text = findViewById<TextView>(R.id.leave_close_text)
                    val leave_submit_text = findViewById<TextView>(R.id.leave_submit_text)
                    val leave_name = findViewById<TextView>(R.id.leave_name)
                    val leave_msg = findViewById<TextView>(R.id.leave_msg)
                    val leave_button_layout = findViewById<LinearLayout>(R.id.leave_button_layout)

                    leave_name.text = item.realname
                    leave_msg.text =
                        Utils.getHtml(String.format(getString(R.string.label_training_107), item.leave_msg))
                    // Buttons show only when is_ed is "1" and the request's sign is not "3" or
                    // "5", the two values a decision writes below.
                    leave_button_layout.visibility = if (is_ed == "1" && !(item.sign == "3" || item.sign == "5")) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }



                    leave_close_text.setOnClickListener {
                        // The close button sends status 2 and the submit button sends status 1.
                        activitiesSubmitLeave(item, 2)
                    }

                    leave_submit_text.setOnClickListener {
                        activitiesSubmitLeave(item, 1)
                    }
                }
            }).show()

    }

    /**
     * Posts the reviewer's decision on item.uid's leave for event eid; nothing changes locally
     * unless the call succeeds.
     */
    fun activitiesSubmitLeave(item: Event_Details_Leave_bean, status: Int) {

        OkGoUtils.post(
            Urls.CCMTVAPP_GpApi,
            JSONObject().apply {
                this.put("act", Urls.activitiesSubmitLeave)
                this.put("uid", Utils.getUid()) //	审核人
                this.put("user_id", item.uid)
                this.put("id", eid)
                this.put("status", status)
            }.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // The item is the same object held in Event_utils.leave_data, so the new sign
                    // is seen there too, and a later pullData filters it by that value; status 2
                    // gives "5", any other status gives "3".
                    item.sign = if (status == 2) {
                        "5"
                    } else {
                        "3"
                    }
                    // Removing the row only hides it here; it stays in the shared list.
                    adapter.remove(item)
                    adapter.notifyDataSetChanged()
                    xpopup?.dismiss()
                }
            }
        )
    }
}
