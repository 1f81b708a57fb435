/*
 * Lets the user pick people from a paged, searchable and filterable server list, then hands the
 * picked people back through an Event_utils list chosen by event_type. initArgs reads the request
 * settings, and initData seeds select_Resident from the matching Event_utils list before loading
 * the filter groups and the first page of people. The filter popup edits a provisional choice
 * (preliminary_selection and select_expandable/select_expandables) that becomes the committed
 * is_select state only on its submit button. getUsersNew turns the chosen filter groups into
 * request fields and re-marks each loaded person whose id is in select_Resident. That map is kept
 * across paging, refresh and search, and submit writes its values out before finishing.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Expandable_child_model
import com.telvoto.baselibrary.model.Expandable_model
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.training_management.provider.RootNodeProvider
import com.telvoto.cloudlibrary.activity.training_management.provider.SecondNodeProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import kotlinx.android.synthetic.main.select_staff.*

import org.json.JSONArray
import org.json.JSONObject

class Select_staff : BaseActivity() {
    /**
     * Sent unchanged as the "fid" field of every people request.
     */
    var fid = ""
    /**
     * The JVM getter is renamed because a Kotlin property named title would compile to getTitle(),
     * which clashes with the CharSequence-returning getTitle() that Activity already declares.
     */
    @get:JvmName("getTitle_2")
    var title = ""
    /**
     * This value and the two fields below are copied into the nested "data" object of each people
     * request, and is_screen is also sent with the filter-group request.
     */
    var the_activity_level = ""
    var the_activity_type = ""
    var is_screen = ""
    /**
     * Values 4 and 5 are also handled, and any other value falls back to the same request and
     * result list as 1.
     */
    var event_type = "1"//1.选学员2.选讲师3.选教学老师

    /**
     * Each missing extra becomes an empty string, except event_type, which keeps "1".
     */
    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid","")
        title = bundle.getString("title","")
        the_activity_level = bundle.getString("the_activity_level","")
        the_activity_type = bundle.getString("the_activity_type","")
        is_screen = bundle.getString("is_screen","")
        event_type = bundle.getString("event_type","1")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.select_staff
    }

    /**
     * Wires every control, but loads no data; initData starts the first requests.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.visibility = View.GONE
        close.setOnClickListener {
            finish()
        }
        head_text.text=title
        student_list.layoutManager = LinearLayoutManager(this)
        student_list.adapter = select_staff_adapter
        emptyView.bind(student_list)
        // Refresh goes back to page 1 and clears the list, while select_Resident is kept so
        // earlier choices are re-marked when the new page arrives. The refresh indicator is
        // stopped right away, without waiting for the response.
        pull_refresh_scrollview.setOnRefreshListener {
            page=1
            select_staff_adapter.data.clear()
            select_staff_adapter.notifyDataSetChanged()
            getUsersNew()
            it.finishRefresh()
        }
        pull_refresh_scrollview.setOnLoadmoreListener {
            // A full previous page is taken to mean more may exist. With limit 20 and page 1, 20
            // items loads page 2, while 15 items only shows a no-more-data toast.
            if( select_staff_adapter.itemCount >= limit * page ){
                page++
                getUsersNew()
            }else{
                UIToast.showMessage("暂无更多数据")
            }
            it.finishLoadmore()
        }
        select_all.setOnClickListener {
            //全选逻辑
            var select_all = true
            select_staff_adapter.data.forEach {
                if (!it.is_select) select_all = false
            }
            select_staff_adapter.data.forEach {
                it.is_select = !select_all
                if (!select_all){
                    select_Resident[it.id] = it
                }else{
                    select_Resident.remove(it.id)
                }

            }
            select_staff_adapter.notifyDataSetChanged()
        }
        // Sends out every entry of select_Resident, including people on pages that were never
        // loaded. Types 1, 4 and any unknown type write residents, 2 and 5 write lecturer_data,
        // and 3 writes teaching_data.
        submit.setOnClickListener {
            val selectedRadioButtonId = select_Resident.values.toMutableList()
            when(event_type){

                "1"->{
                    Event_utils.residents = selectedRadioButtonId
                }
                "2"->{
                    Event_utils.lecturer_data = selectedRadioButtonId
                }
                "3"->{
                    Event_utils.teaching_data = selectedRadioButtonId
                }
                "4"->{
                    Event_utils.residents = selectedRadioButtonId
                }
                "5"->{
                    Event_utils.lecturer_data = selectedRadioButtonId
                }
                else->{
                    Event_utils.residents = selectedRadioButtonId
                }
            }

            finish()
        }

        // The search box text is read inside getUsersNew, and page 1 makes the response replace
        // the list instead of adding to it.
        search.setOnClickListener {
            page=1
            getUsersNew()
        }

        screen_layout.setOnClickListener {
            showAudit_list_type()
        }
    }

    /**
     * Holds the last filter popup so a second tap on the filter area closes it instead of opening
     * another.
     */
    var xpopup : BasePopupView? = null
    /**
     * Two-level tree of filter groups (type 1) and their options (type 2). Both node kinds are
     * also filter state read by getUsersNew, not just display rows.
     */
    val select_staff_type_adapter = object : BaseNodeAdapter() {
        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            return when (data[position]) {
                is Expandable_model -> 1
                is Expandable_child_model -> 2
                else -> -1
            }
        }
    }.apply {
        // The group row spans the full width of the two-column grid used in the popup, so its
        // options lay out two per row under it.
        addFullSpanNodeProvider(RootNodeProvider())
        addNodeProvider(SecondNodeProvider())
    }
    fun showAudit_list_type(){//筛选

        // Toggle: if the popup is open, this tap only closes it.
        if (xpopup?.isShow == true){
            xpopup?.dismiss()
            return
        }

        xpopup = XPopup.Builder(mContext)
            .atView(ed_layout)
            .hasShadowBg(false)
            .hasStatusBarShadow(false)
            .setPopupCallback(object : SimpleCallback(){
                override fun onShow(popupView: BasePopupView?) {
                    super.onShow(popupView)
                    isdismiss = true
                }


                // Unless isdismiss was cleared, closing the popup throws away unsaved edits. Each
                // option's preliminary_selection is reset to its committed is_select, and
                // select_expandable/select_expandables are rebuilt from the committed options.
                override fun onDismiss(popupView: BasePopupView?) {
                    //弹框保存之前是否保存过
                    if (isdismiss){
                        for (baseNode in select_staff_type_adapter.data) {
                            if (baseNode is Expandable_model) {
                                var select_expandables = baseNode
                                select_expandables.select_expandable = null
                                select_expandables.select_expandables.clear()
                                for (baseNode1 in baseNode.childNode) {
                                    var select_expandables_child = baseNode1 as Expandable_child_model
                                    select_expandables_child.preliminary_selection = select_expandables_child.is_select

                                    if (select_expandables_child.is_select) {
                                        // A group whose single_choice is "1" keeps a list of
                                        // chosen options, while any other group keeps one option,
                                        // and a later selected child replaces an earlier one.
                                        if (baseNode?.single_choice.equals("1")) {
                                            select_expandables.select_expandables.add(select_expandables_child)
                                        }else {
                                            select_expandables.select_expandable = select_expandables_child
                                        }
                                    }
                                }
                            }
                        }
                    }
                    super.onDismiss(popupView)

                }
            })
            .maxHeight(1500)
            .asCustom(object : AttachPopupView(mContext){
                override fun getImplLayoutId(): Int {
                    return R.layout.item_training_select_staff
                }

                // Runs on the popup's creation and binds the shared select_staff_type_adapter, so
                // filter state lives in the activity's nodes rather than in the popup.
                override fun onCreate() {
                    super.onCreate()
                    // 找到PopupWindow中的控件并设置监听器
                    val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                    val condition_reset = findViewById<TextView>(R.id.condition_reset)
                    val condition_submit = findViewById<TextView>(R.id.condition_submit)

                    recyclerView.layoutManager = GridLayoutManager(mContext,2)
                    recyclerView.addItemDecoration(
                        DividerItemDecoration(
                            0,
                            ContextCompat.getColor(mContext, R.color.white),
                            10
                        )
                    )
                    recyclerView.addItemDecoration(
                        DividerItemDecoration(
                            1,
                            ContextCompat.getColor(mContext, R.color.white),
                            10
                        )
                    )
                    recyclerView.adapter = select_staff_type_adapter
                    // Clears only the provisional choice and the preliminary_selection flags. The
                    // committed is_select flags stay until submit.
                    condition_reset.setOnClickListener {
                        //找到所有条件，进行重置操作
                        for (baseNode in select_staff_type_adapter.data) {
                            if (baseNode is Expandable_model) {
                                if(baseNode?.single_choice.equals("1")){
                                    for (select_expandables in baseNode.select_expandables) {
                                        select_expandables.preliminary_selection = false
                                    }
                                    baseNode.select_expandables.clear()
                                }else {
                                    baseNode.select_expandable?.preliminary_selection = false
                                    baseNode.select_expandable =null
                                }
                                select_staff_type_adapter.notifyDataSetChanged()
                            }
                        }
                        // Stops onDismiss from restoring the committed choice, so the cleared
                        // provisional state stays after the popup closes.
                        isdismiss = false
                    }
                    // Commits the provisional choice. Options in a list group are matched by
                    // object identity with contains, and options in a single-choice group are
                    // matched by id. Both is_select and preliminary_selection then agree.
                    condition_submit.setOnClickListener {
                        //找到所有条件，并去筛选条件选中的内容，进行列表请求
                        for (baseNode in select_staff_type_adapter.data) {
                            if (baseNode is Expandable_model) {
                                if(baseNode?.single_choice.equals("1")){
                                    for (baseNode1 in baseNode.childNode) {
                                        var select_expandables_child = baseNode1 as Expandable_child_model
                                        if(baseNode.select_expandables.contains(baseNode1)){
                                            select_expandables_child.is_select = true
                                            select_expandables_child.preliminary_selection = true
                                        }else{
                                            select_expandables_child.is_select = false
                                            select_expandables_child.preliminary_selection = false
                                        }
                                    }
                                }else {
                                    for (baseNode1 in baseNode.childNode) {
                                        var select_expandables_child = baseNode1 as Expandable_child_model
                                        if(baseNode.select_expandable?.id.equals(select_expandables_child.id)){
                                            select_expandables_child.is_select = true
                                            select_expandables_child.preliminary_selection = true
                                        }else{
                                            select_expandables_child.is_select = false
                                            select_expandables_child.preliminary_selection = false
                                        }
                                    }
                                }
                            }
                        }
                        dismiss()
                        // Filtering restarts at page 1, so the response replaces the list.
                        page=1
                        getUsersNew()
                        isdismiss = false
                    }
                }


            }).show() as BasePopupView
    }

    /**
     * page is 1-based and is increased only by load-more; refresh, search and filter submit set it
     * back to 1.
     */
    var page = 1
    var limit = 20

    /**
     * Seeds the selection from the list that submit writes for the same type. An unknown
     * event_type seeds nothing, even though submit writes residents for it.
     */
    override fun initData() {
        super.initData()
        when(event_type){
            "1"->{
                for (resident_model in Event_utils.residents) {
                    select_Resident[resident_model.id] = resident_model
                }
            }
            "2"->{
                for (resident_model in Event_utils.lecturer_data) {
                    select_Resident[resident_model.id] = resident_model
                }
            }
            "3"->{
                for (resident_model in Event_utils.teaching_data) {
                    select_Resident[resident_model.id] = resident_model
                }
            }
            "4"->{
                for (resident_model in Event_utils.residents) {
                    select_Resident[resident_model.id] = resident_model
                }
            }
            "5"->{
                for (resident_model in Event_utils.lecturer_data) {
                    select_Resident[resident_model.id] = resident_model
                }
            }
        }

        // Both requests start together, so the first people request is sent before any filter
        // group exists and carries no filter fields.
        getNewScreenData()
        getUsersNew()
    }

    /**
     * Chosen people keyed by id, so choosing the same person twice keeps one entry, and the last
     * object stored for that id wins.
     */
    var select_Resident = mutableMapOf<String,Resident_model>()
    //筛选数据
    fun getNewScreenData(){
        // Types 4 and 5 request a different filter source, and every other type uses the same one
        // as 1.
        val postParams = JSONObject()
        postParams.put("act", when(event_type){
            "1"-> Urls.getNewScreenData
            "2"-> Urls.getNewScreenData
            "3"-> Urls.getNewScreenData
            "4"-> Urls.activitysScreenWhere
            "5"-> Urls.activitysScreenWhere
            else -> Urls.getNewScreenData
        })
        postParams.put("uid", Utils.getUid())
        postParams.put("is_screen", is_screen)
        OkGoUtils.post(
            Urls.CCMTVAPP_GpApi,
            postParams.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {

                    // Expects data.dataList to be an array of groups. A missing key makes the JSON
                    // parse throw inside onSuccess.
                    val data : JSONArray = JSONObject(result).getJSONObject("data").getJSONArray("dataList")
                    for (i in 0 until data.length()) {
                        val jsonObject = data.getJSONObject(i)
                        // single_choice becomes an empty string when the group has none, which
                        // makes the group behave as one-option-only.
                        var select_expandable = Expandable_model(
                            jsonObject.getString("id"),
                            jsonObject.getString("name"),
                            jsonObject.getString("act_name"),
                            false,
                            if(jsonObject.has("single_choice")) jsonObject.getString("single_choice") else "",
                        )
                        // Each nested dataList entry becomes a child option with no committed
                        // selection; a group without one has no options.
                        if (jsonObject.has("dataList")) {
                            var jsonarr_child = jsonObject.getJSONArray("dataList")
                            for (i in 0 until jsonarr_child.length()) {
                                var jsonObjectChild = jsonObject.getJSONArray("dataList").getJSONObject(i)
                                LogUtil.e("我要看的",jsonObjectChild.toString())
                                select_expandable.childNode.add(
                                    Expandable_child_model(
                                        jsonObjectChild.getString("id"),
                                        jsonObjectChild.getString("name"),
                                        null,
                                        false,
                                        if(jsonObjectChild.has("single_choice")) jsonObjectChild.getString("single_choice") else "",
                                    )
                                )
                            }
                        }
                        select_expandable.isExpanded = false
                        // Appends rather than replaces, so each call adds its groups after any
                        // already loaded.
                        select_staff_type_adapter.addData(select_expandable)
                    }

                }
            })

    }

    /**
     * People list; each item's is_select flag drives the check image, and select_Resident is the
     * lasting record.
     */
    val select_staff_adapter: BaseQuickAdapter<Resident_model, BaseViewHolder> = object : BaseQuickAdapter<Resident_model, BaseViewHolder>(R.layout.item_select_staff), LoadMoreModule{

        override fun convert(holder: BaseViewHolder, item: Resident_model) {
            holder.getView<ImageView>(R.id._item_img).loadImage(item.imgUrl)
            // The shown text is name and username placed into the label_training_91 format string.
            holder.setText(R.id._item_name,String.format(getString(R.string.label_training_91),item.name,item.username))
            holder.setImageResource(R.id._item_select,if (item.is_select)R.mipmap.training_11 else R.mipmap.training_12)
        }
    }.apply {
        // Keeps the map and the row flag in step: a selected row is removed by id, an unselected
        // one is added, and then the flag flips.
        setOnItemClickListener { adapter, view, position ->
            var resident_model = adapter.getItem(position) as Resident_model
            if (resident_model.is_select){
                select_Resident.remove(resident_model.id)
            }else{
                select_Resident[resident_model.id] = resident_model
            }
            resident_model.is_select = !resident_model.is_select
            notifyItemChanged(position)
        }
    }

    /**
     * Loads the current page with search text and committed filters, replacing the list on page 1
     * and appending otherwise.
     */
    fun getUsersNew(){
        val postParams = JSONObject()
        postParams.put("act", when(event_type){
            "1"-> Urls.getUsersNew
            "2"-> Urls.getSpeakerNew
            "3"-> Urls.getTeachers
            "4"-> Urls.activitysSpeakerUserList
            "5"-> Urls.activitysSpeakerUserList
            else -> Urls.getUsersNew
        })


        postParams.put("uid", Utils.getUid())
        postParams.put("fid", fid)
        postParams.put("page", page)
        postParams.put("limit", limit)

        val js = JSONObject()
        js.put("level", the_activity_level)
        js.put("type", the_activity_type)
        js.put("is_screen",is_screen)
        js.put("keyword", keyword_text.text.toString())
        // Each group adds a field named by its act_name only when something is chosen, so
        // unfiltered groups are left out.
        for (data_one in select_staff_type_adapter.data) {
            if (data_one is Expandable_model){
                // List groups send ids joined by commas. For example, options with ids "3" and "7"
                // give "3,7", and a single option gives just its id.
                if (data_one.single_choice == "1"){
                    var select_ids = ""
                    data_one.select_expandables.forEach {
                        select_ids += (if (select_ids.length > 0)"," + it.id else it.id)
                    }
                    if (select_ids.length > 0){
                        js.put(data_one.act_name, select_ids)
                    }
                }else {
                    if (data_one.select_expandable != null)
                        js.put(data_one.act_name, data_one.select_expandable?.id)
                }
            }
        }
        postParams.put("data",js)
        OkGoUtils.post(
            Urls.CCMTVAPP_GpApi,
            postParams.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // Type 1 and unknown types read data.dataList as the array, while types 2 to 5
                    // read it from data.dataList.list.
                    val data_item = when(event_type){
                        "1"->{ JSONObject(result).getJSONObject("data").getJSONArray("dataList") }
                        "2"->{ JSONObject(result).getJSONObject("data").getJSONObject("dataList").getJSONArray("list") }
                        "3"->{ JSONObject(result).getJSONObject("data").getJSONObject("dataList").getJSONArray("list") }
                        "4"->{ JSONObject(result).getJSONObject("data").getJSONObject("dataList").getJSONArray("list") }
                        "5"->{ JSONObject(result).getJSONObject("data").getJSONObject("dataList").getJSONArray("list") }
                        else -> JSONObject(result).getJSONObject("data").getJSONArray("dataList")
                    }
                    // setNewInstance swaps in the parsed list on page 1, and later pages are added
                    // after the current data.
                    if (page == 1){
                        select_staff_adapter.setNewInstance(Moshi.Builder().build().adapter<MutableList<Resident_model>>(Types.newParameterizedType(
                            List::class.java, Resident_model::class.java)).fromJson(data_item.toString()))
                    }else{
                        select_staff_adapter.addData(Moshi.Builder().build().adapter<List<Resident_model>>(Types.newParameterizedType(
                            List::class.java, Resident_model::class.java)).fromJson(data_item.toString())!!)
                    }

                    // Re-marks people who were chosen before, for example on an earlier page or in
                    // an earlier visit, because parsed items come from the response alone.
                    select_staff_adapter.data.forEach {
                        if (select_Resident.containsKey(it.id)) it.is_select = true
                    }
                    // Shows the empty view only when no person is loaded at all.
                    emptyView.triggerOkOrEmpty(select_staff_adapter.data.size > 0)
                }
            })
    }
    /**
     * True while the popup is open, and false after reset or submit, which makes onDismiss skip
     * restoring the committed filter choice.
     */
    var isdismiss = true
}
