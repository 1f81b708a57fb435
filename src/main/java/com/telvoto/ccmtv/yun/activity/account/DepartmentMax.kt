/*
 * Shows the top-level department list as the first step of a two-screen picker. On start it posts
 * the hosDepartment action and appends each returned id and name to the adapter. Tapping a row
 * opens DepartmentMin with that department, using request code 16. When DepartmentMin returns an
 * intent with extras, that result is passed straight back to this screen's caller and the screen
 * closes.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Department
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject

class DepartmentMax : BaseActivity() {

    val adapter: BaseQuickAdapter<Department, BaseViewHolder> = object : BaseQuickAdapter<Department, BaseViewHolder>(
            R.layout.hospital_item) {
        override fun convert(holder: BaseViewHolder, item: Department) {
            holder.setText(R.id.hospital_list_id, item.id)
            holder.setText(R.id.hospital_list_name, item.name)

        }
    }

    /**
     * This block runs after the adapter property above is initialized, because Kotlin runs
     * property initializers and init blocks in declaration order. The lambda's own adapter
     * parameter shadows the field, so the field is reached through this.adapter.
     */
    init {
        adapter.setOnItemClickListener { adapter, view, position ->
            val department = this.adapter.getItem(position)
            val intent = Intent(mContext, DepartmentMin::class.java)
            intent.putExtras(Bundle().apply {
                putString("departmentMaxId", department.id)
                putString("departmentMaxName", department.name)
                putInt("code", 16)
            })
            startActivityForResult(intent, 16)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.hospital
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_profile_37)
        findViewById<RecyclerView>(R.id.hospital_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hospital_list).adapter = adapter

    }

    override fun initData() {
        super.initData()
        hosDepartment()
    }


    /**
     * 获取科室的大类
     */
    fun hosDepartment() {
        var url = Urls.CCMTVAPPTP
        val json = JSONObject()
        json.put("act", Urls.hosDepartment)

        OkGoUtils.post(url, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val jsonObject = JSONObject(s)
                // Items sit under data.data as an array of objects with string id and name. Each
                // item is appended in order without clearing first, so a second call to
                // hosDepartment would add the list again.
                val data = jsonObject.getJSONObject("data").getJSONArray("data")
                for (i in 0 until data.length()) {
                    adapter.addData(Department(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("name")))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without extras leaves this screen open; any other result is forwarded with its
        // own result code.
        if (null != data && null != data.extras) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back press reports result code 1 with an intent that has no extras, unlike a forwarded
        // pick.
        setResult(1, Intent())
        super.onBackPressed()
    }
}
