/*
 * Shows the user's collected study packages in a paged, swipeable list and lets them remove an
 * entry or open its web page. pulldata posts a request built from uid, the package id and
 * pageIndex, parses the nested "data.data" object with Moshi, and feeds the shared mCollectionList
 * to the adapter. onResume, pull-to-refresh and load-more each set pageIndex before calling
 * pulldata, and onError undoes a load-more step. A swipe menu leads to a confirm sheet, then to
 * deleteItem, which removes the row locally only after the server call succeeds.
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
import com.telvoto.baselibrary.model.StudyCollectionListModel
import com.telvoto.baselibrary.model.StudyCollectionModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.baselibrary.widget.dialog.ActionSheetDialog
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.fragment_video_collection_kt.*
import org.json.JSONObject

/**
 * 学习课程
 */
class StudyPackageCollectionFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    companion object {
        /**
         * Stores the package id under ID_KEY in the arguments; initArgs reads it back into id.
         */
        fun newInstance(id: String): StudyPackageCollectionFragment {
            val args = Bundle();
            args.putString(ID_KEY, id)
            val fragment = StudyPackageCollectionFragment()
            fragment.arguments = args
            return fragment
        }

        const val ID_KEY = "ID_KEY"
    }


    /**
     * Assigned only in initWidget, so the swipe, click and network callbacks that use it rely on
     * initWidget running first.
     */
    private lateinit var mAdapter: BaseQuickAdapter<StudyCollectionModel, BaseViewHolder>

    // 套餐id
    private var id: String = ""


    /**
     * Page number starting at 1: reset to 1 by onResume and onRefresh, raised by onLoadmore,
     * lowered again by onError for pages above 1.
     */
    private var pageIndex = 1
    private val size = 10
    /**
     * Holds every page loaded so far; each response appends to it and then hands the whole list to
     * the adapter through replaceData.
     */
    private val mCollectionList: MutableList<StudyCollectionModel> = mutableListOf()


    /**
     * 滑动删除菜单创建器
     */
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        var width: Int = resources.getDimensionPixelSize(R.dimen.delete_item)
        // Only the right menu gets an item, so its single delete entry sits at position 0, the
        // position the menu click listener checks for.
        rightMenu.addMenuItem(
            SwipeMenuItem(mContext)
                .setBackground(R.color.color_left_delete)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )               // 删除。

    }


    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // With a null bundle or a missing key, id stays "" and that empty value is sent in every
        // request.
        bundle?.let { id = it.getString(ID_KEY, "") }
    }


    override fun initWidget(root: View) {
        super.initWidget(root)
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // Binding lets triggerOkOrEmpty switch between the list and the empty view.
        mEmptyView.bind(mRecyclerView)
        // Retry opens MainActivity2 with type "package" and finishes the host activity; activity!!
        // throws if the fragment is no longer attached.
        mEmptyView.setRetryListener {
            val intent = Intent(activity,MainActivity2::class.java)
            intent.putExtra("type","package")
            startActivity(intent)
            activity!!.finish()
        }
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        mRecyclerView.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            // menuBridge.getDirection() == -1代表右侧菜单
            // 这里只管删除
            if (menuBridge.getDirection() == -1 && menuBridge.getPosition() == 0) {
                ActionSheetDialog(mContext).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle("确定要删除吗")
                    .addSheetItem(
                        "删除",
                        ActionSheetDialog.SheetItemColor.Red
                    ) {
                        // The item is looked up by the position captured when the menu was tapped,
                        // at the time the user confirms; model!! throws if that lookup returns
                        // null.
                        val model: StudyCollectionModel? = mAdapter.getItem(adapterPosition)
                        deleteItem(model!!.id, adapterPosition)
                    }
                    .show()
            }
        }


        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // Each row shows a rounded image with a default placeholder, the title, and a price label
        // chosen by the charge code.
        mAdapter = object : BaseQuickAdapter<StudyCollectionModel, BaseViewHolder>(R.layout.adapter_home_learning_package) {
            override fun convert(helper: BaseViewHolder, item: StudyCollectionModel) {
                Glide.with(mContext).load(item.getPicurl())
                    .apply(
                        RequestOptions().placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                            .transform(GlideRoundTransform(mContext))
                    )
                    .thumbnail(
                        GlideRoundTransform.loadTransform(
                            mContext,
                            R.mipmap.img_default
                        )
                    )
                    .into(helper.getView<ImageView>(R.id.iv_pack_img))
                helper.setText(R.id.tv_content, item.getTitle())
                // "1" shows the money amount with a ￥ sign in the package price color, "2" shows
                // 免费; any other code sets nothing on tv_price.
                when (item.getCharge()) {
                    "1" -> {
                        helper.setText(R.id.tv_price, "￥" + item.money)
                        helper.setTextColor(R.id.tv_price, mContext.resources.getColor(R.color.package_price))
                    }
                    "2" -> {
                        helper.setText(R.id.tv_price, "免费")
                        helper.setTextColor(R.id.tv_price, mContext.resources.getColor(R.color.color3897f9))
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var productUrl = "http://www.medvideo.example/topic/" + mAdapter.data[position].id + ".html?uid=" + Utils.getUid()
            val intent = Intent(context, ActivityWebActivity::class.java)
            intent.putExtra("url", productUrl)
            intent.putExtra("is_showTitle", "1")

            startActivity(intent)
        }
    }


    override fun getContentLayoutId(): Int = R.layout.fragment_video_collection_kt


    /**
     * Runs on first display and on every return to this fragment.
     */
    override fun onResume() {
        super.onResume()
        // Every return reloads from page 1, so pages already shown are not appended again.
        pageIndex = 1
        pulldata()
    }

    /**
     * Pull-to-refresh starts again from page 1, so the success handler clears the old list before
     * adding.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageIndex = 1
        pulldata()
    }

    /**
     * After pages 1 and 2 are shown, pageIndex is 2 and becomes 3 here; if that request fails,
     * onError sets it back to 2.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        pageIndex++
        pulldata()
    }

    /**
     * 删除收藏
     */
    private fun deleteItem(studyID: String, position: Int) {
        // The delete request uses the cloudCollection action with the package's own id, not the
        // fragment's id.
        val jsonObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.cloudCollection)
        jsonObject.put("id", studyID)
        OkGoUtils.post(
            Urls.CCMTVAPPTP, jsonObject.toString(),
            object : CommonStringLoadingCallback() {

                override fun onSuccess(s: String) {

                    // The item is read before removeAt shifts positions. It is also dropped from
                    // mCollectionList, because the next replaceData would otherwise bring the row
                    // back.
                    mCollectionList.remove(mAdapter.getItem(position))
                    mAdapter.removeAt(position)
                    // Shows the empty view once the last row is deleted.
                    mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
                }
            })
    }

    /**
     * 拉取数据
     */
    private fun pulldata() {

        // Every request carries the uid, the fragment's id, the page number and a page size of 10.
        val jsonObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.getManageCollection)
        jsonObject.put("id", id.toString())
        jsonObject.put("page", pageIndex)
        jsonObject.put("limit", size)
        jsonObject.put("version", 1)

        OkGoUtils.post(
            Urls.CCMTVAPPTP, jsonObject.toString(),
            object : CommonStringLoadingCallback() {

                override fun onSuccess(s: String) {
                    // The list sits two levels deep under "data"; JSONObject throws if either
                    // level is missing.
                    val jsonObject: JSONObject =
                        JSONObject(s).getJSONObject("data").getJSONObject("data")
                    //关闭下拉刷新
                    if (mRefreshLayout.isRefreshing) {
                        mRefreshLayout.finishRefresh()
                    }
                    //关闭上啦加载
                    if (mRefreshLayout.isLoading) {
                        mRefreshLayout.finishLoadmore()
                    }

                    /*解析收藏数据*/
                    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    // A new Moshi instance with Kotlin reflection support is built on each
                    // response.
                    val jsonAdapter: JsonAdapter<StudyCollectionListModel> =
                        moshi.adapter<StudyCollectionListModel>(StudyCollectionListModel::class.java)
                    val mStudyRoute: StudyCollectionListModel = jsonAdapter.fromJson(jsonObject.toString())!!
                    //第一页时清空列表
                    if (pageIndex == 1) mCollectionList.clear() else if (mStudyRoute.data.isEmpty()) UIToast.showMessage(
                        "已经加载全部数据"
                    )
                    mCollectionList.addAll(mStudyRoute.data)
                    mAdapter.replaceData(mCollectionList)
                    // 放在适配器数据更新之后
                    mEmptyView.triggerOkOrEmpty(mAdapter.data.isNotEmpty())
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    // Only a failed load-more is rolled back; page 1 stays at 1, and rows already
                    // on screen are kept.
                    if (pageIndex > 1) pageIndex--
                    if (mRefreshLayout.isRefreshing) {
                        mRefreshLayout.finishRefresh()
                    }
                    if (mRefreshLayout.isLoading) {
                        mRefreshLayout.finishLoadmore()
                    }
                }
            })
    }


}
