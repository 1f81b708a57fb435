/*
 * Shows the signed-in user's colleagues as a paged list with a follow toggle on each row.
 * initWidget wires the title bar, the list adapter and the load-more handler. initData posts a
 * request for the current page and appends the rows it gets back to data, which the adapter
 * renders directly. The load-more handler advances page and uses count, the size of the last page,
 * to decide whether to call initData again. follow posts a follow request for one row and repaints
 * the list from the reply.
 */
package com.telvoto.ccmtv.yun.activity.workmate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.old.utils.MyProgressBarDialogTools
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast
import kotlinx.android.synthetic.main.activity_myworkmate.*
import org.json.JSONObject

class MyWorkmateActivity:BaseActivity() {
    /**
     * One-based page number sent with each list request; the load-more handler increments it.
     */
    var page = 1
    /**
     * The adapter was built on this list, so rows appended here appear after notifyDataSetChanged;
     * no shown code removes rows.
     */
    var data = ArrayList<WorkMate>()
    var baseQuickAdapter: BaseQuickAdapter<WorkMate, BaseViewHolder>? = null
    /**
     * Number of rows in the most recent reply with status 1; zero until such a reply arrives.
     */
    var count = 0
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_workmate_1)
        titleBar.setRightVisible(true)
        titleBar.setRightImageResource(R.mipmap.direct_broadcast_icon15)
        titleBar.setRightClickListener {  startActivity(Intent(this, UserSearchActivity::class.java)) }
        workmate_list.setLayoutManager(LinearLayoutManager(this).apply { orientation=LinearLayoutManager.VERTICAL })
        // Each bind fills the name, hospital and avatar from the shared data list and styles the
        // follow button from item.follow.
        baseQuickAdapter =object : BaseQuickAdapter<WorkMate, BaseViewHolder>(R.layout.workmate_item,data) {
            override fun convert(holder: BaseViewHolder, item: WorkMate) {
                holder.setText(R.id.follow_item_title,item.username)
                holder.setText(R.id.tv_hospital,item.name)
                val options = RequestOptions()
                options.placeholder(R.mipmap.img_default2)
                    .error(R.mipmap.img_default2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                // The placeholder and the error image are the same default, so a missing or failed
                // icon looks the same as one still loading.
                Glide.with(this@MyWorkmateActivity)
                    .load(item.icon)
                    .apply(options)
                    .into(holder.getView<ImageView>(R.id.iv_headImg))
                holder.setGone(R.id.tv_department, true)
                // Only the exact string "1" counts as followed; any other value, including empty,
                // gets the follow-prompt style and hides the check mark.
                if (item.follow == "1"){
                    holder.setTextColor(R.id.is_attention,Color.parseColor("#333333"))
                    holder.setText(R.id.is_attention, "已关注")
                    holder.setBackgroundResource(R.id.ll_fouces, R.drawable.anniu20)
                    holder.setGone(R.id.iv_dui, false)
                }else{
                    holder.setTextColor(R.id.is_attention,Color.parseColor("#3897F9"))
                    holder.setText(R.id.is_attention, "+ 关注")
                    holder.setBackgroundResource(R.id.ll_fouces, R.drawable.anniu26)
                    holder.setGone(R.id.iv_dui, true)
                }
                // The listener is set on every bind because a recycled row must capture the item
                // it shows now, not an earlier one.
                holder.getView<TextView>(R.id.is_attention).setOnClickListener {
                    follow(item)
                }
            }

        }
        workmate_list.setAdapter(baseQuickAdapter)
        // Opens the tapped colleague's home page, passing the uid as a string looked up in data by
        // adapter position.
        baseQuickAdapter!!.setOnItemClickListener{ _, _, position ->
            runActivity(mContext, UserHomesActivity::class.java, Bundle().apply {
                putString("FROM_KEY","FROM_OTHER")
                putString("ID_KEY", data[position].uid.toString())
            })
        }
        // Only pulling up is enabled, so new pages are appended and the list is never reloaded
        // from the top.
        layout_refresh.setEnableRefresh(false)
        layout_refresh.setOnLoadmoreListener {
            // A short last page means there is nothing more to load
            if (++page == 1 || count >= 10) {
                initData()
            } else {
                UIToast.showMessage("暂无更多数据")
            }
            // The loader indicator stops at once; the request started by initData finishes
            // independently.
            layout_refresh.finishLoadmore()
        }
    }
    override fun initData() {
        super.initData()
        val obj =JSONObject().apply {
            // The request body carries the user uid, the page number and the action name as JSON,
            // posted as a string.
            put("uid",Utils.getUid())
            put("page",page)
            put("act", Urls.myColleague)
        }
        OkGoUtils.post(Urls.CCMTVAPP, obj.toString() ,object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                try {
                    val obj = JSONObject(result)
                    val status = obj.getInt("status")
                    if (status == 1) {
                        val jsonArray = obj.getJSONArray("data")
                        // Recorded before the empty check, so a page with zero rows also stops
                        // further paging.
                        count = jsonArray.length()
                        if (jsonArray.length() == 0) {
                            // An empty later page keeps the rows already shown; only an empty
                            // first page switches to the no-data view.
                            if (page == 1) {
                                layout_nodata.visibility = View.VISIBLE
                                workmate_list.visibility = View.GONE
                            }
                        } else {
                            layout_nodata.visibility = View.GONE
                            workmate_list.visibility = View.VISIBLE
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                // Each field is read strictly, so a missing key throws and skips
                                // the remaining rows and the notify below, though rows already
                                // added stay in data.
                                data.add(WorkMate(
                                    jsonObject.getInt("uid"),
                                    jsonObject.getString("icon"),
                                    jsonObject.getString("username"),
                                    jsonObject.getString("name"),
                                    jsonObject.getString("follow")
                                ))
                            }
                            baseQuickAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // Any status other than 1 shows the no-data view on any page, hiding rows
                        // already loaded.
                        layout_nodata.visibility = View.VISIBLE
                        workmate_list.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // Parse errors are only logged and leave the screen as it was, apart from
                    // count and any rows already added.
                    e.printStackTrace()
                }
            }
        })
    }
    /**
     * Posts a follow request for item.uid on behalf of the current user. On status 1 it sets
     * item.follow from the reply's data field: "1" marks the row followed and anything else sets
     * "0".
     */
    fun follow(item:WorkMate) {
        val obj = JSONObject().apply {
            put("act", Urls.attention)
            put("uid", Utils.getUid())
            put("auid",item.uid)
        }
        OkGoUtils.post(Urls.CCMTVAPP, obj.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    try {
                        val `object` = JSONObject(result)
                        if (`object`.getInt("status") == 1) {
                            if ("1" == `object`.getString("data")) {
                                item.follow="1"
                            } else {
                                item.follow="0"
                            }
                            // Redraws the whole list, since the changed item's position is not
                            // tracked.
                            baseQuickAdapter!!.notifyDataSetChanged()
                        } else {
                            // On failure the reply's errorMessage is shown and item.follow stays
                            // unchanged.
                            UIToast.showMessage(`object`.getString("errorMessage"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Runs on every outcome of onSuccess, including a parse failure.
                        MyProgressBarDialogTools.hide()
                    }
                }
            })
    }
    override fun onPause() {
        // Sets the inherited enterUrl from the current uid before the base onPause runs.
        enterUrl="http://www.medvideo.example/userhomepage-" + Utils.getUid() + ".html"
        super.onPause()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_myworkmate
    }
}
