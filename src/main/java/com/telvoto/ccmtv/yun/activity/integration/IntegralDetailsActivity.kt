/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. initWidget
 * binds a RecyclerView adapter to listData and installs both listeners, and initData posts the
 * current page, parses the returned records into IntegralBean objects, appends them to listData
 * and refreshes the adapter. The fields page and count are shared between these paths. Refresh
 * resets page to 1 and clears the list before fetching. Load-more advances page only when the last
 * response held at least 20 records.
 */
package com.telvoto.ccmtv.yun.activity.integration

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_new_integral_details.*
import org.json.JSONObject

/**
 * 积分明细
 */
class IntegralDetailsActivity : BaseActivity() {

    /**
     * Backing list of the adapter, holding every page loaded so far; initData appends to it and
     * refresh clears it.
     */
    private val listData = ArrayList<IntegralBean>()
    private var madapter: BaseQuickAdapter<IntegralBean, BaseViewHolder>? = null
    /**
     * One-based page index sent with each request.
     */
    private var page = 1
    private lateinit var context: Context
    /**
     * Record count from the most recent successful response; it starts at 0, so load-more before
     * any data only shows the toast.
     */
    var count = 0


    override fun getContentLayoutId(): Int {
        return R.layout.activity_new_integral_details
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        titleBar.setTitle("积分详情")
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rl_integral.layoutManager = manager
        empty_View.bind(rl_integral)
        madapter = object : BaseQuickAdapter<IntegralBean, BaseViewHolder>(R.layout.item_integral_details, listData) {
            override fun convert(holder: BaseViewHolder, item: IntegralBean) {
                holder.setText(R.id.tv_content, item.about)
                holder.setText(R.id.tv_times, item.posttime)
                // A positive amount shows in red with a plus sign, and zero or a negative amount
                // shows in green as is, e.g. 5 gives "+5", -3 gives "-3".
                if (item.money > 0) {
                    holder.setTextColor(R.id.tv_integral, ContextCompat.getColor(context,R.color.color_red_ff4040))
                    holder.setText(R.id.tv_integral, "+"+item.money)
                }else{
                    holder.setTextColor(R.id.tv_integral, ContextCompat.getColor(context,R.color.color_green_009664))
                    holder.setText(R.id.tv_integral, item.money.toString())
                }

            }
        }
        rl_integral.adapter = madapter
        refresh_Layout.setOnRefreshListener { p0 ->
             page = 1
            // Clearing first makes the page-1 results replace the list instead of appending to the
            // old rows.
            if (listData.size > 0) {
                listData.clear()
                madapter?.notifyDataSetChanged()
            }
            initData()
            p0.finishRefresh()
        }
        refresh_Layout.setOnLoadmoreListener { p0 ->
            if (count < 20) {
                UIToast.showMessage(R.string.label_training_29)
            }else{
                page++
                initData()
            }
            p0.finishLoadmore()
        }

    }

    override fun initData() {
        super.initData()
        val params = JSONObject()
        params.put("act", Urls.integrationAllRecord)
        params.put("uid", Utils.getUid())
        params.put("page", page )
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jsonAll = JSONObject(s)
                val jsonData = jsonAll.getJSONObject("data")
                // Only status "1" is parsed; any other status shows the server's errorMessage.
                if (jsonData.getString("status") == "1") {
                    val dataArray = jsonData.getJSONArray("data")
                    // Set before parsing so the next load-more decision uses this page's size.
                    count = dataArray.length()
                    for (i in 0 until dataArray.length()) {
                        val jsonItem = dataArray.getJSONObject(i)
                        val integralBean = IntegralBean()
                        integralBean.orderId = jsonItem.getString("orderId")
                        integralBean.about = jsonItem.getString("about")
                        integralBean.posttime = jsonItem.getString("posttime")
                        integralBean.money = jsonItem.getInt("money")
                        listData.add(integralBean)
                    }
                    madapter!!.notifyDataSetChanged()
                    // The empty view reflects the whole accumulated list, not just this page.
                    empty_View.triggerOkOrEmpty(listData.size > 0)

                }else{
                    UIToast.showMessage(jsonData.getString("errorMessage"))
                }

            }

            override fun onError(response: Response<String>) {
                super.onError(response)
            }
        })
    }

    override fun onPause() {
        // Assigned before the base onPause runs, so that call sees this value.
        enterUrl = "http://www.videoportal.example/Member/Index.html"
        super.onPause()
    }




}
