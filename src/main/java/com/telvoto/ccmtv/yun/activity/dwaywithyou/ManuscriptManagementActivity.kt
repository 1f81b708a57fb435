/*
 * Lists the current user's uploaded manuscripts and filters them by review status through four
 * tabs, reloading from the server on every resume and tab change. Each row shows a cover, a title
 * and actions that depend on status: an edit link and an audit label while under review or
 * rejected, dubbing and share once published. Tapping a row fetches the transcoded video URL and
 * opens the player, and swiping right reveals a delete button that posts a delete request and then
 * drops the item locally. Sharing stores the row's id in shareId, and a completed share calls
 * receive_vip("1"). If the reply says sharereceive is "0", a dialog offers a claim that calls
 * receive_vip("") and saves a VIP flag. listData is the single list shared by the adapter and
 * every network callback.
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.telvoto.baselibrary.base.BaseActivity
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
import com.telvoto.ccmtv.yun.activity.video.RecordAudioForVideoActivity
import com.telvoto.ccmtv.yun.activity.video.VideoPlayerActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlinx.android.synthetic.main.activity_manuscript_management.*

import org.json.JSONException
import org.json.JSONObject

class ManuscriptManagementActivity : BaseActivity() {
    /**
     * Backing list handed to the adapter by reference; get_Data and deleteItem mutate it in place
     * and then notify, so assigning a new list here would leave the adapter showing the old one.
     */
    private val listData = ArrayList<ManageItem>()

    /**
     * Stays null until initview runs; the callbacks check for null, so a response that lands
     * earlier only fills listData.
     */
    private var m_adapter: BaseQuickAdapter<ManageItem, BaseViewHolder>? = null
    /**
     * Assigned at the start of initWidget; initview, the row-tap handler and activity_share's cast
     * all read it afterwards.
     */
    lateinit var  context: Context
    private var centerPopupView: BaseCenterPopupView? =null
    /**
     * Status filter sent with every list request: "" for the all tab, "1", "2" or "3" otherwise,
     * the same codes that convert switches on when styling rows.
     */
    private var mvstatus = ""

    // id of the manuscript being shared, sent when claiming the VIP reward
    private var shareId = ""


    /**
     * The tabs are added before the listener is registered, so any selection made while adding
     * them fires no callback; the first load comes from onResume instead.
     */
    override fun initWidget() {
        super.initWidget()
        context = this
        titleBar.setTitle("稿件管理")
        titleBar.setLeftVisible(true)
        titleBar.setLeftClickListener { finish() }
        tab_layout.addTab(tab_layout.newTab().setText("全部"))
        tab_layout.addTab(tab_layout.newTab().setText("审核中"))
        tab_layout.addTab(tab_layout.newTab().setText("已发布"))
        tab_layout.addTab(tab_layout.newTab().setText("未通过"))
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Tab position maps directly to the filter, e.g. tapping the third tab
                    // (position 2) sets mvstatus to "2" and reloads only published items.
                    when (tab.position) {
                        0 -> {
                            mvstatus = ""
                        }
                        1 -> {
                            mvstatus = "1"
                        }
                        2 -> {
                            mvstatus = "2"
                        }
                        3 -> {
                            mvstatus = "3"
                        }
                    }
                    // Reselecting the current tab does not reload, because onTabReselected is
                    // empty.
                    get_Data()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        initview()

    }

    /**
     * Reloading here gives the initial load and also picks up changes made in screens opened from
     * this list, such as the edit or dubbing pages.
     */
    override fun onResume() {
        super.onResume()
        get_Data()
    }


    /**
     * Posts act, uid and mvstatus and expects the items at data.data; every field is read with
     * getString, so a row missing any key throws inside onSuccess, which has no catch here.
     */
    fun get_Data() {
        val `object` = JSONObject()
        `object`.put("act", Urls.getuploademanuscriptmanagement)
        `object`.put("uid", Utils.getUid())
        `object`.put("mvstatus", mvstatus)

        OkGoUtils.post(Urls.CCMTVAPPTP, `object`.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val resultObject = JSONObject(result).getJSONObject("data")
                // Clearing first makes each response replace the list rather than append to it, so
                // after quick tab switches the last response to arrive decides what is shown.
                if (listData.size > 0) {
                    listData.clear()
                }
                val dataArray = resultObject.getJSONArray("data")

                for (i in 0 until dataArray.length()) {
                    val dataJSONObject = dataArray.getJSONObject(i)
                    val item = ManageItem()
                    item.id = dataJSONObject.getString("id")
                    item.aid = dataJSONObject.getString("aid")
                    item.ali_video_id = dataJSONObject.getString("ali_video_id")
                    item.imgurl = dataJSONObject.getString("imgurl")
                    item.isend = dataJSONObject.getString("isend")
                    item.mvcheckremark = dataJSONObject.getString("mvcheckremark")
                    item.mvstatus = dataJSONObject.getString("mvstatus")
                    item.mvtitle = dataJSONObject.getString("mvtitle")
                    item.sharelink = dataJSONObject.getString("sharelink")
                    item.shareicon = dataJSONObject.getString("shareicon")


                    listData.add(item)
                }
                if (m_adapter != null) {
                    m_adapter!!.notifyDataSetChanged()
                }
                // Passes true when at least one item was loaded, false for an empty result.
                empty_view.triggerOkOrEmpty(listData.size > 0)
            }
        })
    }

    fun initview() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        my_recycler_view.layoutManager = layoutManager

        empty_view.bind(my_recycler_view)
        // The adapter shares listData, so convert always renders the current contents of that
        // list.
        m_adapter = object : BaseQuickAdapter<ManageItem, BaseViewHolder>(R.layout.item_manuscript_management, listData) {
            override fun convert(holder: BaseViewHolder, item: ManageItem) {

                val requestOptions = RequestOptions()
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .transform(GlideRoundTransform(this@ManuscriptManagementActivity, 4))
                Glide.with(this@ManuscriptManagementActivity).load(item.imgurl).apply(requestOptions).into(holder.getView<ImageView>(R.id.iv_video_cover))
                holder.setText(R.id.tv_describe, item.mvtitle)
                // "1" (under review) and "3" (rejected) both hide share and dubbing and show edit
                // plus a yellow or red audit label; "2" (published) does the opposite. For any
                // other value no visibility is set, so the row keeps whatever state the reused
                // view holder had.
                when (item.mvstatus) {
                    "1" -> {
                        holder.setGone(R.id.ll_share, true)
                        holder.setGone(R.id.tv_audit, false)
                        holder.setGone(R.id.tv_pei_audio, true)
                        holder.setGone(R.id.tv_edit, false)
                        holder.setText(R.id.tv_audit, "审核中")
                        holder.setTextColor(R.id.tv_audit, resources.getColor(R.color.color_yellow_e7a82d))
                    }
                    "2" -> {
                        holder.setGone(R.id.ll_share, false)
                        holder.setGone(R.id.tv_audit, true)
                        holder.setGone(R.id.tv_pei_audio, false)
                        holder.setGone(R.id.tv_edit, true)
                    }
                    "3" -> {
                        holder.setGone(R.id.ll_share, true)
                        holder.setGone(R.id.tv_audit, false)
                        holder.setGone(R.id.tv_pei_audio, true)
                        holder.setGone(R.id.tv_edit, false)
                        holder.setText(R.id.tv_audit, "审核未通过")
                        holder.setTextColor(R.id.tv_audit, resources.getColor(R.color.color_red_e70014))
                    }
                }
                // The remark row depends only on the remark text, not on status, so a published
                // item with a remark still shows it.
                if (item.mvcheckremark != "") {
                    holder.setGone(R.id.ll_no_reason, false)
                    holder.setText(R.id.tv_no_reason, item.mvcheckremark)
                } else {
                    holder.setGone(R.id.ll_no_reason, true)
                }

            }
        }

        my_recycler_view.setSwipeMenuCreator(swipeMenuCreator)
        // adapterPosition indexes listData directly, which works because the adapter renders
        // listData one to one.
        my_recycler_view.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            val direction = menuBridge.direction
            val menuPosition = menuBridge.position
            // only the right-side menu holds the delete item
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && BaseActivity.fastClick()) {
                // The position is passed along, but deleteItem removes by id.
                deleteItem(listData[adapterPosition].id!!, adapterPosition)

            }
        }
        my_recycler_view.adapter = m_adapter
        // Child clicks reach the handler below only for these registered ids.
        m_adapter!!.addChildClickViewIds(R.id.tv_edit, R.id.tv_pei_audio, R.id.ll_share)
        m_adapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (BaseActivity.fastClick()) {
                when (view.id) {
                    R.id.tv_edit -> {
                        // The edit screen receives the manuscript id under the key "gid".
                        BaseActivity.runActivity(this, UploadVideoActivity::class.java, Bundle().apply {
                            putString("gid", listData[position].id)
                        })
                    }
                    R.id.tv_pei_audio -> {
                        BaseActivity.runActivity(this, RecordAudioForVideoActivity::class.java, Bundle().apply {
                            // The dubbing screen receives the item's aid rather than its id.
                            putString("AID_KEY", listData[position].aid)
                        })
                    }
                    R.id.ll_share -> {
                        // shareId must be set before sharing, because receive_vip later sends it
                        // as the id of the shared manuscript.
                        shareId = listData[position].id!!
                        activity_share(listData[position].mvtitle!!, listData[position].shareicon!!,"",listData[position].sharelink!!)
                    }
                }
            }
        }
        // Unlike the other requests, this one goes to CCMTVAPPNEW with no loading callback and
        // reads status at the top level rather than under data; a JSONException is caught and only
        // printed.
        m_adapter!!.setOnItemClickListener { adapter, view, position ->
            val `object` = JSONObject()
            `object`.put("act",Urls.getuploadvideotranscoding)
            `object`.put("alivid",listData[position].ali_video_id)
            OkGoUtils.post(Urls.CCMTVAPPNEW, `object`.toString(), object : CommonStringCallback() {
                override fun onSuccess(result: String) {
                    try {
                        val resultObject = JSONObject(result)
                        if (resultObject.getString("status") == "1") {
                            val dataResult = resultObject.getJSONObject("data")
                            val intent = Intent(context, VideoPlayerActivity::class.java)
                            // The player gets the transcoded URL from data.mvurl, not the cover or
                            // share link.
                            intent.putExtra("videoPath", dataResult.getString("mvurl"))
                            intent.putExtra("videoSource", 1)
                            intent.putExtra("last_look_time", 0L)
                            context.startActivity(intent)
                        } else {
                            UIToast.showMessage(resultObject.getString("errorMessage"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    // Adds a delete button to the right swipe menu of every item
    private val swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, i ->
        val width = resources.getDimensionPixelSize(R.dimen.delete_item)
        val txt_delete = SwipeMenuItem(mContext)
                .setBackground(R.color.color_left_delete)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        swipeRightMenu.addMenuItem(txt_delete)
    }


    /**
     * Success is read from status inside the data object; on any other status nothing is shown and
     * the list stays unchanged.
     */
    fun deleteItem(gid: String, menuPosition: Int) {
        val `object` = JSONObject()
        `object`.put("act", Urls.deluploadedvideo)
        `object`.put("uid", Utils.getUid())
        `object`.put("id", gid)
        OkGoUtils.post(Urls.CCMTVAPPTP, `object`.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val resultObject = JSONObject(result).getJSONObject("data")
                if (resultObject.getString("status") == "1") {
                    UIToast.showMessage(resultObject.getString("errorMessage"))
                    // Removing by id instead of by position keeps the right item even if the list
                    // was reloaded while the request was pending, and it would also drop
                    // duplicates with the same id.
                    listData.removeAll { it.id == gid }
                    if (m_adapter != null) {
                        m_adapter!!.notifyDataSetChanged()
                    }
                    empty_view.triggerOkOrEmpty(listData.size > 0)
                }
            }
        })
    }


    /**
     * Builds and shows the share sheet on the UI thread. The type numbers drive the when below: 1
     * QQ, 2 QZone, 3 WeChat friend, 4 WeChat moments, 5 Weibo, 6 copy link. The sheet order comes
     * from the list.add calls, not from these numbers.
     */
    fun activity_share(title: String,picurl:String, content: String, linkurl: String) {
        (context as ManuscriptManagementActivity).runOnUiThread(Runnable {
            val ui = ShareUI(this)
            ui.show()
            val list: MutableList<ShareItem> = ArrayList()
            val item_weibo = ShareItem(R.mipmap.ic_share_weibo, "微博", 5)
            val item_tencent_qq = ShareItem(R.mipmap.ic_share_qq, "QQ", 1)
            val item_tencent_qzone = ShareItem(R.mipmap.ic_share_qzone, "QQ空间", 2)
            val item_wx_friend = ShareItem(R.mipmap.ic_share_wechat_friend, "微信", 3)
            val item_wx_circle = ShareItem(R.mipmap.ic_share_wechat_circle, "微信朋友圈", 4)
            val item_link = ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
            list.add(item_wx_friend)
            list.add(item_wx_circle)
            list.add(item_tencent_qq)
            list.add(item_weibo)
            list.add(item_tencent_qzone)
            list.add(item_link)
            ui.setShareData(list)

            ui.setOnItemClickListener(object : ShareUI.OnItemClickListener {
                override fun onItemClick(item: ShareItem?) {
                    // A new ShareHelper is configured for each tap; only onComplete continues the
                    // flow, by trying to claim the share reward with type "1".
                    val shareHelper = ShareHelper()
                    shareHelper.initConfig(object : PlatformActionListener {
                        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                            UIToast.showMessage("分享成功")
                            receive_vip("1")
                        }

                        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                            UIToast.showMessage("分享失败")

                        }

                        override fun onCancel(platform: Platform, i: Int) {
                            UIToast.showMessage("取消分享")

                        }
                    }, context)
                    when (item!!.type) {
                        // Only QQ receives the content argument; the other platforms get an empty
                        // description.
                        1 -> shareHelper.shareQQ(title, content, picurl, linkurl)
                        2 ->
                            shareHelper.shareQZone(title, "", picurl, linkurl)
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
                        // Weibo takes no separate link, so the title and link are joined into the
                        // post text.
                        5 -> shareHelper.share2Weibo(
                                title,
                                "CCMTV临床频道:" + title + "~" + linkurl,
                                picurl
                        )
                        6 -> {
                            // Copying the link shows its own success toast right after the copy
                            // call.
                            shareHelper.copy2Clipboard(context, linkurl)
                            UIToast.showMessage("复制成功")

                        }
                    }
                    // The sheet closes after any tap, whatever the item type.
                    ui.dismiss()
                }
            })

        })

    }

    /**
     * Builds a new popup on each call. The claim button closes it and calls receive_vip with an
     * empty type, which takes the branch that saves the VIP flag; cancel only closes it.
     */
    fun vip_dialog() {
        centerPopupView = object : BaseCenterPopupView(this, R.layout.dialog_receive_vip) {
            override fun initPopupContent() {
                super.initPopupContent()
                val textView: TextView = findViewById(R.id.tv_receive_vip)
                val ivCancle: LinearLayout = findViewById(R.id.iv_cancle_dialog)
                textView.setOnClickListener(View.OnClickListener {
                    if (BaseActivity.fastClick()) {
                        dismiss()
                        receive_vip("")
                    }
                })
                ivCancle.setOnClickListener(View.OnClickListener { dismiss() })

            }
        }

        XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .asCustom(centerPopupView)
                .show()
    }


    /**
     * The type decides the branch: "1" right after a share, "" when the user confirms in the VIP
     * dialog. The id sent is whatever shareId the last share tap stored.
     */
    fun receive_vip(type: String) {
        val `object` = JSONObject()
        `object`.put("act",Urls.getshareuploadevip)
        `object`.put("uid",Utils.getUid())
        `object`.put("id",shareId)
        `object`.put("type",type)

        OkGoUtils.post(Urls.CCMTVAPPTP,`object`.toString(),object :CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                LogUtil.e("领取vip",result)
                val resultObject = JSONObject(result).getJSONObject("data")
                // The inner data object is read before status is checked, so a reply without it
                // throws even when the request failed.
                val data = resultObject.getJSONObject("data")
                if (resultObject.getString("status") == "1") {
                    if (type =="1"){
                        // After a share, the dialog is offered only when sharereceive is "0"; any
                        // other value does nothing.
                        if (data.getString("sharereceive")=="0"){
                            vip_dialog()
                        }
                    }else{
                        // On the confirmed claim, the server message is shown and the local VIP
                        // flag is saved as true.
                        UIToast.showMessage(resultObject.getString("errorMessage"))
                        Utils.saveVipFlag( true)
                    }
                }
            }
        })
    }

    /**
     * The layout supplies tab_layout, my_recycler_view and empty_view used through the synthetic
     * imports.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_manuscript_management
    }
}
