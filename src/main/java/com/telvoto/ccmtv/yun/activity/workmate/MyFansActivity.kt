/*
 * Shows a paged list of the current user's fans fetched by POST requests, where each row can
 * follow or unfollow that person and tapping a row opens their home page. initWidget builds the
 * list, an adapter bound to the shared data list, and the load-more handler. initData posts the
 * current page number, appends each parsed row to data and notifies the adapter. follow posts a
 * follow request for one row, sets that item's flag from the reply, then redraws. The page and
 * count fields carry state between load-more taps and responses.
 */
package com.telvoto.ccmtv.yun.activity.workmate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.FansModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.old.utils.MyProgressBarDialogTools
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.json.JSONObject

class MyFansActivity : BaseActivity() {

    /**
     * Created in initWidget and force-unwrapped in both response handlers, so those handlers rely
     * on initWidget having run first.
     */
    var baseQuickAdapter: BaseQuickAdapter<FansModel, BaseViewHolder>? = null
    /**
     * One-based page number sent with each list request; only the load-more handler advances it.
     */
    var page = 1
    /**
     * Number of rows in the last list response; load-more uses it to decide whether to request
     * another page.
     */
    var count = 0
    /**
     * The adapter is built on this same list, so rows appended in initData appear after
     * notifyDataSetChanged without setting a new adapter.
     */
    var data = ArrayList<FansModel>()


    override fun initWidget() {
        super.initWidget()

        titleBar.setTitle("我的粉丝")
        titleBar.setRightVisible(true)
        titleBar.setRightImageResource(R.mipmap.direct_broadcast_icon15)
        titleBar.setRightClickListener { startActivity(Intent(this, UserSearchActivity::class.java)) }

        //初始化列表
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.workmate_list).layoutManager = linearLayoutManager
        //设置适配器
        baseQuickAdapter = object : BaseQuickAdapter<FansModel, BaseViewHolder>(R.layout.workmate_item, data) {
            // Row views are recycled, so both branches below set text, colour, background and icon
            // visibility to avoid leftover state from an earlier item.
            override fun convert(holder: BaseViewHolder, item: FansModel) {
                holder.setText(R.id.follow_item_title, item.username)
                holder.setText(R.id.tv_hospital, item.name)


                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.mipmap.img_default2)
                requestOptions.error(R.mipmap.img_default2)
                // Avatars show img_default2 while loading and on failure, and
                // DiskCacheStrategy.ALL keeps both source and resized images on disk.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)

                Glide.with(this@MyFansActivity)
                        .load(item.icon)
                        .apply(requestOptions)
                        .into(holder.getView<ImageView>(R.id.iv_headImg))
                // The department view is hidden on every row.
                holder.setGone(R.id.tv_department, true)
                // Only the exact string "1" counts as followed; any other value, including null,
                // shows the follow button.
                if (item.follow == "1") {
                    holder.setTextColor(R.id.is_attention, Color.parseColor("#333333"))
                    holder.setText(R.id.is_attention, "已关注")
                    holder.setBackgroundResource(R.id.ll_fouces, R.drawable.anniu20)
                    holder.setGone(R.id.iv_dui, false)

                } else {
                    holder.setTextColor(R.id.is_attention, Color.parseColor("#3897F9"))
                    holder.setText(R.id.is_attention, "+ 关注")
                    holder.setBackgroundResource(R.id.ll_fouces, R.drawable.anniu26)
                    holder.setGone(R.id.iv_dui, true)
                }
                // The listener is set again on each bind, so a recycled view always passes its
                // current item to follow.
                holder.getView<TextView>(R.id.is_attention).setOnClickListener { follow(item) }

            }
        }
        findViewById<RecyclerView>(R.id.workmate_list).adapter = baseQuickAdapter
        // position indexes data directly, the same list the adapter displays.
        baseQuickAdapter!!.setOnItemClickListener { adapter, view, position ->

            val bundle = Bundle()
            bundle.putString("FROM_KEY", "FROM_OTHER")
            // Only the tapped fan's uid and a fixed source marker are passed to the user home
            // screen.
            bundle.putString("ID_KEY", data[position].uid)
            BaseActivity.runActivity(mContext, UserHomesActivity::class.java, bundle)
        }
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).setEnableRefresh(false)//关闭下拉刷新
        // Example: after page 1 returns 10 rows, a tap sets page to 2 and sends a request; had it
        // returned 7 rows, a toast is shown and no request is sent.
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).setOnLoadmoreListener {
            page++
            if (page == 1) {
                initData()
            } else {
                if (count < 10) {
                    UIToast.showMessage("暂无更多数据")
                } else {
                    initData()
                }
            }
            // Loading is finished straight away, before any request returns.
            findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishLoadmore()
        }
    }

    override fun initData() {
        super.initData()
        // Request body is a JSON string of the user id, page and action code.
        val obj = JSONObject()
        obj.put("uid", Utils.getUid())
        obj.put("page", page)
        obj.put("act", Urls.getfollowusers)
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                try {
                    val obj = JSONObject(response)
                    val data = obj.getJSONObject("data")
                    val jsonArray = data.getJSONArray("data")
                    // Set before the empty check, so an empty page leaves count at 0 and later
                    // load-more taps only show the toast.
                    count = jsonArray.length()
                    if (jsonArray.length() == 0) {
                        // The empty view replaces the list only for the first page; an empty later
                        // page keeps the rows already shown.
                        if (page == 1) {
                            findViewById<NodataEmptyLayout>(R.id.layout_nodata).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.workmate_list).visibility = View.GONE
                        }
                    } else {
                        findViewById<NodataEmptyLayout>(R.id.layout_nodata).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.workmate_list).visibility = View.VISIBLE
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            // Rows are appended and never cleared; a missing key throws, keeping
                            // rows added so far without a notify.
                            this@MyFansActivity.data.add(FansModel(jsonObject.getString("keshi"), jsonObject.getString("uid"), jsonObject.getString("username")
                                    , jsonObject.getString("icon"), jsonObject.getString("name")
                                    , jsonObject.getString("cityid")))

                        }
                        baseQuickAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // Parse errors are only printed; the views are left as they were.
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * The reply's data value, not the item's current flag, sets the new state: "1" marks followed,
     * anything else unfollowed.
     */
    fun follow(item: FansModel) {

        val obj = JSONObject()
        obj.put("act", Urls.attention)
        obj.put("uid", Utils.getUid())
        obj.put("auid", item.uid)
        OkGoUtils.post(Urls.CCMTVAPP, obj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                try {
                    val obj = JSONObject(response)
                    val status = obj.getInt("status")
                    if (status == 1) {

                        if ("1" == obj.getString("data")) {
                            item.follow = "1"
                        } else {
                            item.follow = "0"
                        }
                        // The whole list is redrawn to reflect the one changed item.
                        baseQuickAdapter!!.notifyDataSetChanged()
                    } else {
                        // Any status other than 1 shows the server's errorMessage instead.
                        UIToast.showMessage(obj.getString("errorMessage"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Hidden in finally so the progress dialog closes whether parsing succeeded or
                    // threw.
                    MyProgressBarDialogTools.hide()
                }
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_myfans
    }

    override fun onPause() {
        // enterUrl is assigned, built from the current uid, before the base onPause runs.
        enterUrl = "http://www.homepage.example/userhomepage-" + Utils.getUid() + ".html"
        super.onPause()
    }

    override fun onDestroy() {
        val intent = Intent()
        // An action-only broadcast is sent each time this screen is destroyed, regardless of list
        // state.
        intent.action = ActionEnum.NOTIFY_USERHOME_UI.action
        sendBroadcast(intent)
        super.onDestroy()
    }
}
