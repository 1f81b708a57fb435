/*
 * Shows a paged list of meeting collections fetched from the server, with swipe-to-delete rows.
 * newInstance puts an id into the arguments, initArgs reads it back into id_2, and pulldata sends
 * it with each page request. onResume, pull-to-refresh and load-more set pageIndex and then call
 * pulldata, whose callback either replaces or appends rows in mCollectionList and pushes that list
 * into the adapter. Deletion goes from the swipe menu to a confirmation sheet, then to deleteItem,
 * which drops the row locally only after the server call succeeds. pulldata's callback uses
 * mAdapter, so initWidget must have run before any load.
 */
package com.telvoto.ccmtv.yun.fragment.main.collection

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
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
import com.telvoto.baselibrary.model.MeetingCollectionListModel
import com.telvoto.baselibrary.model.MeetingCollectionModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceMainActivity
import com.telvoto.baselibrary.widget.dialog.ActionSheetDialog
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.fragment_video_collection_kt.*
import org.json.JSONObject

class MeetingCollectionFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    /**
     * Identifier sent as "id" in every list request; it stays empty when the fragment was created
     * without arguments.
     */
    private var id_2: String = ""
    /**
     * One-based page number; 1 means the next response replaces the list, and any higher value
     * appends to it.
     */
    private var pageIndex: Int = 1
    private val size: Int = 10

    private lateinit var mAdapter: BaseQuickAdapter<MeetingCollectionModel, BaseViewHolder>
    /**
     * Backing list that accumulates pages across load-more calls; the adapter is refilled from it
     * after each response.
     */
    private val mCollectionList: MutableList<MeetingCollectionModel> = ArrayList()

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        bundle?.let {
            id_2 = it.getString(ID_KEY, "")
        }
    }

    override fun initWidget(root: View) {
        super.initWidget(root)

        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))

        mEmptyView.bind(mRecyclerView)
        // The empty view's retry action opens ConferenceMainActivity rather than reloading this
        // list.
        mEmptyView.setRetryListener {
            startActivity(Intent(mContext, ConferenceMainActivity::class.java))
        }
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        // In this listener, index is the row's adapter position, while menuBridge.position is the
        // menu entry within the swiped row.
        mRecyclerView.setOnItemMenuClickListener { menuBridge, index ->
            menuBridge.closeMenu()

            val direction = menuBridge.direction
            val position = menuBridge.position

            // -1: the right-side swipe menu
            if (direction == -1) {
                // Only one entry is added to the right menu by swipeMenuCreator, so entry 0 is the
                // delete button.
                if (position == 0) {
                    ActionSheetDialog(mContext).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitle("确定要删除吗")
                        .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red)
                        { witch: Int ->
                            val item = mAdapter.getItem(index)
                            // The row is looked up when the sheet item is tapped, and the same
                            // index is passed on so the success callback can remove that row.
                            deleteItem(item!!.id, index)
                        }
                        .show()
                }
            }
        }

        mRecyclerView.layoutManager = (LinearLayoutManager(mContext))
        mAdapter = (object : BaseQuickAdapter<MeetingCollectionModel, BaseViewHolder>(
            R.layout.item_conference_collection_list
        ) {
            // Binds the title, a rounded thumbnail with a default image for placeholder, error and
            // thumbnail, and a click that opens the detail screen for this item's id.
            override fun convert(holder: BaseViewHolder, item: MeetingCollectionModel) {
                holder.setText(R.id.id_tv_item_conference_main_list_title, item.title)

                Glide.with(mContext)
                    .load(item.picurl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.img_default)
                            .error(R.mipmap.img_default)
                            .transform(GlideRoundTransform(mContext))
                    )
                    .thumbnail(GlideRoundTransform.loadTransform(mContext, R.mipmap.img_default)).into(
                        holder.getView<ImageView>(
                            R.id.id_iv_item_conference_main_list_pic
                        )
                    )

                holder.getView<View>(R.id.id_ll_item_conference_main_list)
                    .setOnClickListener {
                        val intent = Intent(mContext, ConferenceDetailActivity::class.java)
                        intent.putExtra("conferenceId", item.id)
                        startActivity(intent)
                    }
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Every return reloads from page 1, so pages already shown are not appended again.
        pageIndex = 1
        pulldata()
    }

    /**
     * Gives every row the same single right-side delete item, full row height and a fixed width
     * from resources; the left menu is left empty.
     */
    private val swipeMenuCreator: SwipeMenuCreator =
        SwipeMenuCreator { menu: SwipeMenu, swipeRightMenu: SwipeMenu, position: Int ->
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val width: Int = resources.getDimensionPixelSize(R.dimen.delete_item)
            val deleteItem: SwipeMenuItem =
                SwipeMenuItem(mContext).setBackground(R.color.color_left_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height)
            swipeRightMenu.addMenuItem(deleteItem)
        }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_video_collection_kt
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageIndex = 1
        pulldata()
    }

    /**
     * Advances before the request; if it fails, onError steps the page back so the next load-more
     * asks for the same page again.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        pageIndex++
        pulldata()
    }

    /**
     * Sends a removal request for the item id with flg "1"; nothing changes locally unless the
     * request succeeds.
     */
    private fun deleteItem(aid: String, position: Int) {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.delMyCollection)
        jsonObject.put("aid", aid)
        jsonObject.put("flg", "1")
        jsonObject.put("version", 1)
        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The entry is removed from both lists so that a later append from pulldata does
                // not bring the deleted row back.
                mCollectionList.remove(mAdapter.getItem(position))
                mAdapter.removeAt(position)
                // Shows the empty state once the last row has been removed.
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
            }
        })
    }

    /**
     * Builds the request from uid, id_2, pageIndex and size, then posts it to a different endpoint
     * from the one deleteItem uses.
     */
    private fun pulldata() {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.getManageCollection)
        jsonObject.put("id", id_2)
        jsonObject.put("page", pageIndex)
        jsonObject.put("limit", size)
        jsonObject.put("version", 1)
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // The page payload sits two levels deep, under data and then data again; a
                    // missing level throws here.
                    val jsonObject: JSONObject = JSONObject(result)
                        .getJSONObject("data")
                        .getJSONObject("data")

                    // Both indicators are checked because this callback serves the first load,
                    // refresh and load-more alike.
                    if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
                    if (mRefreshLayout.isLoading) mRefreshLayout.finishLoadmore()

                    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    val listModelJsonAdapter: JsonAdapter<MeetingCollectionListModel> =
                        moshi.adapter(MeetingCollectionListModel::class.java)
                    val listModel: MeetingCollectionListModel =
                        listModelJsonAdapter.fromJson(jsonObject.toString())!!

                    // For example, with size 10, three loads give 30 rows, and a refresh then
                    // resets to page 1 and clears them before adding the new 10.
                    if (pageIndex == 1) {
                        mCollectionList.clear()
                    } else {
                        // A later page with no rows shows a message that everything has been
                        // loaded, and the list stays as it is.
                        if (listModel.data.isEmpty()) UIToast.showMessage("已经加载全部数据")
                    }
                    mCollectionList.addAll(listModel.data)
                    mAdapter.replaceData(mCollectionList)
                    mEmptyView.triggerOkOrEmpty(mAdapter.data.isNotEmpty())
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // Page 1 is never decremented, so a failed refresh keeps pageIndex at 1.
                    if (pageIndex > 1) pageIndex--
                    if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
                    if (mRefreshLayout.isLoading) mRefreshLayout.finishLoadmore()
                }
            })
    }

    companion object {
        const val ID_KEY = "ID_KEY"
        /**
         * Stores id under ID_KEY so that initArgs can restore it when the fragment is created.
         */
        fun newInstance(id: String): MeetingCollectionFragment {
            val bundle = Bundle()
            bundle.putString(ID_KEY, id)

            val fragment = MeetingCollectionFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
