/*
 * Shows a paged list of the user's collected articles for the id passed in the arguments, with
 * pull-to-refresh, load-more and a swipe menu for deleting. pulldata posts uid, id, page and page
 * size, parses the nested data object with Moshi, and either replaces or extends mCollectionList,
 * which is then handed to the adapter. pageIndex is the shared cursor: onResume, onRefresh and
 * onLoadmore set it before each request, and failed or empty loads roll it back. deleteItem asks
 * the server to remove an entry by aid and, on success, drops that row from both the list and the
 * adapter. initWidget must run before any load or delete, because it creates mAdapter.
 */
package com.telvoto.ccmtv.yun.fragment.main.collection

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.ArticleCollectionListModel
import com.telvoto.baselibrary.model.ArticleCollectionModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.medlineData.Article_details
import com.telvoto.ccmtv.yun.activity.medlineData.Medical_database_Main
import com.telvoto.baselibrary.widget.dialog.ActionSheetDialog
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class ArticleCollectionFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    /**
     * Created in initWidget; pulldata and deleteItem read it, so neither may run before the
     * widgets are set up.
     */
    private lateinit var mAdapter: BaseQuickAdapter<ArticleCollectionModel, BaseViewHolder>

    /**
     * Filled from the arguments in initArgs; stays empty if no id was passed, and is sent as "id"
     * in every list request.
     */
    private var id_2: String = ""

    /**
     * One-based page cursor sent as "page"; it is moved before a request and moved back when that
     * request brings nothing.
     */
    private var pageIndex = 1
    private val size = 10
    /**
     * Accumulates every loaded page in order; the adapter always receives this whole list rather
     * than single pages.
     */
    private val mCollectionList = ArrayList<ArticleCollectionModel>()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_video_collection_kt
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        bundle?.let {
            // The default keeps the field non-null when the key is absent from the bundle.
            id_2 = it.getString(ID_KEY, "")
        }
    }

    @SuppressLint("CheckResult")
    override fun initWidget(root: View?) {
        super.initWidget(root)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // Binds the empty view to the list so triggerOkOrEmpty can switch between the rows and the
        // empty state.
        requireView().findViewById<EmptyView>(R.id.mEmptyView).bind(requireView().findViewById(R.id.mRecyclerView))
        requireView().findViewById<EmptyView>(R.id.mEmptyView).setRetryListener {
            startActivity(
                Intent(activity, Medical_database_Main::class.java)
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadmoreListener(this)

        requireView().findViewById<SwipeRecyclerView>(R.id.mRecyclerView).setSwipeMenuCreator(swipeMenuCreator)
        // position is the row the menu was opened on; the menu is closed first so the row slides
        // back before the dialog appears.
        requireView().findViewById<SwipeRecyclerView>(R.id.mRecyclerView).setOnItemMenuClickListener { menuBridge: SwipeMenuBridge, position: Int ->
            menuBridge.closeMenu()
            val direction = menuBridge.direction// 左侧还是右侧菜单。
            val menuPosition = menuBridge.position// 菜单在RecyclerView的Item中的Position。
            // swipeMenuCreator adds one item only, on the right, so index 0 on the right side is
            // the delete button.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .setTitle("确定要删除吗").addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red
                    ) { _: Int ->
                        val item = mAdapter.getItem(position)
                        // position is captured when the menu is clicked and reused by deleteItem
                        // once the server answers.
                        deleteItem(item!!.aid, position)
                    }
                    .show()
            }
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<ArticleCollectionModel, BaseViewHolder>(R.layout.item_medical_database) {
            override fun convert(viewHolder: BaseViewHolder, item: ArticleCollectionModel) {
                // The type icon is hidden on every row of this list.
                viewHolder.setGone(R.id._item_type_img, true)
                viewHolder.setText(R.id._item_title, item.title)
                viewHolder.setText(R.id._item_time, item.posttime)
                // The category label is shown only when videoclass has text; setVisible(false)
                // leaves it invisible but still taking up its space.
                if (!TextUtils.isEmpty(item.videoclass)) {
                    viewHolder.setVisible(R.id._item_type, true)
                    viewHolder.setText(R.id._item_type, item.videoclass)
                } else {
                    viewHolder.setVisible(R.id._item_type, false)
                }
                // Rows without picurl hide the image entirely; otherwise the default image serves
                // as placeholder, error image and thumbnail while the rounded image loads.
                if (!TextUtils.isEmpty(item.picurl)) {
                    viewHolder.setGone(R.id._item_img, false)
                    val requestBuilder = Glide.with(mContext)
                        .load(item.picurl)
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default)
                                .transform(GlideRoundTransform(mContext))
                        )
                        .thumbnail(GlideRoundTransform.loadTransform(mContext, R.mipmap.img_default))
                    requestBuilder.into(viewHolder.getView<ImageView>(R.id._item_img))
                } else {
                    viewHolder.setGone(R.id._item_img, true)
                }
                // The listener is set again on each bind, so a recycled row always opens the aid
                // of the item it currently shows.
                viewHolder.getView<View>(R.id.ll_medical).setOnClickListener {
                    val aid = item.aid
                    val intent = Intent(context, Article_details::class.java)
                    intent.putExtra("aid", aid)
                    startActivity(intent)
                }
            }
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    /**
     * Only the right-hand menu gets an item; its width comes from a dimension resource and its
     * height matches the row.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        // 1. MATCH_PARENT 自身高度，要和Item高度一致。
        // 2. 指定具体的高，比如80;
        val deleteWidth = resources.getDimensionPixelSize(R.dimen.delete_item)
        val deleteItem = SwipeMenuItem(mContext)
            .setBackground(R.color.color_left_delete)
            .setText("删除")
            .setTextColor(Color.WHITE)
            .setWidth(deleteWidth)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        swipeRightMenu.addMenuItem(deleteItem) // 添加一个按钮到右侧菜单。
    }

    override fun onResume() {
        super.onResume()
        // Every return reloads from page 1, so pages already shown are not appended again.
        pageIndex = 1
        pulldata()
    }

    /**
     * Resetting to page 1 makes pulldata clear the list instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        pulldata()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        // Advanced before the request; pulldata steps it back if that page comes back empty or the
        // request fails.
        pageIndex++
        pulldata()
    }

    @SuppressLint("CheckResult")
    private fun deleteItem(aid: String, position: Int) {
        // Request body for removing one collected article, identified by aid, from this user's
        // collection.
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        json.put("act", Urls.delMyCollection)
        json.put("aid", aid)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                LogUtil.e("==deleteItem==", s)
                // The entry is removed from mCollectionList as well as from the adapter, because
                // later loads rebuild the adapter from that list.
                mCollectionList.remove(mAdapter.data[position])
                mAdapter.removeAt(position)
                // The view can be gone by the time the reply arrives, hence the safe calls;
                // removing the last row switches to the empty view.
                this@ArticleCollectionFragment.view?.findViewById<EmptyView>(R.id.mEmptyView)?.triggerOkOrEmpty(mAdapter.data.size > 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun pulldata() {
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        json.put("act", Urls.getManageCollection)
        json.put("id", this.id_2)
        // Page number and page size; with size 10, page 3 asks for the entries after the first 20.
        json.put("page", pageIndex)
        json.put("limit", size)
        json.put("version", 1)
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(t: String) {
                    // requireView would throw once the view has been destroyed, so late replies
                    // are dropped here.
                    if (this@ArticleCollectionFragment.view == null) return
                    // The list sits two levels deep under "data"; a missing level at either point
                    // gives null.
                    val data = JSONObject(t).optJSONObject("data")?.optJSONObject("data")

                    // Whichever spinner started this request, refresh or load-more, is stopped
                    // before the result is handled.
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isRefreshing) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isLoading) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadmore()
                    }

                    // With no data the cursor is stepped back, e.g. a failed load of page 3
                    // returns pageIndex to 2, so the next load-more asks for page 3 again.
                    if (data == null) {
                        if (pageIndex > 1) pageIndex--
                        return
                    }

                    val videoCollectionListModel =
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(ArticleCollectionListModel::class.java).fromJson(data.toString())!!

                    // Page 1 replaces the list; a later page that comes back empty rolls the
                    // cursor back and shows the "everything loaded" toast.
                    if (pageIndex == 1) {
                        mCollectionList.clear()
                    } else {
                        if (videoCollectionListModel.data.isEmpty()) {
                            pageIndex--
                            UIToast.showMessage("已经加载全部数据")
                        }
                    }
                    mCollectionList.addAll(videoCollectionListModel.data)
                    // The adapter gets the complete accumulated list, old pages included.
                    mAdapter.replaceData(mCollectionList)
                    // The empty view shows when no rows remain after the update.
                    requireView().findViewById<EmptyView>(R.id.mEmptyView).triggerOkOrEmpty(mAdapter.data.isNotEmpty())
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // The cursor is rolled back before the view check, so it is corrected even
                    // when the view is already gone.
                    if (pageIndex > 1) pageIndex--
                    if (this@ArticleCollectionFragment.view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isRefreshing) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isLoading) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadmore()
                    }
                }
            })
    }

    companion object {
        const val ID_KEY = "ID_KEY"
        /**
         * Stores the id under ID_KEY, where initArgs reads it back into id_2.
         */
        fun newInstance(id: String): ArticleCollectionFragment {
            val fragment = ArticleCollectionFragment()
            val bundle = Bundle()
            bundle.putString(ID_KEY, id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
