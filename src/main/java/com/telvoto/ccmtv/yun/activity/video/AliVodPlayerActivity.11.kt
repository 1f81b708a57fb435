package com.telvoto.ccmtv.yun.activity.video

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.PlatformActionListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.kotlinExtension.convert
import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.DownLoadServiceManager
import com.telvoto.ccmtv.yun.service.video.DownLoadVideoService
import com.lxj.xpopup.core.BottomPopupView
import com.lzy.okserver.OkDownload

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    private lateinit var mHomeVideoInfo: HomeVideoInfo

    private var mBottomPopup: BottomPopup? = null

    private lateinit var mVideoDefinitionAdapter: BaseQuickAdapter<DefinitionModel, BaseViewHolder>



    /**
     * 选择清晰度弹框
     */
    inner class BottomPopup(context: Context) : BottomPopupView(context) {

        var mBottomPopup: BottomPopup = this

        lateinit var mRecyclerView: RecyclerView

        var list = ArrayList<DefinitionModel>()

        override fun onCreate() {
            super.onCreate()

            mRecyclerView = findViewById(com.telvoto.baselibrary.R.id.recycler_view)

            mRecyclerView.layoutManager = LinearLayoutManager(this@AliVodPlayerActivity.mContext)

            // Each time the popup is created, this replaces the activity's adapter field.
            mVideoDefinitionAdapter = object : BaseQuickAdapter<DefinitionModel, BaseViewHolder>(R.layout.item_video_definition) {
                override fun convert(holder: BaseViewHolder, item: DefinitionModel) {
                    holder.setText(R.id.tv_definition, item.definition)
                }
            }

            mRecyclerView.adapter = mVideoDefinitionAdapter

            // The adapter receives the list only here, and set() does not notify it, so call set()
            // before the popup is first shown.
            mVideoDefinitionAdapter.replaceData(list)
            mVideoDefinitionAdapter.setOnItemClickListener { _, _, position ->
                mBottomPopup.dismiss()
                val url = mVideoDefinitionAdapter.data[position].path

                val fileName = "${mHomeVideoInfo.title}.mp4"

                // The duplicate check uses only the title: a title "Intro" gives "Intro.mp4", so a
                // second definition of the same video counts as already downloaded.
                if(hasDownload(fileName)){
                    UIToast.showMessage("已经下载过该视频")
                    return@setOnItemClickListener
                }

                // A task already registered under this url is removed before the download goes to
                // the service.
                if(OkDownload.getInstance().hasTask(url)){
                    OkDownload.getInstance().removeTask(url)
                }

                val downloadVideoModel = DownloadVideoModel().convert(mVideoDefinitionAdapter.data[position])

                downloadVideoModel.videoName = mHomeVideoInfo.title

                downloadVideoModel.videoTime = mHomeVideoInfo.vtime

                downloadVideoModel.iconUrl = mHomeVideoInfo.picurl

                // The first download binds the service and keeps the binder so later clicks reuse
                // it. Until onServiceConnected runs, bind stays null and another click binds
                // again.
                if(DownLoadServiceManager.bind==null){

                    val intent = Intent(this@AliVodPlayerActivity.mContext,DownLoadVideoService::class.java)

                    this@AliVodPlayerActivity.mContext.bindService(intent,object :ServiceConnection{
                        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

                            // The download starts only if the binder is a VideoBind. Otherwise
                            // nothing is queued, although the toast below still appears.
                            if(service is DownLoadVideoService.VideoBind){

                                DownLoadServiceManager.bind = service

                                service.downLoad(url,fileName,downloadVideoModel)

                            }
                        }

                        override fun onServiceDisconnected(name: ComponentName?) {
                            DownLoadServiceManager.bind?.destroy()
                        }

                    },Context.BIND_AUTO_CREATE)

                }else{

                    DownLoadServiceManager.bind?.downLoad(url,fileName,downloadVideoModel)

                }

                // This shows right after the request, even while binding is still pending.
                UIToast.showMessage("视频已添加到下载列表")

            }
        }

        fun set(data: ArrayList<DefinitionModel>) {
            list.clear()
            list.addAll(data)
        }

        override fun getImplLayoutId(): Int =
            R.layout.dialog_video_select_view
    }

}
