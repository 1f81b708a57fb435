/*
 * Shows a medal screen with a horizontal, page-snapping banner of medal categories above a
 * two-column grid of medals. initData posts one request with classify 1 and fills both adapters
 * from the MedalModel response. When the banner settles on a different page, pullMedalData reloads
 * only the grid, using that banner item's id. Tapping a grid cell fetches that medal's detail,
 * clears its box flag and starts MedalDetialActivity with the detail wrapped in a MedalDetialBean.
 * Both adapters are created in initWidget and must exist before any response arrives, because the
 * callbacks call replaceData on them.
 */
package com.telvoto.ccmtv.yun.activity.medal

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.MedalBannerModel
import com.telvoto.baselibrary.model.MedalDataModel
import com.telvoto.baselibrary.model.MedalDetailModel
import com.telvoto.baselibrary.model.MedalModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.medal.bean.MedalDetialBean
import com.telvoto.ccmtv.yun.activity.medal.view.MedalBannerItemRatingbar
import com.telvoto.ccmtv.yun.activity.medal.view.MedalListItemView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

class MedalListActivity : BaseActivity() {
    /**
     * Filled from the medal list of the first response. Its data index equals the banner page
     * position that the scroll listener reads.
     */
    lateinit var mBannerAdapter: BaseQuickAdapter<MedalBannerModel, BaseViewHolder>
    private lateinit var mMedalAdapter: BaseQuickAdapter<MedalDataModel, BaseViewHolder>

    /**
     * Indexed by banner item id minus one, so ids "1" to "3" map to these three backgrounds and
     * any other id falls outside the list.
     */
    private val bannerBgImgs = listOf<Int>(
        R.mipmap.medal_banner_bg_01,
        R.mipmap.medal_banner_bg_02,
        R.mipmap.medal_banner_bg_03
    )

    /**
     * Read with the same id-minus-one index as bannerBgImgs, so each background is paired with its
     * icon.
     */
    private val bannerIconsImgs = listOf<Int>(
        R.mipmap.medal_banner_item_medal_icon_01,
        R.mipmap.medal_banner_item_medal_icon_02,
        R.mipmap.medal_banner_item_medal_icon_03
    )

    override fun initBefore() {
        super.initBefore()
        titleBar.title = "我的勋章"
    }

    override fun initWidget() {
        super.initWidget()
        initBanner()
        initMedals()
    }

    /**
     * A horizontal layout plus PagerSnapHelper moves the banner one item per fling. The same
     * layoutManager is used later to turn the snapped view back into an adapter position.
     */
    private fun initBanner() {
        val layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mBannerRecyclerView).layoutManager = layoutManager
        val mPagerSnapHelper = PagerSnapHelper()
        mPagerSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.mBannerRecyclerView))
        mBannerAdapter = object :
            BaseQuickAdapter<MedalBannerModel, BaseViewHolder>(R.layout.medal_banner_item) {
            override fun convert(holder: BaseViewHolder, item: MedalBannerModel) {
                val bannerRating =
                    holder.getView<MedalBannerItemRatingbar>(R.id.medal_banner_rating)
                val bannerGrade = item.grade.split(",")
                holder.setText(R.id.medal_banner_item_name, item.name)

                val bgLayout = holder.getView<View>(com.telvoto.baselibrary.R.id.ll_cell)

                // For example, id "2" selects index 1, which is the second background and the
                // second icon.
                bgLayout.setBackgroundResource(bannerBgImgs[item.id.toInt() - 1])
                holder.setImageResource(
                    R.id.medal_banner_item_medal_icon,
                    bannerIconsImgs[item.id.toInt() - 1]
                )

                holder.setText(R.id.medal_banner_item_count, "已获得:${item.cont}个")
                // allnum and cont must be integer strings, because toInt throws on anything else.
                bannerRating.setRatingCount(item.allnum.toInt())
                bannerRating.setRatingRatio(item.cont.toInt())
            }
        }
        findViewById<RecyclerView>(R.id.mBannerRecyclerView).adapter = mBannerAdapter

        findViewById<RecyclerView>(R.id.mBannerRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only once scrolling stops means a fling across pages sends one request
                // for the page it lands on, not one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //获取的是位置index
                    val mCurrentPosition = mPagerSnapHelper.findSnapView(layoutManager)
                    var mCurrentPosition_A = layoutManager.getPosition(mCurrentPosition!!)
                    // Reload only when the snapped page differs from the last one. lastPosition
                    // starts at 0, the first page shown after pullData has already filled the
                    // grid.
                    if (mCurrentPosition_A != lastPosition) {
                        pullMedalData(mBannerAdapter.data[mCurrentPosition_A].id)
                        lastPosition = mCurrentPosition_A
                    }

                }
            }
        })
    }

    /**
     * Adapter position of the banner page whose medals the grid currently shows. It is read and
     * written only by the scroll listener.
     */
    var lastPosition = 0

    private fun initMedals() {
        val mLayoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = mLayoutManager
        mMedalAdapter = object :
            BaseQuickAdapter<MedalDataModel, BaseViewHolder>(R.layout.item_medal_list) {
            override fun convert(holder: BaseViewHolder, item: MedalDataModel) {

                val itemView = holder.getView<MedalListItemView>(R.id.item_medal_view)
                itemView.setMedalChildBean(item)
                // Each item view keeps its pending Glide target as a tag. Clearing it first stops
                // a load started for a previous item from setting its bitmap on this recycled
                // view.
                val oldTarget = itemView.getTag(R.id.item_medal_view) as? SimpleTarget<*>
                if (oldTarget != null) Glide.with(context).clear(oldTarget)
                val target = Glide.with(context).asBitmap()
                    .load(if ("1" == item.mygrade.achieve)
                        item.mymedal.icon else item.mymedal.d_icon).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            itemView.setMedalIcon(resource)
                        }
                    })
                itemView.setTag(R.id.item_medal_view, target)
                // Hides the box for items already opened, because getMedalDetail sets is_showBox
                // to false before refreshing the grid.
                if (!item.is_showBox) {
                    itemView.isShowBox = false
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mMedalAdapter

        // Sends the item's mygrade.id rather than the banner id, and passes the position so the
        // response can update that same row.
        mMedalAdapter.setOnItemClickListener { adapter, view, position ->
            getMedalDetail(mMedalAdapter.data[position].mygrade.id, position)
        }

    }

    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * First load: classify 1 fills both the banner and the grid from one response.
     */
    private fun pullData() {
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        json.put("act", Urls.getMyMedal)
        json.put("classify", 1)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                // A new Moshi instance is built for each response. KotlinJsonAdapterFactory lets
                // it fill Kotlin classes by reflection.
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter = moshi.adapter(MedalModel::class.java)
                val mLearningMedalModel = adapter.fromJson(jsonObject.toString())!!
                mBannerAdapter.replaceData(mLearningMedalModel.medal)
                mMedalAdapter.replaceData(mLearningMedalModel.data)
            }
        })
    }

    /**
     * Sends the same request as pullData, with the chosen banner id as classify, but replaces only
     * the grid so the banner list stays as it is.
     */
    fun pullMedalData(classify: String) {
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        json.put("act", Urls.getMyMedal)
        json.put("classify", classify)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter = moshi.adapter(MedalModel::class.java)
                val mLearningMedalModel = adapter.fromJson(jsonObject.toString())!!
                mMedalAdapter.replaceData(mLearningMedalModel.data)
            }
        })
    }

    private fun getMedalDetail(id: String, position: Int) {
        val json = JSONObject()
        json.put("act", Urls.seeMedal)
        json.put("uid", Utils.getUid())
        json.put("id", id)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {

            override fun onSuccess(result: String) {
                // The detail is read from the response's data object, unlike the list requests,
                // which parse the whole response.
                val jsonObject = JSONObject(result).getJSONObject("data")
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter = moshi.adapter(MedalDetailModel::class.java)
                val mLearningMedalModel = adapter.fromJson(jsonObject.toString())!!
                // Marks the tapped medal as opened before leaving, so the grid redraws it without
                // its box.
                mMedalAdapter.data[position].is_showBox = false
                mMedalAdapter.notifyDataSetChanged()
                val mIntent = Intent()
                var medalDetialBean = MedalDetialBean()
                medalDetialBean.data = mLearningMedalModel
                mIntent.setClass(mContext, MedalDetialActivity::class.java)
                // The bean travels as an Intent extra under this key, so MedalDetialBean must be a
                // type putExtra accepts, such as Serializable or Parcelable.
                mIntent.putExtra(
                    "medalDetialActivity_detial_key",
                    medalDetialBean
                )
                startActivity(mIntent)
            }
        })
    }

    /**
     * This layout must contain both mBannerRecyclerView and mRecyclerView, which initBanner and
     * initMedals look up by id.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_medal_list_kt
    }

}
