/*
 * Reacts to a successful use request: types "1" and "2" open a one-button dialog with the returned
 * title (type "2" also passes its link), and every type then auto-refreshes the list.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.ccmtv.yun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.json.JSONObject

class DoUseCommitCallback(private val type: String,
                          private val fragment: My_Gift_Card_Fragment
) : CommonStringLoadingCallback() {
    override fun onSuccess(result: String) {
        if (type == "3") My_Gift_Card_Fragment.needRefresh = true //选择课包的点击‘去使用’
        // The title is read before the type check, so a response without a title throws even for
        // type "3".
        val title = JSONObject(result).getJSONObject("data").getJSONObject("data").getString("title")
        if (type == "1") {
            fragment.showOneButtonDia(R.layout.dialog_gift_card_vip, title)
        } else if (type == "2") {
            val link = JSONObject(result).getJSONObject("data").getJSONObject("data").getString("link")
            fragment.showOneButtonDia(R.layout.dialog_gift_card_nice_course, title,
                    link)
        }
        fragment.view!!.findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).autoRefresh()
    }
}
