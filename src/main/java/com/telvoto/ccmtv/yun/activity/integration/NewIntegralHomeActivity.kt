/*
 * Shows the user's points balance, three shop shortcut tiles, three task-category tabs and a list
 * of tasks for the selected category. getData posts the uid and the current type_id, then rebuilds
 * the header, tiles, tab titles and the task list from one response. It runs on every resume and
 * after each tab tap. Tapping a tab records that category's id in type_id, so the next request
 * returns that category's tasks. The list adapter maps each task's finish and button fields to row
 * state and opens a screen chosen by the task id.
 */
package com.telvoto.ccmtv.yun.activity.integration

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.RegisterActivity
import com.telvoto.ccmtv.yun.activity.upload.NewUploadDocumentActivity
import com.telvoto.ccmtv.yun.activity.upload.NewUploadVideoActivity
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class NewIntegralHomeActivity : BaseActivity() {

    /**
     * Set to the activity itself in initWidget; the row binding and the tab handlers use it to
     * resolve colors and drawables.
     */
    private var context: Context? = null
    private var madapter: BaseQuickAdapter<TaskType, BaseViewHolder>? = null
    /**
     * This list is the one handed to the adapter's constructor, so getData clears and refills it
     * in place and then notifies the adapter instead of swapping in a new list.
     */
    private val listdata: MutableList<TaskType> = ArrayList()
    /**
     * One map per pointsnav entry with the keys id, title and icon; only indices 0 to 2 are drawn,
     * into fixed tiles.
     */
    private val store_data: MutableList<HashMap<String, String>> = ArrayList()
    /**
     * One map per tasknav entry with the keys id and title; position 0, 1 or 2 supplies the id
     * that the matching tab writes into type_id.
     */
    private val task_type_data: MutableList<HashMap<String, String>> = ArrayList()
    /**
     * Sent as "id" in every request; it starts at "1" because the tab ids are not known until the
     * first response arrives.
     */
    private var type_id = "1"

    override fun getContentLayoutId(): Int {
        return R.layout.activity_new_integral_home
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        hideTitleBar()
        initAdapter()
        initClick()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume means that after returning from an upload, invite or register
        // screen, the balance and the finished counts are reloaded.
        getData()
    }

    /**
     * Builds the request from Urls.getpointsaccount, the uid and type_id, and posts it to
     * Urls.CCMTVAPPTP; the callback parses the nested data object and redraws everything on the
     * screen from it.
     */
    fun getData() {
        val body = JSONObject().apply {
            put("act", Urls.getpointsaccount)
            put("uid", Utils.getUid())
            put("id", type_id)
        }

        OkGoUtils.post(Urls.CCMTVAPPTP, body.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String?) {
                val json = JSONObject(result)
                val data = json.getJSONObject("data")
                // Only status "1" touches the lists and views; any other status shows the server's
                // errorMessage, and the data already on screen stays as it was.
                when (data.getString("status")) {
                    "1" -> {
                        // All three lists are emptied before parsing, so repeated resumes or tab
                        // taps replace the entries instead of appending duplicates.
                        if (store_data.size > 0) {
                            store_data.clear()
                        }
                        if (task_type_data.size > 0) {
                            task_type_data.clear()
                        }
                        if (listdata.size > 0) {
                            listdata.clear()
                        }
                        val data_list = data.getJSONObject("data")
                        findViewById<TextView>(R.id.tv_integral_num).text = data_list.getString("money")
                        val pointsnav = data_list.getJSONArray("pointsnav")
                        val tasknav = data_list.getJSONArray("tasknav")
                        val tasklist = data_list.getJSONArray("tasklist")
                        for (i in 0 until pointsnav.length()) {
                            val jsonObject = pointsnav.getJSONObject(i)
                            val store_item = HashMap<String, String>().apply {
                                put("id", jsonObject.getString("id"))
                                put("title", jsonObject.getString("title"))
                                put("icon", jsonObject.getString("icon"))
                            }
                            store_data.add(store_item)
                        }
                        // The response must carry at least three pointsnav entries, because
                        // entries 0, 1 and 2 fill the three tiles; any extra entries stay in
                        // store_data only.
                        findViewById<TextView>(R.id.tv_li_card).text = store_data[0]["title"]
                        Glide.with(this@NewIntegralHomeActivity).load(store_data[0]["icon"])
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(findViewById<ImageView>(R.id.iv_li_card))
                        findViewById<TextView>(R.id.tv_yi_data).text = store_data[1]["title"]
                        Glide.with(this@NewIntegralHomeActivity).load(store_data[1]["icon"])
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(findViewById<ImageView>(R.id.iv_yi_data))
                        findViewById<TextView>(R.id.tv_daily).text = store_data[2]["title"]
                        Glide.with(this@NewIntegralHomeActivity).load(store_data[2]["icon"])
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(findViewById<ImageView>(R.id.iv_daily))
                        for (i in 0 until tasknav.length()) {
                            val jsonObject = tasknav.getJSONObject(i)
                            val store_item = HashMap<String, String>().apply {
                                put("id", jsonObject.getString("id"))
                                put("title", jsonObject.getString("title"))
                            }
                            task_type_data.add(store_item)
                        }
                        // As with the tiles, the tab labels are read from tasknav positions 0, 1
                        // and 2 in that fixed order.
                        findViewById<TextView>(R.id.day_task).text = task_type_data[0]["title"]
                        findViewById<TextView>(R.id.tv_maker).text = task_type_data[1]["title"]
                        findViewById<TextView>(R.id.new_task).text = task_type_data[2]["title"]
                        for (i in 0 until tasklist.length()) {
                            tasklist.getJSONObject(i).apply {
                                val item = TaskType()
                                item.id = getString("id")
                                item.title = getString("title")
                                item.about = getString("about")
                                item.button = getString("button")
                                item.finish = getString("finish")
                                item.integral = getString("integral")
                                item.norm = getString("norm")
                                // finishnum is optional in each task; when it is absent, the item
                                // keeps whatever default TaskType gives it.
                                if (has("finishnum")) {
                                    item.finishnum = getString("finishnum")
                                }
                                listdata.add(item)
                            }
                        }
                        // Relies on initAdapter having already created madapter; one full refresh
                        // redraws the list, because every item may have changed.
                        madapter!!.notifyDataSetChanged()
                    }
                    else -> {
                        UIToast.showMessage(data.getString("errorMessage"))
                    }
                }
            }
        })
    }

    /**
     * Binds listdata to a vertical list and registers the action button as a child click target;
     * each row's look depends only on its TaskType.
     */
    fun initAdapter() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rl_task_type).layoutManager = layoutManager
        madapter = object : BaseQuickAdapter<TaskType, BaseViewHolder>(R.layout.item_task_type, listdata) {
            override fun convert(helper: BaseViewHolder, item: TaskType) {
                helper.apply {
                    setText(R.id.tv_content, item.title)
                    setText(R.id.tv_times, item.about)
                    // An empty button text means the row shows progress instead of an action: with
                    // finishnum "2" and norm "5", the row hides the button and shows "2/5".
                    if (item.button == "") {
                        setGone(R.id.tv_make_action, true)
                        setGone(R.id.tv_finish_num, false)
                        setText(R.id.tv_finish_num, "${item.finishnum}/${item.norm}")
                    } else {
                        setGone(R.id.tv_make_action, false)
                        setGone(R.id.tv_finish_num, true)
                        setText(R.id.tv_make_action, item.button)
                    }

                    // Both finish branches set the color and clickability explicitly, because
                    // recycled rows would otherwise keep the state of the item they showed before.
                    val button = getView<BaseShapeTextView>(R.id.tv_make_action)
                    // finish "1" greys out the button and turns clickability off; every other
                    // value, including an empty one, gets the active yellow and brown style.
                    when (item.finish) {
                        "1" -> {
                            button.setDrawShapeColor(ContextCompat.getColor(context, R.color.color_gray_CACACA))
                            button.setTextColor(ContextCompat.getColor(context, R.color.color_white_ff))
                            button.isClickable = false
                        }

                        else -> {
                            button.setDrawShapeColor(ContextCompat.getColor(context, R.color.color_yellow_f8e8c8))
                            button.setTextColor(ContextCompat.getColor(context, R.color.color_brown_b57700))
                            button.isClickable = true
                        }
                    }

                }
            }
        }
        findViewById<RecyclerView>(R.id.rl_task_type).adapter = madapter
        // Clicks are taken only from the action button, not from the whole row.
        madapter!!.addChildClickViewIds(R.id.tv_make_action)

        // Routing goes by the task's server id rather than by its position, so reordering the list
        // doesn't change where a button leads; ids with no branch below do nothing.
        madapter!!.setOnItemChildClickListener { _, _, position ->
            when (listdata[position].id) {
                "4" -> { //去看看
                    runActivity(context, UserHomesActivity::class.java, Bundle().apply {
                        putString("FROM_KEY", "FROM_USER")
                        putString("SHOW_SHARE", "1")
                        putString("ID_KEY", Utils.getUid())
                    })
                }

                "7" -> { //邀请用户
                    BaseFragment.runActivity(mContext, NewInvitationFriend::class.java, Bundle())
                }

                "10" -> { //上传视频
                    runActivity(context, NewUploadVideoActivity::class.java)
                }

                "11" -> { //上传文档
                    runActivity(context, NewUploadDocumentActivity::class.java)
                }

                "12" -> { //上传著作
                    runActivity(context, OneUploadAddAuthorActivity::class.java, Bundle().apply {
                        putString("type", "")
                    })
                }

                "13" -> { //注册用户
                    runActivity(context, RegisterActivity::class.java)
                }
            }
        }

    }

    /**
     * Sets up back navigation, the link to the points details and the three category tabs, which
     * select each other in turn.
     */
    fun initClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.into_integral_details).setOnClickListener {
            // The details screen opens only when fastClick() returns true.
            if (fastClick()) {
                runActivity(context, IntegralDetailsActivity::class.java)
            }
        }
        // Each tab handler highlights its own label with brown text and the study_tui_shape
        // background, resets the other two to black with integral_no_check, and then reloads the
        // list.
        findViewById<TextView>(R.id.day_task).setOnClickListener {
            findViewById<TextView>(R.id.day_task).setTextColor(ContextCompat.getColor(context!!, R.color.color_brown_b57700))
            findViewById<TextView>(R.id.tv_maker).setTextColor(ContextCompat.getColor(context!!, R.color.color_black_33))
            findViewById<TextView>(R.id.new_task).setTextColor(ContextCompat.getColor(context!!, R.color.color_black_33))
            findViewById<TextView>(R.id.day_task).background = ContextCompat.getDrawable(context!!, R.drawable.study_tui_shape)
            findViewById<TextView>(R.id.tv_maker).background = ContextCompat.getDrawable(context!!, R.drawable.integral_no_check)
            findViewById<TextView>(R.id.new_task).background = ContextCompat.getDrawable(context!!, R.drawable.integral_no_check)
            // If no response has arrived yet, type_id stays unchanged, but the request is still
            // sent.
            if (task_type_data.isNotEmpty()) {
                type_id = task_type_data[0]["id"].toString()
            }
            getData()
        }
        findViewById<TextView>(R.id.tv_maker).setOnClickListener {
            findViewById<TextView>(R.id.day_task).setTextColor(ContextCompat.getColor(context!!, R.color.color_black_33))
            findViewById<TextView>(R.id.tv_maker).setTextColor(ContextCompat.getColor(context!!, R.color.color_brown_b57700))
            findViewById<TextView>(R.id.new_task).setTextColor(ContextCompat.getColor(context!!, R.color.color_black_33))
            findViewById<TextView>(R.id.tv_maker).background = ContextCompat.getDrawable(context!!, R.drawable.study_tui_shape)
            findViewById<TextView>(R.id.day_task).background = ContextCompat.getDrawable(context!!, R.drawable.integral_no_check)
            findViewById<TextView>(R.id.new_task).background = ContextCompat.getDrawable(context!!, R.drawable.integral_no_check)
            // The size check keeps index 1 within range when tasknav had fewer than two entries.
            if (task_type_data.size > 1) {
                type_id = task_type_data[1]["id"].toString()
            }
            getData()
        }
        findViewById<TextView>(R.id.new_task).setOnClickListener {
            findViewById<TextView>(R.id.day_task).setTextColor(ContextCompat.getColor(context!!, R.color.color_black_33))
            findViewById<TextView>(R.id.tv_maker).setTextColor(ContextCompat.getColor(context!!, R.color.color_black_33))
            findViewById<TextView>(R.id.new_task).setTextColor(ContextCompat.getColor(context!!, R.color.color_brown_b57700))
            findViewById<TextView>(R.id.new_task).background = ContextCompat.getDrawable(context!!, R.drawable.study_tui_shape)
            findViewById<TextView>(R.id.tv_maker).background = ContextCompat.getDrawable(context!!, R.drawable.integral_no_check)
            findViewById<TextView>(R.id.day_task).background = ContextCompat.getDrawable(context!!, R.drawable.integral_no_check)
            // Needs at least three tasknav entries to pick up the third tab's id; otherwise the
            // previous type_id is sent again.
            if (task_type_data.size > 2) {
                type_id = task_type_data[2]["id"].toString()
            }
            getData()
        }
    }
}
