/*
 * Lists the hospitals of one city and hands the chosen one back to the caller. initArgs stores the
 * province, city and result code from the launch bundle before initData posts a request filtered
 * by cityId. Each row in the reply becomes a Department in the adapter. Tapping a row sends back
 * all six extras under the stored code and closes the screen. A back press instead returns result
 * 1 with no extras.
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

class Hospital : BaseActivity() {
    var provinceId = ""
    var provinceName = ""
    var cityName = ""
    var cityId = ""
    /**
     * Result code used when a hospital is picked; it is 0 when the bundle has no "code" entry.
     */
    var code =0

    val adapter: BaseQuickAdapter<Department, BaseViewHolder> =
        object : BaseQuickAdapter<Department, BaseViewHolder>(R.layout.hospital_item) {
            override fun convert(holder: BaseViewHolder, item: Department) {
                holder.setText(R.id.hospital_list_id, item.id)
                holder.setText(R.id.hospital_list_name, item.name)
            }
        }.apply {
            // The province and city saved in initArgs are echoed back together with the tapped
            // hospital, so the caller gets the whole location in one Intent.
            setOnItemClickListener { _, _, position ->
                val item = this.getItem(position)
                var intent = Intent()
                intent.putExtra("cityId",cityId)
                intent.putExtra("cityName",cityName)
                intent.putExtra("provinceId",provinceId)
                intent.putExtra("provinceName",provinceName)
                intent.putExtra("hospitalId",item.id)
                intent.putExtra("hospitalName",item.name)
                setResult(code, intent)
                this@Hospital.finish()
            }
        }

    override fun initArgs(bundle: Bundle): Boolean {
        provinceId = bundle.getString("provinceId", "")
        provinceName = bundle.getString("provinceName", "")
        cityName = bundle.getString("cityName", "")
        cityId = bundle.getString("cityId", "")
        code = bundle.getInt("code",0)
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_profile_41)
        findViewById<RecyclerView>(R.id.hospital_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hospital_list).adapter = adapter

    }
    override fun initData() {
        super.initData()
        hosName()
    }
    fun hosName() {
        val url = Urls.CCMTVAPPTP
        val object1 = JSONObject()
        object1.put("act", Urls.hosName)
        // cityId is set in initArgs, so that step must run before this request; it is an empty
        // string when the bundle lacks it.
        object1.put("id", cityId)
        OkGoUtils.post(url, object1.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                // The reply nests the list as data.data; if either key is missing, org.json throws
                // inside the callback and no rows are added.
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
        // An Intent without extras, such as the empty one sent on back press, is not forwarded, so
        // this screen stays open.
        if (data != null && data.extras!=null){
            setResult(resultCode, data)
            finish()
        }
    }
    override fun onBackPressed() {
        // Result 1 with an empty Intent has null extras, which lets a parent with the same check
        // tell a back press apart from a pick.
        setResult(1, Intent())
        super.onBackPressed()
    }


}
