/*
 * Lets the user pick a hospital, either by going from province to city to hospital or by a keyword
 * search, and hands the choice back to the calling screen. Every list is loaded through
 * getChooseList, which posts the same kind of request and, according to its flag argument, refills
 * the province, city or hospital list that a RecyclerView adapter shows. Loading starts in
 * initData with the provinces, and the first province then triggers its own city request. City
 * lists are cached per province id, so a repeated province tap skips the network. Tapping a
 * hospital puts its id and name into the result intent and finishes the activity.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.home.bean.SubScribeBean
import com.telvoto.ccmtv.yun.databinding.ActivityChooseHospitalBinding

import org.json.JSONObject

class ChooseHospitalActivity : BindingBaseActivity(){

    var binding: ActivityChooseHospitalBinding? = null

    /**
     * The adapters below are built on these exact list instances, so the code clears and refills
     * them in place and then calls notifyDataSetChanged, rather than assigning new lists.
     */
    val big_listdata =  arrayListOf<SubScribeBean>()
    var small_listdata =  arrayListOf<SubScribeBean>()
    var hospital_listdata =  arrayListOf<SubScribeBean>()


    var big_adapter: BaseQuickAdapter<SubScribeBean, BaseViewHolder>? = null
    var small_adapter: BaseQuickAdapter<SubScribeBean, BaseViewHolder>? = null
    var hospital_adapter: BaseQuickAdapter<SubScribeBean, BaseViewHolder>? = null


    /**
     * Index of the province row that is currently selected.
     */
    private var c_position = 0
    /**
     * Page number sent with keyword searches (type "10"); every new keyword resets it to 1.
     */
    private var page = 1
    /**
     * Number of items in the last hospital response, which the load-more handler uses to decide
     * whether another page can exist.
     */
    var pageCount = 0
    //大类找小类的缓存
    val small_map = mutableMapOf<String, ArrayList<SubScribeBean>>()

    override fun initBindingLayout() {
        super.initBindingLayout()
        binding = DataBindingUtil.setContentView(this@ChooseHospitalActivity, R.layout.activity_choose_hospital)
    }

    override fun initWidget() {
        super.initWidget()
        val publicTitle = binding!!.comTitle.publicTitle
        publicTitle.setDefaultTitlebar(this@ChooseHospitalActivity)
        publicTitle.setTitle("选择医院")

        val big_lay_mg =  LinearLayoutManager(this@ChooseHospitalActivity)
        big_lay_mg.orientation = RecyclerView.VERTICAL
        binding!!.rlBigKeshi.layoutManager = big_lay_mg

        val small_lay_mg =  LinearLayoutManager(this@ChooseHospitalActivity)
        small_lay_mg.orientation = RecyclerView.VERTICAL
        binding!!.rlSmallKeshi.layoutManager = small_lay_mg

        val hospital_lay_mg =  LinearLayoutManager(this@ChooseHospitalActivity)
        hospital_lay_mg.orientation =RecyclerView.VERTICAL
        binding!!.hospitalList.layoutManager = hospital_lay_mg

        binding!!.emptyViewHos.bind(binding!!.hospitalList)

        //初始化一级分类适配器
        big_adapter = object : BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_select_keshi, big_listdata) {
            // A selected province gets a white background, a visible check marker and dark text;
            // the other rows get gray. The list must therefore keep exactly one is_select flag set
            // to true.
            override fun convert(holder: BaseViewHolder, value: SubScribeBean) {
                holder.setText(R.id.tv_keshi_name, value.name)
                if(value.is_select){
                    holder.setBackgroundColor(R.id.ll_item_view,ContextCompat.getColor(context, R.color.color_white_ff))
                    holder.setGone(R.id.checked_view, false)
                    holder.setTextColor(R.id.tv_keshi_name,ContextCompat.getColor(context, R.color.color_black_33))
                }else{
                    holder.setBackgroundColor(R.id.ll_item_view,ContextCompat.getColor(context, R.color.color_gray_f5f6f7))
                    holder.setGone(R.id.checked_view, true)
                    holder.setTextColor(R.id.tv_keshi_name,ContextCompat.getColor(context, R.color.color_gray_99))
                }
            }
        }
        binding!!.rlBigKeshi.adapter = big_adapter
        // Runs only when fastClick() returns true, so taps that fastClick rejects are ignored.
        big_adapter!!.setOnItemClickListener { _, _, position ->
            if(fastClick()) {
                c_position = position
                big_listdata[position].is_select = true
                // Clears every other flag, so exactly one province stays marked as selected.
                for(i in big_listdata.indices){
                    big_listdata[i].is_select = i == c_position
                }
                val id = big_listdata[c_position].id
                big_adapter!!.notifyDataSetChanged()
                //点击一级分类时查看是否有缓存数据， 有就直接读取缓存，没有就请求数据
                val temp = small_map[id]
                // No cached entry means this province's cities were never loaded; the "city"
                // response fills both the list and the cache, keyed by this id.
                if(temp == null){
                    getChooseList("4",id,"city","")
                }else{
                    if(small_listdata.size >0){
                        small_listdata.clear()
                    }
                    // Copies the cached entries into the adapter's own list, so the cached list
                    // stays unchanged by later clears.
                    small_listdata.addAll(temp!!)
                    small_adapter!!.notifyDataSetChanged()
                }
            }
        }
        small_adapter = object : BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_small_select_keshi, small_listdata) {
            override fun convert(holder: BaseViewHolder, value: SubScribeBean) {
                holder.setText(R.id.tv_keshi_name, value.name)
                holder.setGone(R.id.check_box_keshi,true)
            }
        }

        binding!!.rlSmallKeshi.adapter = small_adapter
        // Choosing a city replaces the province/city panel with the hospital results. Load-more is
        // turned off because city-based hospital requests (type "4") send no page number.
        small_adapter!!.setOnItemClickListener { _, _, position ->
                //点击医院的具体城市
                binding!!.llProviceCity.visibility = View.GONE
                binding!!.smartLayout.visibility = View.VISIBLE
                binding!!.smartLayout.setEnableLoadmore(false)
                if(hospital_listdata.size>0){
                    hospital_listdata.clear()
                }
                // The hospital list was cleared just above, because the "hospital" success branch
                // appends to the list and does not replace it.
                getChooseList("4",small_listdata[position].id,"hospital","")

        }
        hospital_adapter = object : BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_small_select_keshi, hospital_listdata) {
            override fun convert(holder: BaseViewHolder, value: SubScribeBean) {
                holder.setText(R.id.tv_keshi_name, value.name)
                holder.setGone(R.id.check_box_keshi,true)
            }
        }

        binding!!.hospitalList.adapter = hospital_adapter
        // The caller reads the pick from the "hid" and "hname" extras, delivered with RESULT_OK.
        hospital_adapter!!.setOnItemClickListener { _, _, position ->
            //点击医院列表的某个Item
            val intent = Intent()
            //把返回数据存入Intent
            intent.putExtra("hid", hospital_listdata[position].id)
            intent.putExtra("hname", hospital_listdata[position].name)
            //设置返回数据
            this@ChooseHospitalActivity.setResult(Activity.RESULT_OK, intent)
            //关闭Activity
            this@ChooseHospitalActivity.finish()
        }
        binding!!.etKeyword.addTextChangedListener(object : TextWatcher{
            // Every edit starts a fresh search from page 1. Responses to older keywords are
            // dropped in getChooseList, so results from fast typing do not get mixed.
            override fun afterTextChanged(snotify_count: Editable?) {
                val search = snotify_count.toString()
                if(search!=""){
                    //搜索医院
                    binding!!.smartLayout.visibility = View.VISIBLE
                    binding!!.llProviceCity.visibility = View.GONE
                    binding!!.smartLayout.setEnableLoadmore(true)
                    if(hospital_listdata.size>0){
                        hospital_listdata.clear()
                    }
                    page = 1
                    getChooseList("10","","hospital",search)
                }else{
                    // Clearing the keyword brings back the province/city panel. The hospital
                    // results stay in memory, but they are hidden.
                    binding!!.smartLayout.visibility = View.GONE
                    binding!!.llProviceCity.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(snotify_count: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(snotify_count: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Only pull-up load-more is used. It pages through keyword search results.
        binding!!.smartLayout.setEnableRefresh(false)
        binding!!.smartLayout.setOnLoadmoreListener { layout ->
            page ++
            if (pageCount < 20 && page != 1) {
                UIToast.showMessage("暂无更多数据")
            } else {
                getChooseList("10","","hospital",binding!!.etKeyword.text.toString())
            }
            // The load-more indicator is closed right away, without waiting for the request to
            // finish.
            binding!!.smartLayout.finishLoadmore()
        }
    }

    override fun initData() {
        super.initData()

        getChooseList("3","","provice","")
    }

    /**
     * Builds the request body: "uid" only when the user has one, "pid" only when it is non-empty,
     * and "search" plus "page" only for type "10". On success it reads data.data as an array of
     * objects with "id" and "name", then fills the list that matches flag.
     */
    fun getChooseList( type: String,pid: String,flag: String,search: String ){
        val obj = JSONObject()
        obj.put("act", Urls.getcolumntypelist)
        if (Utils.getUid().isNotEmpty()) {
            obj.put("uid", Utils.getUid())
        }
        obj.put("type", type)
        if(pid!=""){
            obj.put("pid", pid)
        }
        if(type=="10"){
            obj.put("search",search)
            obj.put("page",page)
        }

        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                val jsonobject = JSONObject(result)
                val jsonarr =jsonobject.getJSONObject("data").getJSONArray("data")
                if(flag=="provice") {
                    if(big_listdata.size>0){
                        big_listdata.clear()
                    }
                    for(i in 0 until jsonarr.length()){
                        val nodeObj = jsonarr.getJSONObject(i)
                        val sub = SubScribeBean()
                        sub.id = nodeObj.getString("id")
                        sub.name = nodeObj.getString("name")
                        // The first province starts out selected, to match the city list that is
                        // loaded for it next.
                        sub.is_select = i==0
                        big_listdata.add(sub)
                    }
                    //默认取第一个省份去获取城市列表
                    if(pid==""){
                        getChooseList("4",big_listdata[0].id,"city","")
                    }
                    big_adapter!!.notifyDataSetChanged()
                }else if(flag=="city"){
                    if(small_listdata.size>0){
                        small_listdata.clear()
                    }
                    // A separate list is cached, so clearing small_listdata later does not empty
                    // the cached entry.
                    val obj_list = arrayListOf<SubScribeBean>()
                    for(i in 0 until jsonarr.length()){
                        val node_obj = jsonarr.getJSONObject(i)
                        val sub = SubScribeBean()
                        sub.id = node_obj.getString("id")
                        sub.name = node_obj.getString("name")
                        sub.is_select = false
                        obj_list.add(sub)
                        small_listdata.add(sub)
                    }
                    // pid is the province id here, the same key the province click handler looks
                    // up.
                    small_map[pid] = obj_list
                    small_adapter!!.notifyDataSetChanged()
                }else if(flag=="hospital"){
                    // Drops a search response whose keyword no longer matches the text box. For
                    // example, results for "ab" that arrive after the user has typed "abc" are
                    // ignored.
                    if(type=="10" && search != binding!!.etKeyword.text.toString()){
                        return
                    }
                    // This count is recorded for city-based loads as well, but load-more is turned
                    // off in that mode.
                    pageCount = jsonarr.length()
                    // Appends to the list, so results build up across pages; callers clear the
                    // list before loading a first page.
                    for(i in 0 until jsonarr.length()){
                        val node_obj = jsonarr.getJSONObject(i)
                        val sub = SubScribeBean()
                        sub.id = node_obj.getString("id")
                        sub.name = node_obj.getString("name")
                        sub.is_select = false
                        hospital_listdata.add(sub)
                    }
                    hospital_adapter!!.notifyDataSetChanged()
                    // Tells the empty view whether there is any hospital to show.
                    binding!!.emptyViewHos.triggerOkOrEmpty(hospital_listdata.size > 0)
                }
            }
        })
    }

}
