/*
 * Lets the user subscribe to departments through a two-level picker, with parent entries in one
 * list and their children in a second list. initData fetches the parents with type "1", and that
 * response then fetches the children of the first parent with type "2". Children are cached per
 * parent id in small_map, so the checked state of each child bean survives switching between
 * parents. Ids of all checked children build up in selectList, which can be seeded from the
 * "kidlist" extra. Confirming posts those ids joined by commas, broadcasts "refresh_home" and
 * closes the screen.
 */
package com.telvoto.ccmtv.yun.activity.home

import android.os.Bundle
import android.content.Intent
import android.widget.CheckBox
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.bottom.CRoundedButton
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.home.bean.SubScribeBean
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast

import org.json.JSONObject

class SubscribeDepartment : BaseActivity() {
    /**
     * Backing list of big_adapter; the code mutates it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    val big_listdata = ArrayList<SubScribeBean>()
    /**
     * Index in big_listdata of the highlighted parent; starts at 0 to match the first parent,
     * which is marked selected when the list loads.
     */
    private var c_position = 0
    lateinit var big_adapter: BaseQuickAdapter<SubScribeBean, BaseViewHolder>
    lateinit var small_adapter: BaseQuickAdapter<SubScribeBean, BaseViewHolder>

    /**
     * Children currently shown by small_adapter; it is cleared and refilled from small_map or from
     * a fresh response.
     */
    var small_listdata = ArrayList<SubScribeBean>()
    /**
     * Child lists keyed by parent id; the beans here are the same objects shown in small_listdata,
     * so toggling one updates both.
     */
    val small_map: MutableMap<String, ArrayList<SubScribeBean>> = HashMap()
    /**
     * Ids of checked children across every parent; may hold ids from the extras for parents whose
     * children were never loaded.
     */
    var selectList = arrayListOf<String>()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_subscribe_department
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        // A "kidlist" extra replaces the default empty selection only when it has at least one id.
        if (bundle!!.containsKey("kidlist")) {
            var list = bundle.getStringArrayList("kidlist")
            if (list!!.size > 0) {
                selectList = list
            }
        }
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        hideTitleBar()

        //rl_big_keshi
        var layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rl_big_keshi).layoutManager = layoutManager

        //rl_small_keshi
        val layoutManager1 = LinearLayoutManager(this)
        layoutManager1?.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rl_small_keshi).layoutManager = layoutManager1

        big_adapter = object : BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_select_keshi, big_listdata) {
            override fun convert(viewHolder: BaseViewHolder, item: SubScribeBean) {
                viewHolder.setText(R.id.tv_keshi_name, item.name)
                if (item.is_select!!) {
                    viewHolder.setBackgroundColor(R.id.ll_item_view, ContextCompat.getColor(context, R.color.color_white_ff))
                    viewHolder.setGone(R.id.checked_view, false)
                    viewHolder.setTextColor(R.id.tv_keshi_name, ContextCompat.getColor(context, R.color.color_black_33))
                } else {
                    viewHolder.setBackgroundColor(R.id.ll_item_view, ContextCompat.getColor(context, R.color.color_gray_f5f6f7))
                    viewHolder.setGone(R.id.checked_view, true)
                    viewHolder.setTextColor(R.id.tv_keshi_name, ContextCompat.getColor(context, R.color.color_gray_99))
                }
                // Badge with the count of checked children, e.g. num 3 shows "3" and num 0 hides
                // the badge.
                if (item.num > 0) {
                    viewHolder.setGone(R.id.tv_select_num, false)
                    viewHolder.setText(R.id.tv_select_num, item.num.toString())
                } else {
                    viewHolder.setGone(R.id.tv_select_num, true)
                }


            }

        }
        findViewById<RecyclerView>(R.id.rl_big_keshi).adapter = big_adapter
        // Acts only when fastClick() returns true; it marks exactly one parent as selected, then
        // shows its children from the cache or requests them.
        big_adapter.setOnItemClickListener { adapter, view, position ->
            if (fastClick()) {
                c_position = position
                big_listdata.get(c_position).is_select = true
                for (index in 0 until big_listdata.size) {
                    big_listdata.get(index).is_select = index == c_position

                }
                var p_id = big_listdata.get(c_position).id
                big_adapter.notifyDataSetChanged()


                // On a cache miss the children are fetched, and they are shown only if this parent
                // is still current when the response arrives.
                var temp_small_list = small_map.get(p_id)
                if (temp_small_list == null) {
                    getChooseList("2", p_id)
                } else {
                    if (small_listdata.size > 0) {
                        small_listdata.clear()
                    }
                    small_listdata.addAll(temp_small_list)
                    small_adapter.notifyDataSetChanged()
                }
            }


        }

        small_adapter = object : BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_small_select_keshi, small_listdata) {
            override fun convert(viewHolder: BaseViewHolder, item: SubScribeBean) {
                viewHolder.setText(R.id.tv_keshi_name, item.name)
                val checkBox = viewHolder.getView<CheckBox>(R.id.check_box_keshi)
                if (item.is_select!!) {
                    viewHolder.setTextColor(R.id.tv_keshi_name, ContextCompat.getColor(context, R.color.color_bule_3897f9))
                    checkBox.isChecked = true
                } else {
                    viewHolder.setTextColor(R.id.tv_keshi_name, ContextCompat.getColor(context, R.color.color_black_33))
                    checkBox.isChecked = false
                }

                val options = RequestOptions()
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(this@SubscribeDepartment)
                    .load(item.icon)
                    .apply(options)
                    .into(viewHolder.getView<ImageView>(R.id.iv_keshi_img))

            }

        }
        findViewById<RecyclerView>(R.id.rl_small_keshi).adapter = small_adapter
        small_adapter.setOnItemClickListener { adapter, view, position ->
            val temp_small_list = small_map.get(big_listdata.get(c_position).id) ?: return@setOnItemClickListener
            var temp = temp_small_list!!.get(position)//被点击的数据
            temp.is_select = !temp.is_select!!
            small_adapter.notifyDataSetChanged()

            var select_num = 0//选中个数
            // Recounts the whole child list and syncs selectList: checked ids are added once,
            // unchecked ids are removed. Three children with two checked set the parent's num to
            // 2.
            for (i in 0 until temp_small_list!!.size) {
                val temp_bean = temp_small_list.get(i)
                if (temp_bean.is_select!!) {
                    select_num++
                    if (!selectList.contains(temp_bean.id)) {
                        selectList.add(temp_bean.id)
                    }
                } else {
                    if (selectList.contains(temp_bean.id)) {
                        selectList.remove(temp_bean.id)
                    }

                }
            }

            big_listdata.get(c_position).num = select_num
            big_adapter.notifyDataSetChanged()

        }

        findViewById<CRoundedButton>(R.id.btn_confirm).setOnClickListener {
            if (fastClick()) {
                // Joins ids with a trailing comma that is stripped later, so ["5","9"] becomes
                // "5,9," and then "5,9".
                var buffer = StringBuffer()
                for (index in 0 until selectList.size) {
                    buffer.append(selectList.get(index) + ",")
                }
                // With nothing selected, a toast is shown and no request is sent.
                if (buffer.length > 0) {
                    var uid = Utils.getUid()
                    // An empty uid means the user is not logged in, so the login screen opens and
                    // nothing is posted.
                    if (uid.length == 0) {
                        runActivity(this, LoginActivity::class.java)
                        return@setOnClickListener
                    }
                    addLike(buffer.substring(0, buffer.length - 1))


                } else {
                    UIToast.showMessage("请选择科室")
                }

            }

        }

    }


    /**
     * Starts the chain: the parent list is loaded first, and its response triggers the load of the
     * first parent's children.
     */
    override fun initData() {
        super.initData()
        getChooseList("1", "")
    }

    /**
     * Requests parents (type "1") or the children of pid (type "2"). uid is sent only when logged
     * in, and pid is omitted when empty. Items are read from data.data in the response.
     */
    fun getChooseList(type: String, pid: String) {
        var json = JSONObject()
        json.put("act", Urls.getcolumntypelist)
        var uid = Utils.getUid()
        if (uid.length > 0) {
            json.put("uid", Utils.getUid())
        }
        json.put("type", type)
        if (pid != "") {
            json.put("pid", pid)

        }
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(obj: String) {
                var json = JSONObject(obj)
                var data = json.getJSONObject("data")
                var data0 = data.getJSONArray("data")

                // Rebuilds the parent list and marks only the first entry as selected; likecount,
                // when present, seeds the badge count.
                if (type.equals("1")) {
                    if (big_listdata.size > 0) {
                        big_listdata.clear()
                    }
                    for (index in 0 until data0.length()) {
                        var obj = data0.getJSONObject(index)
                        var bean = SubScribeBean()
                        bean.id = obj.getString("id")
                        bean?.name = obj.getString("name")
                        bean?.icon = obj.getString("icon")
                        if (obj.has("likecount")) {
                            bean?.num = obj.getInt("likecount")
                        }
                        if (index == 0) {
                            bean?.is_select = true
                        } else {
                            bean?.is_select = false
                        }

                        big_listdata.add(bean)
                    }
                    // Only the initial parent load, which passes an empty pid, chains the children
                    // request for the first parent.
                    if (pid == "") {
                        getChooseList("2", big_listdata.get(0).id)
                    }
                    big_adapter.notifyDataSetChanged()

                } else if (type.equals("2")) {
                    // Guards against late responses: if the user has switched parents since the
                    // request, the children are cached but not shown.
                    val is_current = pid == big_listdata.get(c_position).id
                    if (is_current && small_listdata.size > 0) {
                        small_listdata.clear()
                    }
                    var temp_list = ArrayList<SubScribeBean>()
                    for (index in 0 until data0.length()) {
                        var obj = data0.getJSONObject(index)
                        var bean = SubScribeBean()
                        bean.id = obj.getString("id")
                        bean?.name = obj.getString("name")
                        bean?.icon = obj.getString("icon")

                        // A child's checked state comes from the server's "selected" flag and is
                        // false when the flag is absent.
                        if (obj.has("selected")) {
                            bean.is_select = obj.getBoolean("selected")
                        } else {
                            bean.is_select = false
                        }
                        temp_list.add(bean)
                        if (is_current) {
                            small_listdata.add(bean)
                        }
                    }
                    // Replaces any earlier cache entry for this parent with the freshly built
                    // list.
                    small_map.put(pid, temp_list)
                    small_adapter.notifyDataSetChanged()

                }

            }

        })

    }


    /**
     * Saves the comma-joined ids for the current uid. On status "1" it shows the server message,
     * broadcasts and finishes; otherwise it only shows the message. Exceptions from building or
     * parsing are printed and swallowed.
     */
    fun addLike(ids: String) {
        try {
            val json = JSONObject()
            json.put("act", Urls.adduserlikedepartment)
            json.put("uid", Utils.getUid())
            json.put("kids", ids)
            OkGoUtils.post(Urls.CCMTVAPPNEW, json.toString(), object : CommonStringCallback() {
                override fun onSuccess(obj: String) {
                    try {
                        val jsonObject = JSONObject(obj)

                        if (jsonObject.getString("status") == "1") {
                            UIToast.showMessage(jsonObject.getString("errorMessage"));

                            val intent = Intent()
                            // Receivers registered for "refresh_home" are told to reload; the
                            // broadcast is sent before finish() closes this screen.
                            intent.setAction("refresh_home")
                            this@SubscribeDepartment.sendBroadcast(intent)
                            this@SubscribeDepartment.finish()
                        } else {
                            UIToast.showMessage(jsonObject.getString("errorMessage"));
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
