/*
 * Shows the videos of one collection as a paged list with pull-to-refresh, load-more, tap-to-play
 * and a swipe-to-delete row menu. The collection id comes in through the arguments bundle that
 * newInstance builds, and initArgs reads it. pulldata posts the uid, collection id, page and limit
 * as JSON, parses the nested "data" object with Moshi, and collects the rows in mCollectionList,
 * which is then handed to the adapter. pageIndex is shared by every request path: resume and
 * refresh set it to 1, load-more raises it, and a failed load-more lowers it again. A confirmed
 * delete calls a separate endpoint and removes the row locally only after that call succeeds.
 */
package com.telvoto.ccmtv.yun.fragment.main.collection

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.VideoCollectionListModel
import com.telvoto.baselibrary.model.VideoCollectionModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.itemView.VideoCard
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.search.CustomActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.baselibrary.widget.dialog.ActionSheetDialog
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.fragment_video_collection_kt.*
import org.json.JSONObject

/**
 * Description : 视频收藏
 */
class VideoCollectionFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    /**
     * Stays empty when no arguments were given, and is sent as the "id" field of every list
     * request.
     */
    private var collectionId = ""
    /**
     * One-based page number; a response for page 1 replaces the list instead of appending to it.
     */
    private var pageIndex = 1
    /**
     * Sent as "limit", so each request asks for at most 10 rows.
     */
    private val size = 10
    private lateinit var mAdapter: BaseQuickAdapter<VideoCollectionModel, BaseViewHolder>
    /**
     * Holds every page loaded since the last page-1 reload; the adapter is refilled from it after
     * each response.
     */
    private val mCollectionList = mutableListOf<VideoCollectionModel>()

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        bundle?.let {
            // The default keeps collectionId non-null when the bundle lacks ID_KEY.
            collectionId = it.getString(ID_KEY, "")
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_video_collection_kt
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        mEmptyView.bind(mRecyclerView)
        // The empty view's retry action opens CustomActivity with fixed extras instead of
        // reloading this list.
        mEmptyView.setRetryListener {
            var intent = Intent(activity, CustomActivity::class.java)
            intent.putExtra("type", "home")
            intent.putExtra("video_class", "")
            intent.putExtra("mode", "5")
            startActivity(intent)
        }
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        mRecyclerView.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu()

            // 左侧还是右侧菜单（-1 为右侧）：
            val direction = menuBridge.direction
            // 菜单在RecyclerView的Item中的Position：
            val menuPosition = menuBridge.position

            // Only the first item of the right-hand menu leads to the delete prompt, and
            // swipeMenuCreator adds exactly that one item.
            if (direction == -1 && menuPosition == 0) {
                ActionSheetDialog(mContext).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle("确定要删除吗")
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red) { which ->
                        val item = mAdapter.getItem(adapterPosition)
                        // adapterPosition is captured when the menu is tapped and used after
                        // confirmation, so it must still match the row when the delete request
                        // completes.
                        deleteItem(item!!.aid, adapterPosition)
                    }
                    .show()
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        //适配
        mAdapter =
            object : BaseQuickAdapter<VideoCollectionModel, BaseViewHolder>(R.layout.my_collection_item_new) {
                // Binds title, label, picture URL, post time and hit count into the row's
                // VideoCard.
                override fun convert(helper: BaseViewHolder, item: VideoCollectionModel) {
                    helper.getView<VideoCard>(R.id.video_card)
                        .setUp(item.title, item.label, item.picurl, item.posttime, item.hits)
                }
            }
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, AliVodPlayerActivity::class.java)
            // Reads the aid from the adapter's data at the tapped position and passes it to the
            // player.
            intent.putExtra("aid", mAdapter.data[position].aid)
            activity!!.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return reloads from page 1, so pages already shown are not appended again.
        pageIndex = 1
        pulldata()
    }

    /**
     * Reloads from the first page, which clears the accumulated list when the response arrives.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageIndex = 1
        pulldata()
    }

    /**
     * The page is raised before the request; onError lowers it again if that request fails.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        pageIndex++
        pulldata()
    }

    /**
     * Runs for each row and adds a single full-height delete button, sized from the delete_item
     * dimension, to the right-hand menu.
     */
    private val swipeMenuCreator =
        SwipeMenuCreator { menu, swipeRightMenu, i -> // 把上面定义的，点击后的弹出Menu添加到右侧。
            val width = resources.getDimensionPixelSize(R.dimen.delete_item)
            // 1. MATCH_PARENT 自适应高度，注意，不是match_parent哦。写什么都不好使，只有这个单词能用。
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            val deleteItem = SwipeMenuItem(mContext)
                .setBackground(R.color.color_left_delete)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            swipeRightMenu.addMenuItem(deleteItem) // 添加一个按钮到右侧侧菜单。
        }

    /**
     * Sends the delete to Urls.CCMTVAPP, a different endpoint from the list's Urls.CCMTVAPPTP. On
     * success it removes the row from the adapter by position and drops every entry with the same
     * aid from mCollectionList, so that a later replaceData does not bring the row back.
     */
    private fun deleteItem(aid: String, position: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.delMyCollection)
        jsonObject.put("aid", aid)
        jsonObject.put("version", 1)
        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                LogUtil.e("==deleteItem==", response)
                mAdapter.removeAt(position)
                mCollectionList.removeAll { it.aid == aid }
                // Switches to the empty view once the last row has been deleted.
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
            }
        })
    }

    /**
     * Loads page pageIndex and either replaces or extends the shown list.
     */
    private fun pulldata() {
        val jsonObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.getManageCollection)
        jsonObject.put("id", collectionId)
        jsonObject.put("page", pageIndex)
        jsonObject.put("limit", size)
        jsonObject.put("version", 1)
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                val result = JSONObject(response)
                // The rows are two levels down, under data.data; a missing key raises a
                // JSONException here.
                val data = result.getJSONObject("data").getJSONObject("data")
                // Whichever indicator started this request, pull-down or load-more, is closed
                // before the list is rebuilt.
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadmore()
                }
                val list = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(VideoCollectionListModel::class.java)
                    .fromJson(data.toString())!!
                // On page 1 the old rows are cleared. On later pages an empty result only shows
                // the "all loaded" toast, and the empty page is still added to the list.
                if (pageIndex == 1) {
                    mCollectionList.clear()
                } else {
                    if (!list.data.isEmpty()) {
                        //未加载完全
                    } else {
                        UIToast.showMessage("已经加载全部数据")
                        //加载完毕
                    }
                }
                mCollectionList.addAll(list.data)
                // The whole accumulated list is handed over each time. For example, after pages 1
                // and 2 with 10 rows each, the adapter receives all 20.
                mAdapter.replaceData(mCollectionList)
                // Shows the empty view when no rows remain after the merge.
                mEmptyView.triggerOkOrEmpty(!mAdapter.data.isEmpty())
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
                if (mRefreshLayout.isLoading) {
                    // Undoes the raise from onLoadmore, so a failed page 2 request sets pageIndex
                    // back to 1 and the next load-more asks for page 2 again.
                    pageIndex--
                    mRefreshLayout.finishLoadmore()
                }
            }
        })
    }

    companion object {
        const val ID_KEY = "ID_KEY"
        /**
         * Stores the id under ID_KEY, which is the key initArgs reads back.
         */
        fun newInstance(id: String): VideoCollectionFragment {
            return VideoCollectionFragment().apply {
                val bundle = Bundle()
                bundle.putString(ID_KEY, id)
                arguments = bundle
            }
        }
    }
}
