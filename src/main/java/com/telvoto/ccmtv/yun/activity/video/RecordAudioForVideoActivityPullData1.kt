/*
 * Handles one page of the dubbing list. When asked, it first hands the raw response to the
 * activity for video setup. It then parses data.data.list into VoiceListModel items and appends
 * them to activity.voiceList, which backs mAdapter. Page 1 resets the list and turns load-more
 * back on. A later page with fewer than 10 items turns it off. Success and error both end any
 * running refresh or load-more.
 */
package com.telvoto.ccmtv.yun.activity.video

import com.telvoto.baselibrary.model.VoiceListModel
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.json.JSONObject

internal class RecordAudioForVideoActivityPullData1(var needInitVideo: Boolean, var activity: RecordAudioForVideoActivity) : CommonStringLoadingCallback() {
    override fun onSuccess(s: String) {
        // parseVideo runs before the list is parsed, so the video is still set up even if list
        // parsing throws.
        if (needInitVideo) activity.parseVideo(s)
        val result = JSONObject(s)
        val data = result.getJSONObject("data")
        val listData = data.getJSONObject("data")
        val voiceList = MoshiHelper.getInstance().convertJsonArr(VoiceListModel::class.java, listData.getJSONArray("list").toString())
        if (activity.page == 1) {
            activity.voiceList.clear()
            activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadmore(true)
        } else {
            // Example: page 2 returning 7 items shows the all-loaded toast and stops load-more.
            // Page 1 with 7 items does not, although it is also short.
            if (voiceList.size < 10) {
                UIToast.showMessage("已经加载全部数据")
                activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadmore(false)
            }
        }
        activity.voiceList.addAll(voiceList)
        // The adapter receives the whole accumulated list, not just this page.
        activity.mAdapter.setList(activity.voiceList)
        // Shows content when the adapter holds at least one row, and the empty state otherwise.
        activity.findViewById<EmptyView>(R.id.mEmptyView).triggerOkOrEmpty(
            activity.mAdapter.data.size > 0
        )
        if (activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isRefreshing) activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        if (activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isLoading) activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadmore()
    }

    override fun onError(response: Response<String?>) {
        // On error, voiceList and the adapter are left unchanged and only the refresh indicators
        // are stopped.
        super.onError(response)
        if (activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isRefreshing) activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        if (activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isLoading) activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadmore()
    }
}
