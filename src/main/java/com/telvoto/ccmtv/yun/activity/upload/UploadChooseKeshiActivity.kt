/*
 * Lets the user pick an item from a two-level list or from a keyword search, and returns that
 * item's id and name as the activity result. initData asks for the first level with type 1. That
 * reply marks its first entry selected and asks for that entry's children with type 2. Clicking a
 * first-level row shows its children from small_map or fetches them. Typing switches to a paged
 * type 9 search list. Clicking a row in either the second-level list or the search list sets
 * RESULT_OK with extras "kid" and "kname" and finishes.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.home.bean.SubScribeBean
import com.telvoto.ccmtv.yun.databinding.ActivityUploadChooseKeshiBinding
import org.json.JSONObject

// 选择上传科室
class UploadChooseKeshiActivity : BindingBaseActivity() {

    /**
     * Set in initBindingLayout and read with !! everywhere else, so initBindingLayout must run
     * before initWidget and before any network reply arrives.
     */
    var binding : ActivityUploadChooseKeshiBinding? = null
    /**
     * Index of the selected first-level row; type 2 replies compare their pid with
     * big_listdata[c_position].id to decide whether to show their rows.
     */
    private var c_position = 0
    var big_adapter : BaseQuickAdapter<SubScribeBean,BaseViewHolder>? =null
    var small_adapter : BaseQuickAdapter<SubScribeBean,BaseViewHolder>? =null
    var search_adapter : BaseQuickAdapter<SubScribeBean,BaseViewHolder>? =null
    val big_listdata = ArrayList<SubScribeBean>()
    /**
     * Each adapter keeps the list instance it was built with, so these lists are changed in place
     * with clear and addAll; assigning a new list here would leave the adapter showing the old
     * one.
     */
    var small_listdata = ArrayList<SubScribeBean>()
    var search_listdata = ArrayList<SubScribeBean>()
    /**
     * Second-level rows keyed by parent id, filled by every type 2 reply even when its parent is
     * no longer selected; a hit here skips the request.
     */
    val small_map = HashMap<String,ArrayList<SubScribeBean>>()
    /**
     * Search page sent with type 9; reset to 1 on each keyword change and raised by load-more.
     */
    private var page = 1
    /**
     * Row count of the last search reply; load-more reads a value under 20 as the final page.
     */
    private var pageCount = 0
    override fun initBindingLayout() {
        super.initBindingLayout()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_choose_keshi)
    }

    override fun initWidget() {
        super.initWidget()
        binding!!.comTitle.publicTitle.setDefaultTitlebar(this)
        binding!!.comTitle.publicTitle.setTitle("选择科室")


        var modol1 = LinearLayoutManager(this)
        modol1.orientation = LinearLayoutManager.VERTICAL
        binding!!.rlBigKeshi.layoutManager = modol1

        var modol2 = LinearLayoutManager(this)
        modol2.orientation = LinearLayoutManager.VERTICAL
        binding!!.rlSmallKeshi.layoutManager = modol2

        var modol3 = LinearLayoutManager(this)
        modol3.orientation = LinearLayoutManager.VERTICAL
        binding!!.keshiList.layoutManager = modol3

        // Tied to the search list; triggerOkOrEmpty after each search reply toggles it.
        binding!!.emptyViewKeshi.bind(binding!!.keshiList)

        big_adapter = object : BaseQuickAdapter<SubScribeBean,BaseViewHolder>(R.layout.item_select_keshi,big_listdata){
            override fun convert(helper: BaseViewHolder, item: SubScribeBean) {
                helper.setText(R.id.tv_keshi_name,item.name)
                // The selected row gets a white background, a visible checked_view and dark text;
                // the other rows get gray.
                if (item.is_select){
                    helper.setBackgroundColor(R.id.ll_item_view,ContextCompat.getColor(context,R.color.color_white_ff))
                    helper.setGone(R.id.checked_view,false)
                    helper.setTextColor(R.id.tv_keshi_name,ContextCompat.getColor(context,R.color.color_black_33))
                }else{
                    helper.setBackgroundColor(R.id.ll_item_view,ContextCompat.getColor(context,R.color.color_gray_f5f6f7))
                    helper.setGone(R.id.checked_view,true)
                    helper.setTextColor(R.id.tv_keshi_name,ContextCompat.getColor(context,R.color.color_gray_99))
                }
            }

        }

        binding!!.rlBigKeshi.adapter = big_adapter

        // Acts only when fastClick() returns true. The clicked row becomes the only selected one
        // before its children are looked up.
        big_adapter!!.setOnItemClickListener { adapter, view, position ->
            if (BaseActivity.fastClick()) {
                c_position = position
                for (i in 0 until big_listdata.size) {
                    big_listdata[i].is_select = i == position
                }
                val s_id = big_listdata[c_position].id
                big_adapter!!.notifyDataSetChanged()

                val smallList = small_map[s_id]
                if (smallList == null) {
                    // On a cache miss the reply fills the right-hand list only if this row is
                    // still selected when it arrives.
                    getChooseList("2", s_id,"")
                } else {
                    // Cleared in place because small_adapter holds this same list.
                    if (small_listdata.size > 0) {
                        small_listdata.clear()
                    }
                    small_listdata.addAll(smallList)
                    small_adapter!!.notifyDataSetChanged()
                }
            }
        }

        small_adapter = object : BaseQuickAdapter<SubScribeBean,BaseViewHolder>(R.layout.item_small_select_keshi,small_listdata){
            override fun convert(helper: BaseViewHolder, item: SubScribeBean) {
                helper.setText(R.id.tv_keshi_name,item.name)
                // Both the checkbox and the icon view are set gone in this list, although Glide
                // still loads the icon into the icon view.
                helper.setGone(R.id.check_box_keshi,true)
                helper.setGone(R.id.iv_keshi_img,true)
                val options = RequestOptions()
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(this@UploadChooseKeshiActivity)
                    .load(item.icon)
                    .apply(options)
                    .into(helper.getView<ImageView>(R.id.iv_keshi_img))
            }
        }
        binding!!.rlSmallKeshi.adapter = small_adapter

        small_adapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // Sends the clicked child's id and name back to the caller as "kid" and "kname".
            intent.putExtra("kid",small_listdata[position].id)
            intent.putExtra("kname",small_listdata[position].name)
            this@UploadChooseKeshiActivity.setResult(RESULT_OK,intent)
            this@UploadChooseKeshiActivity.finish()
        }

        search_adapter = object : BaseQuickAdapter<SubScribeBean,BaseViewHolder>(R.layout.item_small_select_keshi,search_listdata){
            override fun convert(helper: BaseViewHolder, item: SubScribeBean) {
                helper.setText(R.id.tv_keshi_name,item.name)
                // Unlike the second-level list, search rows leave the icon view's visibility as
                // the layout sets it.
                helper.setGone(R.id.check_box_keshi,true)

                val options = RequestOptions()
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(this@UploadChooseKeshiActivity)
                    .load(item.icon)
                    .apply(options)
                    .into(helper.getView<ImageView>(R.id.iv_keshi_img))
            }
        }

        binding!!.keshiList.adapter = search_adapter



        search_adapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("kid",search_listdata[position].id)
            intent.putExtra("kname",search_listdata[position].name)
            this@UploadChooseKeshiActivity.setResult(RESULT_OK,intent)
            this@UploadChooseKeshiActivity.finish()
        }

        binding!!.etKeywordKeshi.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every edit, so each keystroke with text sends a fresh page-1 search; older
            // replies are dropped by the keyword check in getChooseList.
            override fun afterTextChanged(p0: Editable?) {
                val keyword = p0.toString()
                if (keyword != "") {
                    binding!!.smartLayoutKeshi.visibility = View.VISIBLE
                    binding!!.llKeshi.visibility = View.GONE
                    //先清空再添加
                    if (search_listdata.size > 0) {
                        // Old results are cleared here and not when the reply arrives, because
                        // type 9 replies append to this list.
                        search_listdata.clear()
                    }
                    page = 1
                    getChooseList("9", "",keyword)
                } else {
                    // Emptying the field only swaps the visible layout back to the two-level
                    // lists; it does not clear the search results.
                    binding!!.smartLayoutKeshi.visibility = View.GONE
                    binding!!.llKeshi.visibility = View.VISIBLE
                }
            }
        })

        binding!!.smartLayoutKeshi.setEnableRefresh(false)
        // Example: page 1 returned 20 rows, so page 2 is requested with the current text; if it
        // had returned 7, only the "暂无更多数据" toast is shown.
        binding!!.smartLayoutKeshi.setOnLoadmoreListener {
            page += 1

            if (pageCount < 20) {
                if (page != 1) {
                    UIToast.showMessage("暂无更多数据")
                } else {
                    getChooseList("9", "", binding!!.etKeywordKeshi.getText().toString())
                }
            }else{
                getChooseList("9", "", binding!!.etKeywordKeshi.getText().toString())
            }
            // Ends the load-more state right away rather than waiting for the request to finish.
            binding!!.smartLayoutKeshi.finishLoadmore()

        }

    }

    override fun initData() {
        super.initData()
        // Starts the chain: the type 1 reply triggers the first type 2 request.
        getChooseList("1", "","")
    }


    //type：1一级 2二级 9搜索
    fun getChooseList(type:String,pid:String,search:String){
        // Body fields: act, uid when non-empty, type, pid when non-empty, and for type 9 also
        // search and the current page.
        val params = JSONObject()
        params.put("act", Urls.getcolumntypelist)
        if (Utils.getUid().length > 0){
            params.put("uid", Utils.getUid())
        }
        params.put("type",type)
        if (pid != ""){
            params.put("pid",pid)
        }
        if (type=="9") {
            params.put("search", search)
            params.put("page",page)
        }
        OkGoUtils.post(Urls.CCMTVAPPTP, params.toString(), object : CommonStringCallback(){
            override fun onSuccess(result: String?) {
                // Expects the reply shaped as {data:{data:[...]}}; getJSONObject and getJSONArray
                // throw if either level is missing.
                val jsonObject = JSONObject(result)
                val rlj = jsonObject.getJSONObject("data")
                val jsonArray = rlj.getJSONArray("data")
                if (type=="1"){
                    if (big_listdata.size > 0){
                        big_listdata.clear()
                    }
                    for (i in 0 until jsonArray.length()) {
                        val temp = jsonArray.getJSONObject(i)
                        val bean = SubScribeBean()
                        bean.id = temp.getString("id")
                        bean.name = temp.getString("name")
                        bean.icon = temp.getString("icon")
                        if (temp.has("likecount")) {
                            bean.num = temp.getInt("likecount")
                        }
                        // Selecting the first entry matches the children requested just below for
                        // big_listdata[0].
                        bean.is_select = i == 0

                        big_listdata.add(bean)

                    }
                    // pid is "" only on the initData call, so only that load chains the first
                    // row's children.
                    if (pid == "") {
                        getChooseList("2", big_listdata[0].id, "")
                    }
                    big_adapter!!.notifyDataSetChanged()

                }else if(type == "2"){

                    // Example: the user clicks row A, then row B before A's reply arrives. A's pid
                    // no longer equals big_listdata[c_position].id, so only small_map[A] is filled
                    // and the visible list is left alone.
                    val isCurrent = pid == big_listdata[c_position].id
                    if (isCurrent && small_listdata.size > 0){
                        small_listdata.clear()
                    }

                    val smallListChild = ArrayList<SubScribeBean>()
                    for (i in 0 until jsonArray.length()) {
                        val temp = jsonArray.getJSONObject(i)
                        val bean = SubScribeBean()
                        bean.id = temp.getString("id")
                        bean.name = temp.getString("name")
                        bean.icon = temp.getString("icon")
                        bean.is_select = false

                        smallListChild.add(bean)
                        if (isCurrent) {
                            small_listdata.add(bean)
                        }
                    }
                    // Stored under pid whether or not the rows are shown, so a later click on that
                    // parent uses the cache.
                    small_map.put(pid,smallListChild)
                    if (isCurrent) {
                        small_adapter!!.notifyDataSetChanged()
                    }

                }else if(type=="9"){
                    // Drops a reply whose keyword no longer matches the field, so results for
                    // older keystrokes are not appended.
                    if (search != binding!!.etKeywordKeshi.getText().toString()) {
                        return
                    }
                    // Counts only this page's rows; load-more reads this value.
                    pageCount = jsonArray.length()
                    for (i in 0 until jsonArray.length()) {
                        val temp = jsonArray.getJSONObject(i)
                        val bean = SubScribeBean()
                        bean.id = temp.getString("id")
                        bean.name = temp.getString("name")
                        bean.icon = temp.getString("icon")

                        // Appends, so pages add up in the list until the keyword changes.
                        search_listdata.add(bean)
                    }
                    search_adapter!!.notifyDataSetChanged()
                    // Shows the empty view when the list holds no results after this reply.
                    binding!!.emptyViewKeshi.triggerOkOrEmpty(search_listdata.size > 0)
                }


            }
        })
    }


}
