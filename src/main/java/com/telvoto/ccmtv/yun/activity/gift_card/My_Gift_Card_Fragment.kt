/*
 * Shows the user's gift cards, fetched page by page from one endpoint, in one of two modes set by
 * the "type" argument: type 1 is a two-column grid, and type 2 is a vertical list with a
 * horizontal strip of status tabs. pullData posts the current type, page and tab navid. A page-1
 * fetch replaces the rows and rebuilds the tabs; a load-more fetch appends rows; both decide
 * whether load-more stays on. Row buttons in type 2 redeem a card, open a dialog, open the share
 * popup or withdraw a gift. The share popup reads sendId and sendSaltId, fetches the message and
 * share data into the fragment's share fields, and the share result arrives back on this fragment
 * as a PlatformActionListener. Success callbacks set the companion needRefresh flag, which
 * onResume uses to auto-refresh a type-2 list.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseActivity
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.HashMap

import org.json.JSONObject

/**
 * Every layout choice reads type, so type has to be set from the arguments in initArgs before
 * initAdapter and initWidget run.
 */
class My_Gift_Card_Fragment : BaseFragment(), PlatformActionListener {

    /**
     * The end-of-list footer is inflated once and reused. Each successful fetch removes it, and it
     * is added back only when the list has reached its end.
     */
    val iview: View by lazy {
        View.inflate(mContext, R.layout.list_footer2, null)
    }

    var type = 1// 1-广场 2-我的
    var status = ""//2-未使用 3-已使用 4-已失效

    /**
     * Built in initAdapter and null until then, so every adapter!! below relies on initWidget
     * having run first.
     */
    var adapter: BaseQuickAdapter<Gift_CardModel, BaseViewHolder>? = null
    /**
     * Tab list parsed from "navlist" on each page-1 fetch; it stays null until the first response,
     * and the !! uses in tab clicks and fromCardDetailSend rely on that response having arrived.
     */
    var titleList: List<Gift_Title>? = null
    /**
     * Index of the selected tab; a refetch keeps it and applies it to the newly parsed titleList
     * by position.
     */
    var selectPosition = 0
    /**
     * 1-based page number. The load-more check assumes 10 rows per page, so page * 10 is the row
     * count expected when every page so far was full.
     */
    var page = 1
    var adapterList: List<Gift_CardModel>? = null

    /**
     * Card id and salt for the share popup: cleared on every row button click, filled by the send
     * buttons or fromCardDetailSend, posted by BottomPopup.initData and again by onComplete when a
     * share succeeds.
     */
    var sendId = ""
    var sendSaltId = ""
    var sendImgUrl = ""
    var sendTitle = ""
    var popView: BasePopupView? = null

    /**
     * Share title, link, description and icon, written by InitDataCallback when the popup's data
     * arrives and read by the WeChat share buttons.
     */
    var mTitle = ""
    var mLinkUrl = ""
    var mDescription = ""
    var mShareIcon = ""
    var mSharePicUrl = ""

    /**
     * Message on the card, taken from the server's "words" and overwritten locally when the user
     * finishes editing in the popup.
     */
    var mShareWords = ""

    companion object {
        /**
         * Lives in the companion, so all instances share it. It is set by SendCommitCallback (type
         * 2) and DoUseCommitCallback (card type "3"), and cleared by the first type-2 fragment
         * that resumes.
         */
        var needRefresh = false
    }

    /**
     * Tab strip adapter: each tab shows its name, and its underline view is visible only when
     * isSelect is true.
     */
    val adapter_title: BaseQuickAdapter<Gift_Title, BaseViewHolder> =
        object : BaseQuickAdapter<Gift_Title, BaseViewHolder>(R.layout.fragment_my_gift_card_title_item) {
            override fun convert(helper: BaseViewHolder, item: Gift_Title) {
                helper.setText(R.id.item_tv_title, item.name)
                if (item.isSelect) {
                    helper.getView<View>(R.id.item_view).visibility = View.VISIBLE
                } else {
                    helper.getView<View>(R.id.item_view).visibility = View.GONE
                }
            }
        }.apply {
            // A tab click makes that tab's navid the status filter, marks only that tab selected,
            // and refetches page 1. For example, tapping the third tab sets selectPosition to 2
            // and sends its navid as "navid".
            setOnItemClickListener { adapter, _, position ->
                status = (adapter.getItem(position) as Gift_Title).navid
                selectPosition = position
                if (titleList!!.isNotEmpty()) {
                    for (index in 0 until titleList!!.size) {
                        titleList!![index].isSelect = false
                    }
                    titleList!![selectPosition].isSelect = true
                    notifyDataSetChanged()
                }
                // The non-load-more fetch resets page to 1 and replaces both the rows and the tabs
                // with the new response.
                pullData(false)
            }
        }


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_gift_card
    }

    override fun onResume() {
        super.onResume()
        // Only the type-2 list refreshes itself after a gift, withdrawal or course-package
        // redemption. autoRefresh runs the refresh listener set in initWidget, and the flag is
        // cleared so later resumes don't refetch.
        if (type == 2 && needRefresh) {
            requireView().findViewById<SmartRefreshLayout?>(R.id.pull_refresh_scrollview)?.autoRefresh()
            needRefresh = false
        }
    }


    /**
     * Opens the share popup for a given card. First it selects the tab whose name contains "可赠送";
     * if several match, the last one wins, and if none match the previous tab and status stay. It
     * then refetches page 1 for that tab. titleList must already be loaded.
     */
    fun fromCardDetailSend(id: String, salt: String) {
        //选择可赠送的标签
        for (position in 0 until titleList!!.size) {
            if (titleList!![position].name.contains("可赠送")) {
                selectPosition = position
                status = titleList!![position].navid
            }
        }
        if (titleList!!.isNotEmpty()) {
            for (index in titleList!!.indices) {
                titleList!![index].isSelect = false
            }
            titleList!![selectPosition].isSelect = true
            adapter_title.notifyDataSetChanged()
        }
        pullData(false)

        //弹出可赠送开始选择赠送的dialog
        this.sendId = id
        this.sendSaltId = salt
        // sendId and sendSaltId are assigned before the popup is shown because
        // BottomPopup.onCreate posts them when it loads its data.
        showOneButtonDia(R.layout.dialog_gift_card_share)
    }

    override fun initArgs(bundle: Bundle) {
        // A missing "type" argument falls back to 1, the grid mode.
        type = bundle.getInt("type", 1)
        super.initArgs(bundle)
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        // The row adapter must exist before it is attached to the list below.
        initAdapter()
        //标题导航栏
        requireView().findViewById<RecyclerView>(R.id.title_recycler).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.title_recycler).addItemDecoration(
            DividerItemDecoration(
                0,
                ContextCompat.getColor(mContext, R.color.color_gray_f5f6f7),
                30
            )
        )
        adapter_title.setList(titleList)
        requireView().findViewById<RecyclerView>(R.id.title_recycler).adapter = adapter_title
        //普通列表
        if (type == 1) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.title_recycler).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            DividerItemDecoration(
                0,
                ContextCompat.getColor(mContext, R.color.color_gray_f5f6f7),
                20
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            DividerItemDecoration(
                1,
                ContextCompat.getColor(mContext, R.color.color_gray_f5f6f7),
                20
            )
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // EmptyView follows the row list, and its retry button refetches page 1.
        requireView().findViewById<EmptyView>(R.id.emptyView).bind(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        requireView().findViewById<EmptyView>(R.id.emptyView).setRetryListener { pullData(false) }

        // A pull-to-refresh empties the rows at once and starts a page-1 fetch. finishRefresh is
        // called right away rather than when the response comes back.
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnRefreshListener {
            page = 1
            adapter!!.data.clear()
            adapter!!.notifyDataSetChanged()
            pullData(false)
            it.finishRefresh()
        }
        // More rows are requested only when itemCount equals page * 10. On page 2 with 20 rows it
        // asks for page 3; with 17 rows it adds the footer and turns load-more off instead.
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnLoadmoreListener { refreshLayout ->
            if (page * 10 == adapter!!.itemCount) {
                page++
                pullData(true)
                refreshLayout.finishLoadmore()
            } else {
                if (!adapter!!.hasFooterLayout()) {
                    adapter!!.setFooterView(iview, adapter!!.itemCount)
                }
                adapter!!.notifyDataSetChanged()
                // Load-more stays off until the next successful fetch turns it back on in
                // pullData.
                refreshLayout.setEnableLoadmore(false)  //禁止加载
            }
        }
    }

    override fun initData() {
        super.initData()
        // First fetch after setup, always page 1.
        pullData(false)
    }

    private fun initAdapter() {
        // Grid cells and "mine" rows use different layouts, and convert below branches on the same
        // type value.
        val layoutId = if (type == 1) {
            R.layout.fragment_my_gift_card_item
        } else {
            R.layout.fragment_my_gift_card_mine_item
        }
        adapter = object : BaseQuickAdapter<Gift_CardModel, BaseViewHolder>(layoutId) {
            override fun convert(helper: BaseViewHolder, item: Gift_CardModel) {
                when (type) {
                    // Grid cell: picture, title and money. Tapping anywhere on the cell opens
                    // GiftBuyDetailActivity with the card id under "ID_KEY".
                    1 -> {//其他的礼品卡
                        helper.getView<ImageView>(com.telvoto.cloudlibrary.R.id.item_iv_icon).loadImage(item.picurl)
                        helper.setText(R.id.item_tv_title, item.title)
                        helper.setText(R.id.item_tv_integral, item.money.toString() + "")
                        helper.getView<LinearLayout>(R.id.ll_all).setOnClickListener {
                            BaseFragment.runActivity(
                                this@My_Gift_Card_Fragment.mContext,
                                GiftBuyDetailActivity::class.java,
                                Bundle().apply { putString("ID_KEY", item.id) }
                            )
                        }
                    }

                    // "Mine" row: picture, label, giver, dates and title, then the buttons shown
                    // depend on the card's use and handsel codes.
                    2 -> {//我的获得的和自己的赠送的
                        helper.getView<ImageView>(com.telvoto.cloudlibrary.R.id.item_iv_icon).loadImage(item.picurl)
                        helper.setText(R.id.item_tv_label, item.label)

                        //设置转赠者为匿名
                        helper.setText(R.id.item_tv_phone, item.givername)
                        // An empty givername is shown as "佚名" in place of the blank name.
                        if (item.givername == "") {
                            helper.setText(R.id.item_tv_phone, "佚名")
                        }
                        //设置使用时间
                        if (item!!.usagetime.length > 10) helper.setText(R.id.item_use_get_time, item.usagetime.subSequence(0, 10))
                        //设置有效期
                        if (item.validperiod.length > 10) helper.setText(R.id.item_tv_validperiod, "有效期至：" + item.validperiod.subSequence(0, 10))
                        // The date lines above trim a timestamp to its first 10 characters only
                        // when it is longer than 10; a 19-character value keeps characters 0 to 9.
                        helper.setText(R.id.item_tv_title, item.title)

                        //切换页面时复用多余布局
                        helper.getView<FrameLayout>(R.id.f_layout_coulduse).visibility = View.GONE
                        // Rows are recycled, so every state-dependent view is hidden first and
                        // each branch below shows only what it needs. A use value not listed below
                        // leaves all of them hidden.
                        helper.getView<TextView>(R.id.item_use_send_back).visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.f_layout_used).visibility = View.GONE
                        helper.getView<ImageView>(R.id.image_invalid).visibility = View.GONE

                        when (item?.use) {
                            "0", "2" -> {
                                // For use "0" or "2", handsel "2" takes priority: the row shows
                                // the give button and the withdraw button, and hides the use and
                                // exchange buttons.
                                if (item.handsel == "2") {//“自己赠送的可撤回”
                                    helper.setVisible(R.id.f_layout_coulduse, true)
                                    helper.getView<TextView>(R.id.item_use_button).visibility = View.GONE
                                    helper.getView<TextView>(R.id.item_use_ex).visibility = View.GONE

                                    helper.setVisible(R.id.item_get_button, true)
                                    helper.setVisible(R.id.item_use_send, false)
                                    helper.setVisible(R.id.item_use_send_back, true)
                                } else if (item.use == "2") {
                                    // A used card gets a grey, non-clickable "已使用" button. A
                                    // course-package card (type "2" with a non-empty learninglink)
                                    // turns it into a blue "去学习" button that opens the learning
                                    // page.
                                    helper.setVisible(R.id.f_layout_used, false)
                                    helper.setVisible(R.id.f_layout_coulduse, true)
                                    helper.getView<TextView>(R.id.item_use_ex).visibility = View.GONE
                                    helper.getView<TextView>(R.id.item_use_send).visibility = View.GONE
                                    helper.getView<TextView>(R.id.item_get_button).visibility = View.GONE

                                    helper.getView<TextView>(R.id.item_use_button).apply {
                                        this.visibility = View.VISIBLE
                                        this.isClickable = false
                                        setBackgroundResource(R.drawable.button_bg13)
                                        setTextColor(Color.parseColor("#CACACA"))
                                        this.text = "已使用"
                                        //课程包特殊处理
                                        if (item.type == "2" && item.learninglink.length > 0) {
                                            this.isClickable = true
                                            setBackgroundResource(R.drawable.button_bg11)
                                            setTextColor(Color.parseColor("#3798F9"))
                                            this.text = "去学习"

                                            this.setOnClickListener {
                                                BaseFragment.runActivity(
                                                    this@My_Gift_Card_Fragment.mContext, ActivityWebActivity::class.java,
                                                    Bundle().apply {
                                                        putString("title", "课程包")
                                                        // The learning URL is learninglink with the user id
                                                        // appended directly, with no separator added.
                                                        putString("url", item.learninglink + Utils.getUid())
                                                        putString("course", "1")
                                                    }
                                                )
                                            }
                                        }
                                    }
                                    // For used cards the validity line is replaced by the usage
                                    // date, trimmed under the same more-than-10-characters rule.
                                    if (item.usagetime.length > 10) {
                                        helper.setText(R.id.item_tv_validperiod, "使用时间：" + item.usagetime.subSequence(0, 10))
                                    }
                                } else if (item.use == "0") {
                                    // use "0" without handsel "2" shows the used overlay and
                                    // copies whatever text the validity view currently holds into
                                    // the label.
                                    helper.setVisible(R.id.f_layout_used, true)
                                    helper.setText(R.id.item_tv_label, helper.getView<TextView>(R.id.item_tv_validperiod).text)
                                }
                            }
                            "1" -> {//可使用
                                // use "1" shows a blue, clickable "去使用" button. handsel "1" adds
                                // the send button, and any handsel other than "0" or "1" (for
                                // example "3") adds the exchange button.
                                helper.setVisible(R.id.f_layout_coulduse, true)
                                helper.getView<TextView>(R.id.item_use_button).apply {
                                    this.visibility = View.VISIBLE
                                    this.isClickable = true
                                    setBackgroundResource(R.drawable.button_bg11)
                                    setTextColor(Color.parseColor("#3798F9"))
                                    this.text = "去使用"
                                }
                                helper.getView<TextView>(R.id.item_use_ex).visibility = View.GONE
                                helper.getView<TextView>(R.id.item_use_send).visibility = View.GONE
                                helper.getView<TextView>(R.id.item_get_button).visibility = View.GONE

                                if (item.handsel == "1") {//“我的可赠送”
                                    helper.setVisible(R.id.item_use_send, true)
                                } else if (item.handsel != "0") {//“礼品卡可兑换成课程包”
                                    helper.setVisible(R.id.item_use_ex, true)
                                }
                            }
                            "3" -> {
                                // use "3" only shows the used overlay on top of the hidden button
                                // area.
                                helper.setVisible(R.id.f_layout_used, true)
                            }
                            "4" -> {//已失效
                                // use "4" shows the invalid stamp and moves the validity text into
                                // the label.
                                helper.setVisible(R.id.image_invalid, true)
                                helper.setText(R.id.item_tv_label, helper.getView<TextView>(R.id.item_tv_validperiod).text)
                            }
                        }
                    }
                }
            }
        }

        // Clicks on these view ids go to the child-click listener below; schedule_layout is
        // registered but has no branch there.
        adapter!!.addChildClickViewIds(
            R.id.schedule_layout,
            R.id.item_use_ex,
            R.id.item_use_button,
            R.id.item_use_send,
            R.id.item_get_button,
            R.id.item_use_send_back
        )

        // The send ids are cleared on every button tap, so each action starts from an empty id
        // unless its own branch sets one. Nothing runs unless BaseActivity.fastClick() returns
        // true.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            sendId = ""
            sendSaltId = ""
            val item = adapter.getItem(position) as Gift_CardModel
            if (BaseActivity.fastClick()) {
                when (view.id) {
                    R.id.item_use_button -> {//1-用户点击‘去使用’
                        // The card's type travels with the redeem request so DoUseCommitCallback
                        // can decide whether to flag a refresh.
                        doUseCommit(item.id, item.type)
                    }
                    R.id.item_use_ex -> {//兑换
                        // The exchange dialog opens with empty title and url and carries no card
                        // data.
                        showOneButtonDia(R.layout.dialog_gift_card_exchange)
                    }
                    R.id.item_use_send -> {//可赠送
                        // The card's id, salt, picture and title are copied before the popup
                        // opens, because BottomPopup reads them on create and onComplete reuses
                        // the id and salt.
                        sendId = item.id
                        sendSaltId = item.salt
                        sendImgUrl = item.picurl
                        sendTitle = item.title
                        showOneButtonDia(R.layout.dialog_gift_card_share)
                    }
                    R.id.item_get_button -> {//赠送
                        // The give button on a row the user gave away opens the same share popup,
                        // with the same fields copied.
                        sendId = item.id
                        sendSaltId = item.salt
                        sendImgUrl = item.picurl
                        sendTitle = item.title
                        showOneButtonDia(R.layout.dialog_gift_card_share)
                    }
                    R.id.item_use_send_back -> {//从我的获得中取消赠送：赠送取消
                        // Withdrawal posts type1 "1". On success only needRefresh is set, so the
                        // list changes on the next resume, not immediately.
                        sendCommit(item.id, item.salt, type = 2, type1 = "1")
                    }
                }
            }
        }
    }

    /**
     * 弹出赠送分享弹窗或其他弹窗
     */
    fun showOneButtonDia(layoutId: Int, title: String = "", url: String = "") {
        // The share layout uses BottomPopup, which loads gift data from the network on create. Any
        // other layout is shown by ShowOneButtonDiaPopup (its close and use buttons), and only
        // dialog_gift_card_get closes on an outside touch.
        if (layoutId == R.layout.dialog_gift_card_share) {
            // popView always holds the latest popup, which is the one the share callbacks dismiss.
            popView = BottomPopup(mContext!!)
            XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .asCustom(popView)
                .show()
        } else {
            // This popup receives the fragment along with the layout, title and url.
            popView = ShowOneButtonDiaPopup(layoutId, title, this, url, mContext)
            XPopup.Builder(mContext)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(layoutId == R.layout.dialog_gift_card_get)
                .hasShadowBg(true)
                .asCustom(popView)
                .show()
        }
    }

    /**
     * 获取礼品卡列表
     */

    private fun pullData(loadMore: Boolean) {
        if (!loadMore)
            // Any fetch that isn't a load-more starts again from page 1.
            page = 1
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            JSONObject().apply {
                put("act", Urls.getlistgiftcards)  //接口名
                put("uid", Utils.getUid())
                put("page", page)  //页码
                put("type", type)  //类型：1礼品广场 2我的礼品
                if (type == 2) {
                    // The status filter is sent only in "mine" mode; the grid fetch carries no
                    // navid.
                    put("navid", status)  //状态
                }
            }.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // The response can arrive after the fragment's view is gone; returning here
                    // avoids touching any views.
                    if (view == null) return
                    // Rows sit at data.data.list. org.json's getJSONObject and getJSONArray throw
                    // JSONException when a key is missing.
                    val list = JSONObject(result).getJSONObject("data").getJSONObject("data").getJSONArray("list")
                    adapterList = Moshi.Builder().build().adapter<List<Gift_CardModel>>(
                        Types.newParameterizedType(List::class.java, Gift_CardModel::class.java)
                    ).fromJson(list.toString())


                    val navlist = JSONObject(result).getJSONObject("data").getJSONObject("data").getJSONArray("navlist")
                    // Tabs are rebuilt only on page-1 fetches, and the saved selectPosition is
                    // marked selected again by index.
                    if (!loadMore) {
                        titleList = Moshi.Builder().build().adapter<List<Gift_Title>>(
                            Types.newParameterizedType(List::class.java, Gift_Title::class.java)
                        ).fromJson(navlist.toString())
                        if (titleList!!.isNotEmpty()) {
                            for (index in 0 until titleList!!.size) {
                                titleList!![index].isSelect = false
                            }
                            titleList!![selectPosition].isSelect = true
                            adapter_title.setNewInstance(titleList?.toMutableList())
                        }
                        // A page-1 fetch replaces all rows with this page.
                        adapter!!.setNewInstance(adapterList?.toMutableList())
                    } else {
                        // A load-more fetch appends this page's rows; an empty page adds nothing.
                        if (adapterList!!.isNotEmpty()) {
                            adapter!!.addData(adapterList!!)
                        }
                    }
                    // The footer is always removed here and added back below only when the end is
                    // reached.
                    adapter!!.removeAllFooterView()
                    // If the refresh layout can't be found, the load-more, footer and EmptyView
                    // updates below are skipped.
                    if (requireView().findViewById<SmartRefreshLayout?>(R.id.pull_refresh_scrollview) == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setEnableLoadmore(true)
                    // A response with fewer than 10 rows marks the end. If page 1 returns 7 rows,
                    // load-more turns off and the footer appears; 10 rows keep load-more on. When
                    // no rows exist at all, no footer is added and EmptyView shows the empty
                    // state.
                    if (adapter!!.data.size > 0 && list.length() < 10) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setEnableLoadmore(false)//禁止加载
                        if (!adapter!!.hasFooterLayout()) {
                            adapter!!.setFooterView(iview, adapter!!.itemCount)
                        }
                    }
                    adapter!!.notifyDataSetChanged()
                    // EmptyView shows its content state when there is at least one row, and its
                    // empty state otherwise.
                    requireView().findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter!!.data.size > 0)
                }

                override fun onError(response: Response<String>?) {
                    // On failure the view may already be gone, hence the safe calls; the state
                    // shown depends on the rows already loaded.
                    view?.findViewById<EmptyView>(R.id.emptyView)?.triggerOkOrEmpty(adapter!!.data.size > 0)
                    super.onError(response)
                }
            }
        )
    }

    /**
     * Fills the share popup from data.data of the giftcardgiving response and stores the share
     * fields on the fragment for the WeChat buttons.
     */
    private class InitDataCallback(private val dialog: BottomPopupView, private val fragment: My_Gift_Card_Fragment) : CommonStringLoadingCallback() {
        override fun onSuccess(response: String?) {
            dialog.apply {
                //设置图片和标题
                findViewById<ImageView>(R.id.gift_img).loadImage(fragment.sendImgUrl)
                findViewById<TextView>(R.id.title).text = fragment.sendTitle
                val json = JSONObject(response)
                findViewById<EditText>(R.id.et_content).apply {
                    hint = "在此输入你想说的话（最多30个字）"
                    // The editable field starts with the server's saved message, and the card face
                    // below shows the same text.
                    setText(json.getJSONObject("data").getJSONObject("data").getString("words"))
                }
                //设置卡面的留言
                findViewById<TextView>(R.id.tv_content).apply {
                    text = json.getJSONObject("data").getJSONObject("data").getString("words")
                }
                //设置分享样式
                fragment.mShareIcon = json.getJSONObject("data").getJSONObject("data").getString("sharepicarr").replace("[", "").replace("]", "")
                // The share link is "shareurl" with the user id appended.
                fragment.mLinkUrl = json.getJSONObject("data").getJSONObject("data").getString("shareurl")+Utils.getUid()
                fragment.mTitle = json.getJSONObject("data").getJSONObject("data").getString("sharetitle")
                fragment.mDescription = json.getJSONObject("data").getJSONObject("data").getString("sharecontent")
                // The saved card picture (btn_save) shows the card's picture and words.
                fragment.mSharePicUrl = fragment.sendImgUrl
                fragment.mShareWords = json.getJSONObject("data").getJSONObject("data").getString("words")
            }
        }
    }


    /**
     * 留言
     */
    private fun giftLiuYan(words: String, giftId: String) {
        // Saves the edited message for giftId; the callback ignores the response.
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            JSONObject().apply {
                put("act", Urls.giftcardmessageedit)  //赠送礼品卡留言
                put("uid", Utils.getUid())
                put("id", giftId)
                put("words", words)
            }.toString(),
            com.telvoto.ccmtv.yun.activity.gift_card.GiftLiuYanCallback()
        )
    }

    /**
     * Success needs no action; the new text is already shown and stored in mShareWords.
     */
    private class GiftLiuYanCallback : CommonStringLoadingCallback() {
        override fun onSuccess(response: String?) {
        }
    }

    /**
     * 赠送
     * @param type1 1-撤回礼品卡 0-赠送给好友
     */
    private fun sendCommit(
        sendId: String,
        sendSaltId: String,
        v: View? = null,
        dialog: BottomPopupView? = null,
        type: Int,
        type1: String
    ) {
        // type1 is what the server receives as "type" ("0" gives, "1" withdraws); the type
        // parameter only chooses what SendCommitCallback does on success.
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            JSONObject().apply {
                put("act", Urls.givegiftcard)  //申请赠送礼品卡
                put("uid", Utils.getUid())
                put("id", sendId)
                put("salt", sendSaltId)
                put("type", type1)
            }.toString(),
            com.telvoto.ccmtv.yun.activity.gift_card.SendCommitCallback(type, this@My_Gift_Card_Fragment, v, dialog)
        )
    }

    /**
     * Success handling: type 2 flags a list refresh for the next resume, type 3 dismisses the
     * popup, and any other value does nothing.
     */
    private class SendCommitCallback(
        private val type: Int,
        private val fragment: My_Gift_Card_Fragment,
        private val v: View? = null,
        private val dialog: BottomPopupView? = null
    ) :
        CommonStringLoadingCallback() {
        override fun onSuccess(response: String?) {
            when (type) {//2-赠送给好友或撤回礼品卡 3-保存卡片
                2 -> {
                    needRefresh = true
                }
                3 -> {
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * Share succeeded: the popup closes, and then the card is given to a friend using the sendId
     * and sendSaltId held at that moment.
     */
    override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {
        UIToast.showMessage("分享成功")
        //动画分享dialog消失
        popView!!.dismiss()
        sendCommit(sendId, sendSaltId, type = 2, type1 = "0")
    }

    /**
     * A failed share only reports the error and closes the popup; no give request is sent.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        UIToast.showMessage("分享失败：" + throwable.message)
        //动画分享dialog消失
        popView!!.dismiss()
    }

    /**
     * A cancelled share closes the popup without giving the card.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        UIToast.showMessage("分享取消")
        //动画分享dialog消失
        popView!!.dismiss()
    }

    /**
     * 点击‘去使用’接口
     */
    private fun doUseCommit(id: String, type: String) {
        // Only the card id is posted; type is kept for the callback.
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            JSONObject().apply {
                put("act", Urls.redeemgiftcard)
                put("uid", Utils.getUid())
                put("id", id)
            }.toString(),
            com.telvoto.ccmtv.yun.activity.gift_card.DoUseCommitCallback(type, this@My_Gift_Card_Fragment)
        )
    }

    /**
     * Only card type "3" marks the list for refresh; other types change nothing after a successful
     * redeem.
     */
    private class DoUseCommitCallback(private val type: String, private val fragment: My_Gift_Card_Fragment) : CommonStringLoadingCallback() {
        override fun onSuccess(response: String?) {
            when (type) {
                "3" -> { //选择课包的点击‘去使用’
                    needRefresh = true
                }
            }
        }
    }

    /**
     * Inner class, so it reads the fragment's sendId, sendSaltId and share fields directly, and
     * writes mShareWords.
     */
    inner class BottomPopup(context: Context) : BottomPopupView(context) {
        /**
         * Filled by initView; the !! uses below assume dialog_gift_card_share contains every one
         * of these ids.
         */
        var tv_hengxian: TextView? = null
        var et_content: EditText? = null
        var tv_content: TextView? = null
        var this_name: TextView? = null
        var time_empty: TextView? = null
        var tv_time: TextView? = null
        var btn_cancel: TextView? = null
        var btn_edit: TextView? = null
        var gift_img: ImageView? = null
        var title: TextView? = null
        var btn_save: ImageView? = null
        var btn_wxCircle: ImageView? = null
        var wx_friend: ImageView? = null
        var cardView: CardView? = null
        var tv_title: TextView? = null

        override fun onCreate() {
            super.onCreate()
            // Order matters: the views must be found before initTypeFace and initListener
            // dereference them, and initData's response fills those same views.
            initView()
            initTypeFace()
            initData()
            initListener()
        }

        private fun initView() {
            gift_img = findViewById(R.id.gift_img)
            tv_hengxian = findViewById(R.id.tv_hengxian)
            et_content = findViewById(R.id.et_content)
            tv_content = findViewById(R.id.tv_content)
            this_name = findViewById(R.id.this_name)
            time_empty = findViewById(R.id.time_empty)
            tv_time = findViewById(R.id.tv_time)
            btn_cancel = findViewById(R.id.btn_cancel)
            btn_edit = findViewById(R.id.btn_edit)
            title = findViewById(R.id.title)
            btn_save = findViewById(R.id.btn_save)
            btn_wxCircle = findViewById(R.id.btn_wxCircle)
            wx_friend = findViewById(R.id.wx_friend)
            cardView = findViewById(R.id.card_view)
            tv_title = findViewById(R.id.tv_title)
        }

        private fun initTypeFace() {
            // The font is loaded from the app's assets and applied to the card's text views.
            val typeface = Typeface.createFromAsset(this@My_Gift_Card_Fragment.mContext.assets, "fonts/wryh.ttf") //fonts/wryh.ttf加载外部字体
            tv_hengxian!!.setTypeface(typeface)
            et_content!!.setTypeface(typeface)
            tv_content!!.setTypeface(typeface)
            this_name!!.setTypeface(typeface)
            time_empty!!.setTypeface(typeface)
            tv_time!!.setTypeface(typeface)
            // The message field stays read-only until Edit is pressed; the cancel button just
            // dismisses the popup.
            et_content!!.isEnabled = false
            btn_cancel!!.setOnClickListener { dismiss() }
        }

        private fun initData() {
            // Posts the current sendId and sendSaltId, so they must be set before the popup is
            // created; InitDataCallback fills this popup.
            OkGoUtils.post(
                Urls.CCMTVAPPTP,
                JSONObject().apply {
                    put("act", Urls.giftcardgiving)
                    put("uid", Utils.getUid())
                    put("id", sendId)
                    put("salt", sendSaltId)
                }.toString(),
                InitDataCallback(this, this@My_Gift_Card_Fragment)
            )
        }

        private fun initListener() {
            // btn_edit switches on its own text. "完成" means editing is in progress: pressing it
            // validates and saves the message, makes the field read-only, and slides the card from
            // -400 back to 0 over 400 ms. Otherwise it enables editing, opens the keyboard and
            // slides the card up by 400.
            btn_edit!!.setOnClickListener {
                val isEdit = "完成" == btn_edit!!.text.toString()
                if (isEdit) {
                    // An empty message is rejected and the popup stays in edit mode.
                    if (et_content!!.text.isEmpty()) {
                        com.telvoto.baselibrary.toast.UIToast.showMessage("留言不能为空")
                        return@setOnClickListener
                    }
                    btn_edit!!.text = "编辑"
                    et_content!!.isEnabled = false
                    val animator = ObjectAnimator.ofFloat(cardView, "translationY", -400f, 0f)
                    animator.duration = 400
                    animator.start()
                    et_content!!.hint = ""
                    // The local copy is updated before the save request is sent.
                    mShareWords = et_content!!.text.toString()
                    //发送留言
                    giftLiuYan(et_content!!.text.toString(), sendId)
                    //收起键盘
                    val imm = this@My_Gift_Card_Fragment.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(et_content!!.windowToken, 0)
                } else {
                    btn_edit!!.text = "完成"
                    et_content!!.isEnabled = true
                    //获得焦点
                    et_content!!.requestFocus()
                    //唤起键盘
                    val imm = this@My_Gift_Card_Fragment.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(et_content, 0)
                    //设置hint
                    et_content!!.hint = "在此输入你想说的话（最多30个字）"
                    val animator = ObjectAnimator.ofFloat(cardView, "translationY", 0f, -400f)
                    animator.duration = 400
                    animator.start()
                }
            }

            val layoutInflater = this@My_Gift_Card_Fragment.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // This inflated screenshot layout is only passed to sendCommit when saving.
            val v1 = layoutInflater.inflate(R.layout.activity_screenshot, null)
            // Saving is refused while editing. Otherwise it posts a give request (type1 "0"), and
            // callback type 3 closes this popup on success.
            btn_save!!.setOnClickListener {
                if ("完成" == btn_edit!!.text.toString()) {
                    com.telvoto.baselibrary.toast.UIToast.showMessage("请先完成")
                    return@setOnClickListener
                }
                //赠送卡片，调用赠送接口
                sendCommit(sendId, sendSaltId, v1, this@BottomPopup, 3, type1 = "0")
            }

            // The fragment, which implements PlatformActionListener, is handed to initConfig
            // together with its context.
            val shareHelper = ShareHelper()
            shareHelper.initConfig(this@My_Gift_Card_Fragment, this@My_Gift_Card_Fragment.mContext)
            // Sharing is refused while editing. It uses the share fields InitDataCallback stored,
            // so until that response arrives they hold earlier values or empty strings.
            btn_wxCircle!!.setOnClickListener {
                if ("完成" == btn_edit!!.text.toString()) {
                    com.telvoto.baselibrary.toast.UIToast.showMessage("请先完成")
                    return@setOnClickListener
                }
                //分享到微信朋友圈
                shareHelper.share2WxCircle(mTitle, mDescription, mShareIcon, mLinkUrl)
            }
            wx_friend!!.setOnClickListener {
                if ("完成" == btn_edit!!.text.toString()) {
                    com.telvoto.baselibrary.toast.UIToast.showMessage("请先完成")
                    return@setOnClickListener
                }
                //分享到微信
                shareHelper.share2WxFriend(mTitle, mDescription, mShareIcon, mLinkUrl)
            }
        }

        override fun getImplLayoutId(): Int {
            // The same layout id that showOneButtonDia checks when deciding to build this popup.
            return R.layout.dialog_gift_card_share
        }
    }
}
