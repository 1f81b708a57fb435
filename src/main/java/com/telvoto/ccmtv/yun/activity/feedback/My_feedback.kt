/*
 * Shows the current user's feedback entries in a list, with an empty-state view for when there are
 * none. initWidget attaches a vertical list to the training_type_adapter property and binds the
 * EmptyView to that list. initData then calls myRefundList, which posts the act and uid as JSON
 * and reads the array under data.data with Moshi. It hands the rows to the adapter and switches
 * the empty view. Each row fills in text fields, shows a reply section only when the reply has a
 * uid, and shows a three-column image grid only when the entry has image URLs.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.My_Feedback_model
import com.telvoto.baselibrary.model.Problem_img
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONArray
import org.json.JSONObject

class My_feedback : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.my_feedback
    }


    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_feedback_1)
        findViewById<RecyclerView>(R.id.listView).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listView).adapter=training_type_adapter
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.listView))
    }

    override fun initData() {
        super.initData()
        myRefundList()
    }
    /**
     * The request body is a JSON string. onSuccess expects the shape {"data":{"data":[...]}}, and
     * a missing key makes getJSONObject or getJSONArray throw before the adapter or the empty view
     * is updated.
     */
    fun myRefundList(){
        val json= JSONObject()
        json.put("act", Urls.myRefundList)
        json.put("uid",Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP,json.toString(),object :CommonStringLoadingCallback(){
            override fun onSuccess(s: String) {
                LogUtil.e("访问接口", s)
                val jsonObject=JSONObject(s)
                val json2=jsonObject.getJSONObject("data")
                val jsonArray: JSONArray = json2.getJSONArray("data")

                // The org.json array is turned back into text so that Moshi can parse it into a
                // list of My_Feedback_model.
                val list= Moshi.Builder().build()
                    .adapter<MutableList<My_Feedback_model>>(Types.newParameterizedType(List::class.java, My_Feedback_model::class.java))
                    .fromJson(jsonArray.toString())
                training_type_adapter.setNewInstance(list)
                // The empty view is told whether any rows exist: 0 rows passes false, 3 rows
                // passes true.
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(training_type_adapter.data.size>0)
            }
            override fun onError(response: Response<String>?) {
                super.onError(response)
                // On error the adapter's existing rows decide the state, so a first load that
                // fails passes false because no rows are loaded yet.
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(training_type_adapter.data.size>0)
            }
        })
    }
    /**
     * Created as a property initializer, so the adapter already exists when initWidget attaches it
     * and when myRefundList fills it.
     */
    val training_type_adapter: BaseQuickAdapter<My_Feedback_model, BaseViewHolder> = object : BaseQuickAdapter<My_Feedback_model, BaseViewHolder>(R.layout.item_my_feedback){
        override fun convert(holder: BaseViewHolder, item: My_Feedback_model) {
            // Every row shows the current user's icon from Utils.getUserIcon, not a value from the
            // item.
            holder.getView<ImageView>(R.id._item_img).loadImage(Utils.getUserIcon())
            holder.setText(R.id._item_title, item.content)
            holder.setText(R.id._item_time, item.create_time)
            holder.setText(R.id._item_name, item.username)
            // The reply section is hidden when reply.uid is empty, but its text is still set on
            // the next line.
            holder.setGone(R.id._item_reply_layout,item.reply.uid.length<=0)
            // The label_feedback_3 format string is filled with the account and the reply content,
            // then passed through Utils.getHtml.
            holder.setText(R.id._item_reply,Utils.getHtml(String.format(getString(R.string.label_feedback_3),Utils.getAccount(),item.reply.content)))
            // The grid is hidden when there are no images, so a recycled row that skips the block
            // below keeps its old grid but does not show it.
            holder.setGone(R.id._item_gridview, item.imgsurl.size<=0)
            if(item.imgsurl.size>0) {

                // A 3-column layout is set on each bind, so 5 images lay out as a row of 3 and a
                // row of 2.
                holder.getView<RecyclerView>(R.id._item_gridview)
                    .layoutManager = GridLayoutManager(mContext, 3)
                //设置适配器
                val problem_img2: BaseQuickAdapter<String, BaseViewHolder> = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.img_mygridadapter_item) {
                    override fun convert(holder: BaseViewHolder, item2: String) {
                        holder.getView<ImageView>(R.id.tv_item).loadImage(item2, R.mipmap.img_default)
                    }
                }
                problem_img2.setNewInstance(item.imgsurl)

                // On a tap, every URL in this row is wrapped as a Problem_img, and that list goes
                // to onclick_img together with the tapped position.
                problem_img2.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    onclick_img(
                        mContext,
                        problem_img2.data.map { Problem_img(it) } as ArrayList<Problem_img>,
                        position
                    )
                }

                // Recycled views already carry the dividers
                if (holder.getView<RecyclerView>(R.id._item_gridview).itemDecorationCount == 0) {
                    // The decorations are added as a pair with arguments 0 and 1 and the same
                    // white colour and 10; the zero-count check keeps each grid view to one pair.
                    holder.getView<RecyclerView>(R.id._item_gridview).addItemDecoration(DividerItemDecoration(0, ContextCompat.getColor(mContext, R.color.white), 10))
                    holder.getView<RecyclerView>(R.id._item_gridview).addItemDecoration(DividerItemDecoration(1, ContextCompat.getColor(mContext, R.color.white), 10))
                }

                // The adapter is attached last, after the layout manager and the decorations are
                // in place.
                holder.getView<RecyclerView>(R.id._item_gridview).adapter = problem_img2
            }
        }
    }
}
