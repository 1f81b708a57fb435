/*
 * Shows the province list as the first step of picking a hospital. Tapping a province opens
 * HospitalCity for a result, passing the province id and name plus code 18. Any result that comes
 * back with extras is passed straight up to this screen's caller, and this screen then closes. A
 * selection made further down the chain therefore reaches the original caller in one step. A back
 * press returns result 1 with no extras.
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

class HospitalProvince : BaseActivity() {
    val adapter: BaseQuickAdapter<Department, BaseViewHolder> =
        object : BaseQuickAdapter<Department, BaseViewHolder>(R.layout.hospital_item) {
            override fun convert(holder: BaseViewHolder, item: Department) {
                holder.setText(R.id.hospital_list_id, item.id)
                holder.setText(R.id.hospital_list_name, item.name)
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                val item = this.getItem(position)
                // mContext comes from BaseActivity and is used here as the launch context.
                val intent = Intent(mContext,HospitalCity::class.java)
                val bundle=Bundle()
                bundle.putString("provinceId",item.id)
                bundle.putString("provinceName",item.name)
                // The value 18 is sent as the "code" bundle entry and also used as the request
                // code below.
                bundle.putInt("code",18)
                intent.putExtras(bundle)
                startActivityForResult(intent,18)
            }
        }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_profile_39)
        findViewById<RecyclerView>(R.id.hospital_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hospital_list).adapter = adapter
    }
    override fun initData() {
        super.initData()
        hosProvince()
    }
    fun hosProvince() {
        val url = Urls.CCMTVAPPTP
        val object1 = JSONObject()
        // Only the action is sent here; unlike the hospital request, no id filters the list.
        object1.put("act", Urls.hosProvince)
        OkGoUtils.post(url, object1.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                // The array sits under data.data; if either key is missing, org.json throws and
                // the list stays empty.
                val data = JSONObject(response).getJSONObject("data")
                val array = data.getJSONArray("data")
                for (i in 0 until array.length()) {
                    val model = Department(array.getJSONObject(i).getString("id"),array.getJSONObject(i).getString("name"))
                    adapter.addData(model)
                }
            }
        })
    }
    override fun getContentLayoutId(): Int {return R.layout.hospital}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child that was closed by a back press returns an Intent with no extras, so this screen
        // stays open and the user can choose again.
        if (data != null && data.extras!=null){
            setResult(resultCode, data)
            finish()
        }
    }
    override fun onBackPressed() {
        // Result 1 with no extras signals to the caller that nothing was picked.
        setResult(1, Intent())
        super.onBackPressed()
    }


}
