/*
 * Shows the sub-departments under the department whose id arrives in the launch bundle and returns
 * the user's pick to the caller. initArgs stores the parent id, parent name and a result code.
 * initData posts one request whose success callback appends rows to the adapter that initWidget
 * attached. A tapped row or a forwarded child result ends the screen with setResult, and back
 * reports code 1.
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

class DepartmentMin : BaseActivity() {
    var departmentMaxId = ""
    var departmentMaxName = ""
    /**
     * Passed unchanged as the result code when a row is picked; it is 0 when the caller left it
     * out.
     */
    var code = 0
    override fun initArgs(bundle: Bundle): Boolean {
        departmentMaxId = bundle.getString("departmentMaxId", "")
        departmentMaxName = bundle.getString("departmentMaxName", "")
        code = bundle.getInt("code", 0)
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.hospital
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_profile_38)

        findViewById<RecyclerView>(R.id.hospital_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hospital_list).adapter = adapter
    }

    override fun initData() {
        super.initData()

        hosDepartment_o()
    }

    fun hosDepartment_o() {
        val URL = Urls.CCMTVAPPTP

        val json = JSONObject()
        json.put("act", Urls.hosDepartment_o)
        json.put("id", departmentMaxId)


        OkGoUtils.post(URL, json.toString(), object : CommonStringLoadingCallback() {

            override fun onSuccess(result: String) {
                // Expects an object whose "data" object holds a "data" array of items with "id"
                // and "name"; getJSONObject and getString throw JSONException when a key is
                // absent.
                val `object` = JSONObject(result)
                val object1 = `object`.getJSONObject("data")
                val data = object1.getJSONArray("data")
                // Rows are appended with addData rather than replacing the list, so each further
                // call of hosDepartment_o adds another copy of the rows.
                for (i in 0 until data.length()) {
                    adapter.addData(
                        Department(
                            data.getJSONObject(i).getString("id"),
                            data.getJSONObject(i).getString("name")
                        )
                    )
                }
            }
        })
    }

    /**
     * Created as a property initializer, so it already exists when initWidget attaches it and when
     * the request callback fills it.
     */
    val adapter = object: BaseQuickAdapter<Department, BaseViewHolder>(R.layout.hospital_item) {
        override fun convert(holder: BaseViewHolder, item: Department) {
            holder.setText(R.id.hospital_list_id, item.id)
            holder.setText(R.id.hospital_list_name, item.name)
        }
    }.apply {
        setOnItemClickListener {_, _, position ->
            val it = getItem(position)
            val intent = Intent()
            intent.putExtra("departmentMaxId", departmentMaxId)
            intent.putExtra("departmentMaxName", departmentMaxName)
            intent.putExtra("departmentMinId", it.id)
            intent.putExtra("departmentMinName", it.name)
            // The result code is the caller's code rather than RESULT_OK. The intent carries both
            // the parent department received here and the tapped child.
            setResult(code, intent)
            finish()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes another activity's result straight back to this screen's caller, but only when
        // that result carries extras; otherwise this screen stays open.
        if (data != null && data.extras != null) {
            setResult(resultCode, data)
            finish()
        }
    }


    override fun onBackPressed() {
        // Cancelling sends code 1 with an empty intent, so no department extras are returned.
        setResult(1, Intent())
        super.onBackPressed()
    }
}
