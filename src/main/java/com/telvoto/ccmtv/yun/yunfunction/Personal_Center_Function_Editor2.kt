package com.telvoto.ccmtv.yun.yunfunction

import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * The common-function editor of a union hospital: its lists come from getHomeFuncList, the one
 * the union home page shows (above_func chosen, all_system to pick from); saving is the editor's.
 */
class Personal_Center_Function_Editor2 : Personal_Center_Function_Editor() {
    override fun gpRoleList() {
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, JSONObject().apply {
            put("act", Urls.getHomeFuncList)
            put("uid", Utils.getUid())
        }.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                val data = JSONObject(result).getJSONObject("data").getJSONObject("data")
                val above = data.optJSONArray("above_func") ?: JSONArray()
                val all = data.optJSONArray("all_system") ?: JSONArray()
                commonly_used_adapter.setList((0 until above.length()).map { Common_tools(above.getJSONObject(it), 2) })
                my_recycler_adapter.setList((0 until all.length()).map { Common_tools(all.getJSONObject(it), 4) })
            }
        })
    }
}
