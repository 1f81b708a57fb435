/*
 * Lists the cities of one province and passes the final hospital choice back to its caller.
 * initArgs keeps the province id, the province name and a request code. initData posts the
 * province id to the server and adds each returned id/name pair to the adapter. Tapping a city
 * starts Hospital for a result with those values plus the city, using the same code as the request
 * code. Any result that carries extras is passed straight up, and then this screen closes.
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

/** The cities of the province chosen in HospitalProvince; a city opens Hospital and its result goes up. */
class HospitalCity : BaseActivity() {
    var provinceId = ""
    var provinceName = ""
    /**
     * Used as the request code for Hospital and also forwarded to it in the bundle.
     */
    var code = 0

    /**
     * As a property initializer, the click listener is attached once when the activity object is
     * built; mContext and the province fields are read only when a row is clicked.
     */
    val adapter: BaseQuickAdapter<Department, BaseViewHolder> =
        object : BaseQuickAdapter<Department, BaseViewHolder>(R.layout.hospital_item) {
            override fun convert(holder: BaseViewHolder, item: Department) {
                holder.setText(R.id.hospital_list_id, item.id)
                holder.setText(R.id.hospital_list_name, item.name)
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                val item = this.getItem(position)
                val intent = Intent(mContext, Hospital::class.java)
                intent.putExtras(Bundle().apply {
                    putString("cityId", item.id)
                    putString("cityName", item.name)
                    putString("provinceId", provinceId)
                    putString("provinceName", provinceName)
                    putInt("code", code)
                })
                startActivityForResult(intent, code)
            }
        }

    override fun initArgs(bundle: Bundle): Boolean {
        provinceId = bundle.getString("provinceId", "")
        provinceName = bundle.getString("provinceName", "")
        code = bundle.getInt("code", 0)
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_profile_40)
        findViewById<RecyclerView>(R.id.hospital_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hospital_list).adapter = adapter
    }

    override fun initData() {
        super.initData()
        // the province list act, asked with the province's id
        val json = JSONObject()
        json.put("act", Urls.hosProvince)
        json.put("id", provinceId)
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                // The list sits two levels down, under data and then data again; a missing key
                // throws a JSONException inside onSuccess.
                val array = JSONObject(response).getJSONObject("data").getJSONArray("data")
                for (i in 0 until array.length()) {
                    // addData appends to the rows already shown, one row per array element, in
                    // server order.
                    adapter.addData(Department(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("name")))
                }
            }
        })
    }

    override fun getContentLayoutId(): Int = R.layout.hospital

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without extras is ignored and this screen stays open; with extras, the
        // resultCode and data go up unchanged.
        if (data != null && data.extras != null) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back returns result code 1 with an empty Intent, which the caller can tell apart from
        // RESULT_OK (-1) and RESULT_CANCELED (0).
        setResult(1, Intent())
        super.onBackPressed()
    }
}
