/*
 * Shows the signed-in user's uploaded items as a paged list of videos or documents, filtered by
 * review status. The tabs set `type` and the status labels set `mvstatus`. Each change resets
 * `page` to 1, empties `listData` and calls `init_Data`, which appends the parsed rows to that
 * same list. The adapter reads from this list, so every change to it is followed by
 * `notifyDataSetChanged`. From each row the user can edit, record audio, share, delete by swiping,
 * or tap to open the item; `onResume` reloads the list from page 1.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Context
import android.os.Bundle
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.dialog.ShareItem
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.entry.UploadManage
import com.telvoto.ccmtv.yun.activity.video.RecordAudioForVideoActivity
import com.telvoto.ccmtv.yun.activity.video.VideoPlayerActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.databinding.ActivityUploadListBinding
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import org.json.JSONException
import org.json.JSONObject

class UploadListActivity : BindingBaseActivity() {
    /**
     * Kept as a field so the network callbacks can refresh the list; `init_Data` dereferences it
     * with `!!`, so `initWidget` must have run before any load response arrives.
     */
    private var madapter: BaseQuickAdapter<UploadManage, BaseViewHolder>? = null
    private lateinit var binding: ActivityUploadListBinding
    /**
     * This same instance is handed to the adapter, so adding or removing here and then notifying
     * is what updates the screen; adapter positions index straight into this list.
     */
    private val listData = java.util.ArrayList<UploadManage>()
    /**
     * One-based page number sent with each list request; it only rises through load-more and is
     * set back to 1 on every filter change or resume.
     */
    private var page = 1
    /**
     * Row count of the most recent successful list response; load-more compares it with 10 to
     * decide whether to ask for another page.
     */
    private var pageCount = 0
    /**
     * Review-status filter sent to the server; the empty string is the "all" choice, and "1", "2",
     * "3" follow the label order set below.
     */
    private var mvstatus = ""
    /**
     * Assigned in `initWidget`; reading it earlier throws `UninitializedPropertyAccessException`,
     * and the adapter and the callbacks all rely on it.
     */
    lateinit var context: Context
    override fun initBindingLayout() {
        super.initBindingLayout()
        // Everything else in the class reaches its views through this binding, so this must run
        // before `initWidget`.
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_upload_list
        )
    }

    /**
     * "1" selects videos and "2" selects documents; it is sent as `type` and also decides which
     * buttons a row shows and what a tap opens.
     */
    var type = "1"
    override fun initWidget() {
        super.initWidget()
        binding.comTitle.publicTitle.setDefaultTitlebar(this)
        binding.comTitle.publicTitle.setTitle("稿件管理")
        context = this
        // Tab order matters: position 0 maps to type "1" and position 1 to type "2" in the
        // listener below.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("视频"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("文档"))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    when (tab.position) {
                        0 -> type = "1"
                        1 -> type = "2"
                    }
                    // Because `init_Data` appends rather than replaces, the page reset and the
                    // clear are needed; without them the new tab's rows would be added after the
                    // old ones.
                    page = 1
                    if (listData.size > 0) {
                        listData.clear()
                    }
                    // The status filter goes back to the first label, and `mvstatus` is reset to
                    // "", so the label shown and the filter sent both mean "all" after a tab
                    // switch.
                    binding.myLabels.setSelects(0)
                    mvstatus = ""
                    init_Data()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The label order must match the position-to-`mvstatus` mapping in the click listener:
        // all, under review, published, rejected.
        val labelsData: MutableList<String> = ArrayList()
        labelsData.add("全部")
        labelsData.add("审核中")
        labelsData.add("已发布")
        labelsData.add("未通过")
        binding.myLabels.setLabels(labelsData)

        binding.myLabels.setOnLabelClickListener { label, data, position ->
            when (position) {
                0 -> mvstatus = ""
                1 -> mvstatus = "1"
                2 -> mvstatus = "2"
                3 -> mvstatus = "3"
            }
            // Same reset as on tab change: the first page of the new filter replaces the list
            // instead of being appended to it.
            page = 1
            if (listData.size > 0) {
                listData.clear()
            }
            init_Data()
        }
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.myRecyclerView.layoutManager = linearLayoutManager
        // The empty view is bound to the list here; it is later switched by `triggerOkOrEmpty`
        // after each load or delete.
        binding.emptyViewUpload.bind(binding.myRecyclerView)
        val adapter: BaseQuickAdapter<UploadManage, BaseViewHolder> =
            object :
                BaseQuickAdapter<UploadManage, BaseViewHolder>(
                    R.layout.adapter_upload_item,
                    listData
                ) {
                // Binds one row: the cover image is loaded with a placeholder, an error image and
                // rounded corners, then the status decides which of the share, audio and edit
                // controls are visible.
                override fun convert(holder: BaseViewHolder, item: UploadManage) {
                    val options = RequestOptions()
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .transform(
                            GlideRoundTransform(
                                this@UploadListActivity,
                                4
                            )
                        )
                    Glide.with(this@UploadListActivity)
                        .load(item.imgurl)
                        .apply(options)
                        .into(holder.getView<ImageView>(R.id.iv_video_cover2))
                    holder.setText(R.id.tv_describe, item.mvtitle)
                    // Under review ("1") and rejected ("3") show edit and hide share and audio.
                    // Approved ("2") hides edit and shows share, and shows audio only for videos.
                    // Any other value matches no branch, so a reused holder keeps its previous
                    // visibility and text.
                    when (item.mvstatus) {
                        "1" -> {
                            holder.setGone(R.id.ll_share, true)
                            holder.setGone(R.id.tv_status, false)
                            holder.setGone(R.id.tv_pei_audio, true)
                            holder.setGone(R.id.tv_edit, false)
                            holder.setText(R.id.tv_status, "审核中")
                            holder.setTextColor(
                                R.id.tv_status,
                                ContextCompat.getColor(context, R.color.color_yellow_e7a82d)
                            )
                        }
                        "2" -> {
                            holder.setGone(R.id.ll_share, false)
                            holder.setGone(R.id.tv_status, false)
                            if (type == "2") {
                                holder.setGone(R.id.tv_pei_audio, true)
                            } else {
                                holder.setGone(R.id.tv_pei_audio, false)
                            }
                            holder.setGone(R.id.tv_edit, true)
                            holder.setText(R.id.tv_status, "审核通过")
                            holder.setTextColor(
                                R.id.tv_status,
                                ContextCompat.getColor(context, R.color.color_gray_99)
                            )
                        }
                        "3" -> {
                            holder.setGone(R.id.ll_share, true)
                            holder.setGone(R.id.tv_status, false)
                            holder.setGone(R.id.tv_pei_audio, true)
                            holder.setGone(R.id.tv_edit, false)
                            holder.setText(R.id.tv_status, "审核未通过")
                            holder.setTextColor(
                                R.id.tv_status,
                                ContextCompat.getColor(context, R.color.color_red_e70014)
                            )
                        }
                    }
                    // A non-empty review remark shows the divider and the reason row with that
                    // text; an empty remark hides both.
                    if (item.mvcheckremark != "") {
                        holder.setGone(R.id.views, false)
                        holder.setGone(R.id.ll_no_reason, false)
                        holder.setText(R.id.tv_no_reason, item.mvcheckremark)
                    } else {
                        holder.setGone(R.id.views, true)
                        holder.setGone(R.id.ll_no_reason, true)
                    }
                }
            }
        madapter = adapter
        // The creator is a property initialised when the object is built, so it already exists by
        // the time `initWidget` runs.
        binding.myRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        binding.myRecyclerView.setOnItemMenuClickListener { menuBridge, position -> // 先关闭菜单
            menuBridge.closeMenu()
            val direction = menuBridge.direction // 左侧还是右侧菜单。
            val menuPosition = menuBridge.position // 菜单在RecyclerView的Item中的Position。
            // -1 为右侧菜单
            if (direction == -1) {
                if (fastClick()) {
                    // The row position doubles as the index into `listData`; the request runs only
                    // when `fastClick()` returns true.
                    deleteItem(listData[position].id, position)
                }
            }
        }
        binding.myRecyclerView.adapter = adapter
        // Child-click callbacks fire only for the ids registered here, so a new button must be
        // added to this call as well as to the listener.
        adapter.addChildClickViewIds(R.id.tv_edit, R.id.tv_pei_audio, R.id.ll_share)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (fastClick()) {
                when (view.id) {
                    R.id.tv_edit -> {
                        // Edit opens the upload screen that matches the current tab and passes the
                        // item id under the key "gid".
                        if (type == "1") {
                            val bundle = Bundle()
                            bundle.putString("gid", listData[position].id)
                            runActivity(this, NewUploadVideoActivity::class.java, bundle)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("gid", listData[position].id)
                            runActivity(this, NewUploadDocumentActivity::class.java, bundle)
                        }
                    }
                    R.id.tv_pei_audio -> {
                        // The audio recording screen gets the item's `aid` under "AID_KEY", not
                        // its `id`.
                        val bundle = Bundle()
                        bundle.putString("AID_KEY", listData[position].aid)
                        runActivity(this, RecordAudioForVideoActivity::class.java, bundle)
                    }
                    // The content argument is always the empty string here.
                    R.id.ll_share -> activity_share(
                        listData[position].mvtitle,
                        listData[position].shareicon,
                        "",
                        listData[position].sharelink
                    )
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            //视频播放
            //获取地址后播放
            if (type == "1") {
                val `object` = JSONObject()
                `object`.put("act", Urls.getuploadvideotranscoding)
                `object`.put("alivid", listData[position].ali_video_id)
                OkGoUtils.post(
                    Urls.CCMTVAPPNEW,
                    `object`.toString(),
                    object : CommonStringCallback() {
                        override fun onSuccess(s: String) {
                            try {
                                val jsonObject = JSONObject(s)
                                val status = jsonObject.getString("status")
                                // Here success is read from the top-level `status`, while the list
                                // and delete calls read it from inside `data`; on "1" the player
                                // receives `data.mvurl` as `videoPath`.
                                if (status == "1") {
                                    val `object2` =
                                        jsonObject.getJSONObject("data")
                                    val intent =
                                        Intent(
                                            context,
                                            VideoPlayerActivity::class.java
                                        )
                                    intent.putExtra(
                                        "videoPath",
                                        `object2`.getString("mvurl")
                                    )
                                    intent.putExtra("videoSource", 1)
                                    intent.putExtra("last_look_time", 0L)
                                    context.startActivity(intent)
                                } else {
                                    UIToast.showMessage(jsonObject.getString("errorMessage"))
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    })
            } else {
                val bundle = Bundle()
                bundle.putString("url", listData[position].mvurl)
                runActivity(
                    context,
                    ActivityWebActivity::class.java,
                    bundle
                )
            }
        }
        // Pull-to-refresh is turned off, so new data arrives only through load-more, filter
        // changes and `onResume`.
        binding.refreshUploadList.setEnableRefresh(false)
        binding.refreshUploadList.setOnLoadmoreListener { refreshLayout ->
            page++
            if (pageCount < 10 && page != 1) {
                UIToast.showMessage("暂无更多数据")
            } else {
                init_Data()
            }
            binding.refreshUploadList.finishLoadmore()
        }
    }

    /**
     * Opens the share sheet for one item. The order in which items are added sets their display
     * order, and each item's numeric type selects the platform call in the `when` below.
     */
    fun activity_share(
        title: String,
        picurl: String?,
        content: String?,
        linkurl: String
    ) {
        // Everything is wrapped in `runOnUiThread` because the dialog must be created and shown on
        // the main thread.
        runOnUiThread {
            val shareUI = ShareUI(this)
            shareUI.show()
            val shareItems =
                ArrayList<ShareItem>()
            val item_weibo = ShareItem(
                R.mipmap.ic_share_weibo,
                "微博",
                5
            )
            val item_qq = ShareItem(
                R.mipmap.ic_share_qq,
                "QQ",
                1
            )
            val item_qzone = ShareItem(
                R.mipmap.ic_share_qzone,
                "QQ空间",
                2
            )
            val item_wechat = ShareItem(
                R.mipmap.ic_share_wechat_friend,
                "微信",
                3
            )
            val item_moment = ShareItem(
                R.mipmap.ic_share_wechat_circle,
                "微信朋友圈",
                4
            )
            // Type 6 is not a platform share; it copies the link to the clipboard.
            val item_link =
                ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
            shareItems.add(item_wechat)
            shareItems.add(item_moment)
            shareItems.add(item_qq)
            shareItems.add(item_weibo)
            shareItems.add(item_qzone)
            shareItems.add(item_link)
            shareUI.setShareData(shareItems)
            // Each tap builds a fresh `ShareHelper` whose listener only shows success, failure or
            // cancel toasts, dispatches on the item type and then dismisses the sheet.
            shareUI.setOnItemClickListener { shareItem ->
                val shareHelper = ShareHelper()
                shareHelper.initConfig(object : PlatformActionListener {
                    override fun onComplete(
                        platform: Platform,
                        i: Int,
                        hashMap: HashMap<String, Any>
                    ) {
                        UIToast.showMessage("分享成功")
                    }

                    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                        UIToast.showMessage("分享失败")
                    }

                    override fun onCancel(platform: Platform, i: Int) {
                        UIToast.showMessage("取消分享")
                    }
                }, this@UploadListActivity.context)
                when (shareItem.type) {
                    // Only QQ receives the caller's `content`; QZone and both WeChat targets are
                    // given an empty description.
                    1 -> shareHelper.shareQQ(
                        title,
                        content,
                        picurl,
                        linkurl
                    )
                    2 -> shareHelper.shareQZone(
                        title,
                        "",
                        picurl,
                        linkurl
                    )
                    3 -> shareHelper.share2WxFriend(
                        title,
                        "",
                        picurl,
                        linkurl
                    )
                    4 -> shareHelper.share2WxCircle(
                        title,
                        "",
                        picurl,
                        linkurl
                    )
                    // Weibo takes no link argument, so the title and link are both written into
                    // the post text.
                    5 -> shareHelper.share2Weibo(
                        title,
                        "CCMTV临床频道:$title~$linkurl",
                        picurl
                    )
                    6 -> {
                        // The "copied" toast is shown straight after the copy call, without any
                        // result check.
                        shareHelper.copy2Clipboard(context, linkurl)
                        UIToast.showMessage("复制成功")
                    }
                }
                shareUI.dismiss()
            }
        }
    }

    /**
     * Sends a delete request for one item; on success (`data.status` is "1") it shows the server's
     * message and removes the row at `menuPosition`, which the swipe handler fills with the row
     * position, not the menu index.
     */
    fun deleteItem(gid: String, menuPosition: Int) {
        val `object` = JSONObject()
        `object`.put("act", Urls.deluploadedvideo)
        `object`.put("uid", Utils.getUid())
        `object`.put("id", gid)
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            `object`.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String) {
                    val jsonObject = JSONObject(s)
                    val `object2` = jsonObject.getJSONObject("data")
                    val status = `object2`.getString("status")
                    if (status == "1") {
                        UIToast.showMessage(`object2`.getString("errorMessage"))
                        // Removal is by index, then the whole list is redrawn, and the empty view
                        // is switched on if that was the last row.
                        listData.remove(listData[menuPosition])
                        madapter?.notifyDataSetChanged()
                        binding.emptyViewUpload.triggerOkOrEmpty(listData.size > 0)
                    }
                }
            })
    }

    /**
     * Every time the screen comes back into view the list is rebuilt from page 1, so changes made
     * in the screens opened from here show up on return.
     */
    override fun onResume() {
        super.onResume()
        if (listData.size > 0) {
            listData.clear()
        }
        page = 1
        init_Data()
    }

    /**
     * Requests one page for the current `type`, `mvstatus` and `page` and appends the result to
     * `listData`; callers wanting a fresh list must clear it and set `page` to 1 first.
     */
    fun init_Data() {
        val `object` = JSONObject()
        `object`.put("act", Urls.getcreatoruploademanuscriptmanagement)
        `object`.put("uid", Utils.getUid())
        `object`.put("mvstatus", mvstatus)
        `object`.put("type", type)
        `object`.put("page", page)
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            `object`.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String) {
                    LogUtil.e("稿件管理", s)
                    val jsonObject = JSONObject(s)
                    val `object2` = jsonObject.getJSONObject("data")
                    val status = `object2`.getString("status")
                    if (status == "1") {
                        val `object3` = `object2`.getJSONArray("data")
                        val length = `object3`.length()
                        // Recorded for the load-more check: fewer than 10 rows stops further
                        // requests.
                        pageCount = `object3`.length()
                        for (i in 0 until length) {
                            val `object4` = `object3`.getJSONObject(i)
                            val manage =
                                UploadManage()
                            // `getString` throws if any of these keys is missing, and nothing here
                            // catches that, so one incomplete row stops the whole page from being
                            // added.
                            manage.id = `object4`.getString("id")
                            manage.aid = `object4`.getString("aid")
                            manage.ali_video_id = `object4`.getString("ali_video_id")
                            manage.imgurl = `object4`.getString("imgurl")
                            manage.mvcheckremark =
                                `object4`.getString("mvcheckremark")
                            manage.mvstatus = `object4`.getString("mvstatus")
                            manage.mvurl = `object4`.getString("mvurl")
                            manage.mvtitle = `object4`.getString("mvtitle")
                            manage.shareicon = `object4`.getString("shareicon")
                            manage.sharelink = `object4`.getString("sharelink")
                            listData.add(manage)
                        }
                        // The redraw and the empty-view switch happen only once, after all rows in
                        // the response have been added.
                        madapter!!.notifyDataSetChanged()
                        binding.emptyViewUpload.triggerOkOrEmpty(listData.size > 0)
                    } else {
                        // On a non-"1" status the list is left as it was and only the server's
                        // error message is shown.
                        UIToast.showMessage(`object2`.getString("errorMessage"))
                    }
                }
            })
    }

    /**
     * Every row gets the same single item in its right-hand menu; this is the menu that the click
     * listener identifies by direction -1.
     */
    private val swipeMenuCreator =
        SwipeMenuCreator { leftMenu, rightMenu, position ->
            val menuWidth = resources.getDimensionPixelSize(R.dimen.delete_item)
            val closeItem =
                SwipeMenuItem(mContext)
                    .setBackground(R.color.color_left_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(menuWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(closeItem)
        }
}
