/*
 * Handles the reply-list response. It parses each entry of data.slave_comments into a
 * ChildrenModel with Moshi and replaces the given adapter's contents with the result.
 */
package com.telvoto.ccmtv.yun.activity.video

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.ChildrenModel
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import org.json.JSONObject

internal class AliVodPlayerActivityPullAllReplyComments1(private val adapter: BaseQuickAdapter<ChildrenModel, BaseViewHolder>): CommonStringLoadingCallback() {
    override fun onSuccess(s: String) {
        LogUtil.e("===pullAllReplyComments===", s)
        val list = ArrayList<ChildrenModel>()
        // A new Moshi instance with the reflection-based Kotlin adapter is built for every
        // response.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val jsonObject = JSONObject(s)
        // getJSONObject and getJSONArray throw if data or slave_comments is missing, so the
        // adapter is then left unchanged.
        val data = jsonObject.getJSONObject("data")
        val array = data.getJSONArray("slave_comments")
        var i = 0
        val len = array.length()
        while (i < len) {
            val json = array.getJSONObject(i).toString()
            // Each array element is turned back into a string and parsed on its own. Null results
            // are skipped, so the list can be shorter than the array.
            val models = moshi.adapter(ChildrenModel::class.java).fromJson(json)
            if (models != null) {
                list.add(models)
            }
            i++
        }
        // replaceData swaps in the whole list, so an empty slave_comments array clears any earlier
        // replies.
        adapter.replaceData(list)
    }
}
