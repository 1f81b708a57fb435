/*
 * Shows a paged list of articles fetched from the hospital training endpoint, filtered by the
 * bigType value passed in the launch bundle. initArgs reads bigType, initWidget wires the list to
 * adapter3 and sets up pull-to-refresh and load-more, and initData fetches the first page.
 * trainVideoList posts act, uid, page and bigType, then parses the returned array into adapter3.
 * The page field is shared state: refresh resets it to 1, load-more raises it, and a failed
 * request lowers it again. Tapping a row opens the details screen for that article's aid.
 */
package com.telvoto.ccmtv.yun.activity.hospital_training

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Hospital_artic_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.android.synthetic.main.policies_and_regulations.*

import org.json.JSONObject

class Policies_and_regulations2 : BaseActivity() {
    /**
     * 1-based page index sent with every request.
     */
    var page:Int=1
    /**
     * Empty when the bundle has no "bigType"; sent to the server unchanged.
     */
    var bigType:String = ""
    /**
     * Used only in onPause to build the stored page address.
     */
    private val fid = "9527"

    override fun initArgs(bundle: Bundle): Boolean {
        bigType = bundle.getString("bigType", "")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_hospital_6)
        gift_list.layoutManager = LinearLayoutManager(this)
        gift_list.adapter = adapter3

        refreshLayout.setOnRefreshListener { refreshLayout ->
            page=1
            adapter3.data.clear()
            adapter3.notifyDataSetChanged()
            trainVideoList()
            refreshLayout.finishRefresh()
        }
        refreshLayout.setOnLoadmoreListener { refreshLayout ->
            // a full page means more data may follow
            if(adapter3.data.size==10*page){
                page++
                trainVideoList()
            }else{
                //咱没有更多了
                UIToast.showMessage(R.string.label_training_29)
            }
            refreshLayout.finishLoadmore()
        }
    }

    override fun initData() {
        super.initData()
        trainVideoList()
    }

    fun trainVideoList() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.collectionList)
        jsonObject.put("uid", Utils.getUid());
        jsonObject.put("page", page)
        jsonObject.put("bigType", bigType)
        OkGoUtils.post(Urls.Hospital_training, jsonObject.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    val json = JSONObject(result)
                    // getJSONArray throws if "data" is missing or is not an array.
                    val jsonArray = json.getJSONArray("data")

                    // Page 1 replaces the rows, later pages are appended.
                    if (page == 1) {
                        adapter3.data.clear()
                    }

                    // 使用Moshi库将JsonArray解析为List数据模型
                    val moshi = Moshi.Builder().build()
                    // Builds the List<Hospital_artic_model> type so Moshi can parse the whole
                    // array in one call.
                    val listType = Types.newParameterizedType(List::class.java, Hospital_artic_model::class.java)
                    val jsonAdapter = moshi.adapter<List<Hospital_artic_model>>(listType)
                    val list = jsonAdapter.fromJson(jsonArray.toString())
                    adapter3.addData(list!!)
                    // Switches to the empty view when no rows are loaded.
                    emptyView.triggerOkOrEmpty(adapter3.data.size > 0)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    // Undoes the load-more increment so the next pull requests the same page
                    // again. For example, if page 3 fails, page returns to 2, and the 20 loaded
                    // rows still pass the full-page check.
                    if (page > 1) {
                        page--
                    }
                    emptyView.triggerOkOrEmpty(adapter3.data.size > 0)
                }
            })
    }

    override fun onPause() {
        // Each time the screen pauses, stores a page address built from fid in the shared
        // BaseActivity.enterUrl.
        BaseActivity.enterUrl = "http://www.portal.example/article/${fid}/.html"
        super.onPause()
    }
    override fun getContentLayoutId() = R.layout.policies_and_regulations

    /**
     * Feeds the list and is also used by the refresh, load-more and network callbacks.
     */
    val adapter3 = object :
        BaseQuickAdapter<Hospital_artic_model, BaseViewHolder>(
            R.layout.hospital_training_main_list_item
        ) {
        override fun convert(helper: BaseViewHolder, item: Hospital_artic_model) {
            with(helper) {
                setText(R.id.departemnt_item_title, item.title)
                setText(R.id.department_id, item.aid)
                setText(R.id.department_on_demand, item.digg_num)
                setText(R.id.department_times, item.posttime)
                getView<ImageView>(R.id.departemnt_item_img).loadImage(item.picurl)

                // When is_digg is "0" it shows assist_icon02, and any other value shows
                // assist_icon03.
                setImageResource(
                    R.id.department_on_demand_img,
                    if (item.is_digg() == "0") R.mipmap.assist_icon02 else R.mipmap.assist_icon03
                ) // 已经点过赞
            }

        }
    }.apply {
        // Passes the tapped row's aid under "aid" to Details_of_policies_and_regulations.
        setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Hospital_artic_model
            val bundle = Bundle()
            bundle.putString("aid", item.aid)
            runActivity(
                mContext,
                Details_of_policies_and_regulations::class.java,
                bundle
            )
        }
    }
}
