/*
 * Shows the signed-in user's followed users in a vertical, paged list, with a horizontal strip of
 * recommended users above it. Each adapter renders a mutable ArrayList that it shares with the
 * activity. Every network callback appends rows to that list or removes them, then calls
 * notifyDataSetChanged. The callbacks dereference the adapters with !!, so they depend on
 * initWidget having created them first. onResume reloads the followed list from page 1, load-more
 * requests later pages, and tapping a row's follow button posts a request that can remove the row.
 */
package com.telvoto.ccmtv.yun.activity.follow

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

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
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.workmate.UserSearchActivity
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.util.ArrayList

import org.json.JSONObject

/**
 * 我的关注
 * */

class MyFollowActivity  : BaseActivity() {

    /**
     * Set to the activity in initWidget; both convert methods pass it to Glide.with.
     */
    var context: Context? = null
    var top_adapter: BaseQuickAdapter<FollowTop, BaseViewHolder>? = null
    var list_adapter: BaseQuickAdapter<FollowList, BaseViewHolder>? = null
    /**
     * Rendered by top_adapter; initData appends to it and nothing in this class clears it.
     */
    var top_list: ArrayList<FollowTop> = ArrayList()
    /**
     * Page number sent with myAttention; onResume resets it to 1, and each load-more increments it
     * before deciding whether to fetch.
     */
    var page = 1
    var follow_data: ArrayList<FollowList> = ArrayList()
    /**
     * Number of items in the last successful myAttention response; load-more treats fewer than 10
     * as the end of the data.
     */
    var count=0


    override fun getContentLayoutId(): Int {
        return R.layout.activity_myfollow
    }

    @SuppressLint("ResourceAsColor")
    override fun initWidget() {
        super.initWidget()
        context=this
        getTitleBar().setTitle(R.string.label_follow_1)
        getTitleBar().setRightVisible(true)
        getTitleBar().setRightImageResource(R.mipmap.direct_broadcast_icon15)
        // The right-hand title bar icon opens user search.
        getTitleBar().setRightClickListener {
            startActivity(Intent(this, UserSearchActivity::class.java ))
        }
        // Layout managers are assigned here, before either adapter is attached.
        initRecyclerview()
        top_adapter=object : BaseQuickAdapter<FollowTop, BaseViewHolder>(R.layout.item_follow, top_list){
            @SuppressLint("SetTextI18n")
            override fun convert(holder: BaseViewHolder, item: FollowTop) {
                    holder.setText(R.id.iv_text,item.username)
                    val options = RequestOptions()
                    options.placeholder(R.mipmap.img_default2)
                    options.error(R.mipmap.img_default2)
                    options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    // The same default avatar serves as both placeholder and error image.
                    Glide.with(context).load(item.icon).apply(options).into(holder.getView<View>(R.id.iv_headImg) as ImageView)
            }
        }
        findViewById<RecyclerView>(R.id.my_recyclerview).adapter=top_adapter
        findViewById<LinearLayout>(R.id.layout_followtop).setOnClickListener {
            startActivity(Intent(context, RecommendActivity::class.java))
        }

        // position indexes top_list directly because this adapter renders that same list, so the
        // uid belongs to the tapped cell.
        top_adapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("FROM_KEY", "FROM_OTHER")
            bundle.putString("ID_KEY", top_list.get(position).uid)
            runActivity(mContext, UserHomesActivity::class.java, bundle)
        }


        list_adapter=object : BaseQuickAdapter<FollowList, BaseViewHolder>(R.layout.workmate_item, follow_data){
            @SuppressLint("SetTextI18n")
            override fun convert(holder: BaseViewHolder, item: FollowList) {
                holder.setText(R.id.tv_uid,item.uid)
                holder.setText(R.id.follow_item_title,item.username)
                holder.setText(R.id.tv_hospital,item.name)
                // Both the department placeholder text and an empty string are shown as the
                // unknown-department label.
                if("请选择科室"==item.keshi || ""==item.keshi)
                {
                    holder.setText(R.id.tv_department,"未知科室")
                }else
                {
                    holder.setText(R.id.tv_department,item.keshi)
                }

                val options = RequestOptions()
                options.placeholder(R.mipmap.img_default2)
                options.error(R.mipmap.img_default2)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)

                Glide.with(context).load(item.icon).apply(options).into(holder.getView<View>(R.id.iv_headImg) as ImageView)

                // Each row is drawn in the followed state regardless of the item's fields.
                holder.setTextColor(R.id.is_attention, Color.parseColor("#333333"))
                holder.setText(R.id.is_attention,"已关注")
                holder.setBackgroundResource(R.id.ll_fouces, R.drawable.anniu20)

                //点击关注
                holder.getView<LinearLayout>(R.id.ll_fouces).setOnClickListener {
                    // make_follow runs only when fastClick() returns true.
                    if(fastClick())
                    {
                        make_follow(item)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.follow_list).adapter=list_adapter
        list_adapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("FROM_KEY", "FROM_OTHER")
            bundle.putString("ID_KEY", follow_data.get(position).uid)
            runActivity(mContext, UserHomesActivity::class.java, bundle)
        }

        // Pull-down refresh is off; the list reloads from onResume instead.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        // page is pre-incremented, so it is at least 2 and the first test always passes; count
        // alone decides. Example: page 1 returns 10 items, so page becomes 2 and is fetched; if
        // that returns 4, the next load-more makes page 3, sees 4 < 10, and shows the toast
        // without a request.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadmoreListener { refreshLayout: RefreshLayout ->
            if (++page > 1 && count < 10) {
                UIToast.showMessage("暂无更多数据")
            } else {
                getListData()
            }
            // Called right away, not in the response callback, so the load-more indicator stops
            // before new rows arrive.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
        }
    }

    override fun initData() {
        super.initData()
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        // A random integer from 0 to 99 is sent as the page, so the recommended users can differ
        // between visits.
        json.put("page", (Math.random() * 100).toInt())
        json.put("act", Urls.recommendAttention)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                try {
                    val json = JSONObject(result)
                    val status = json.getInt("status")
                    if (status == 1) {
                        val array = json.getJSONArray("data")
                        // An empty result hides the whole recommendation block; otherwise the rows
                        // are appended.
                        if(array.length()==0)
                        {
                            findViewById<LinearLayout>(R.id.is_follow_layout).visibility=View.GONE
                        }else{
                            for (i in 0 until array.length()) {
                                val `object` = array.getJSONObject(i)
                                // A missing key makes getString throw, and the catch below ends
                                // the loop; rows added before that point stay in top_list.
                                top_list.add(FollowTop(`object`.getString("uid"),`object`.getString("keshi"),`object`.getString("icon"),`object`.getString("username") ))
                            }
                            top_adapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resetting the page and clearing the rows stops page 1 from being appended again on top
        // of rows from an earlier visit.
        page=1
        if(follow_data.size>0)
        {
            follow_data.clear()
            list_adapter!!.notifyDataSetChanged()
        }
        getListData()
    }

    override fun onPause() {
        // Assigned before super.onPause so the value, built from the current uid, is already set
        // when the base class runs.
        enterUrl="http://www.video-portal.example/homepage-"+Utils.getUid()+".html"
        super.onPause()
    }

    fun getListData() {
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        json.put("page", page)
        json.put("act", Urls.myAttention)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                try {
                    val json = JSONObject(result)
                    val status = json.getInt("status")
                    if (status == 1) {
                        val array = json.getJSONArray("data")
                        // Recorded before the empty check, so an empty page sets count to 0 and
                        // stops further load-more requests.
                        count=array.length()
                        // The empty view appears only when nothing has loaded at all; an empty
                        // later page leaves the existing rows visible.
                        if (array.length() == 0 && follow_data.size == 0) {
                            findViewById<NodataEmptyLayout>(R.id.layout_nodata).visibility=View.VISIBLE
                            findViewById<RecyclerView>(R.id.follow_list).visibility=View.GONE
                        }else{
                            findViewById<NodataEmptyLayout>(R.id.layout_nodata).visibility=View.GONE
                            findViewById<RecyclerView>(R.id.follow_list).visibility=View.VISIBLE
                            for (i in 0 until array.length()) {
                                val `object` = array.getJSONObject(i)
                                // The argument order is uid, name, icon, keshi, username,
                                // isMyColleague, and it must match FollowList's constructor.
                                follow_data.add(FollowList(`object`.getString("uid"), `object`.getString("name"), `object`.getString("icon"), `object`.getString("keshi"), `object`.getString("username"), `object`.getString("isMyColleague")))
                            }
                            list_adapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun make_follow(item: FollowList) {
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        // The current user's uid and the row's uid, sent as auid, are posted with the attention
        // act.
        json.put("auid", item.uid)
        json.put("act", Urls.attention)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                try {
                    val json = JSONObject(result)
                    val status = json.getInt("status")
                    if (status == 1) {
                        // A data value of exactly "1" keeps the row; any other value removes this
                        // item from follow_data.
                        val b = (json.getString("data") == "1")
                        if (!b) {
                            follow_data.remove(item)
                            list_adapter!!.notifyDataSetChanged()//数据更新
                            // Removing the last row switches the screen to the empty view.
                            if (follow_data.size < 1)
                            {
                                findViewById<NodataEmptyLayout>(R.id.layout_nodata).visibility=View.VISIBLE
                                findViewById<RecyclerView>(R.id.follow_list).visibility=View.GONE
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun initRecyclerview() {
        val followlayoutManager = LinearLayoutManager(this)
        // Horizontal for the recommended strip; the followed list below scrolls vertically.
        followlayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.my_recyclerview).layoutManager = followlayoutManager

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.follow_list).layoutManager = linearLayoutManager

    }

    override fun onDestroy() {

        // The broadcast is sent before super.onDestroy, so receivers registered for
        // NOTIFY_USERHOME_UI get it while the activity is being destroyed.
        val intent = Intent()
        intent.action = ActionEnum.NOTIFY_USERHOME_UI.action
        sendBroadcast(intent)

        super.onDestroy()
    }
}
