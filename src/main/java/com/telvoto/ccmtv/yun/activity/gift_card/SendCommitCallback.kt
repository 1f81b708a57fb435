/*
 * Handles a successful send or withdraw request for a gift card. For type 3 it binds the poster
 * views inside view and starts an asynchronous image load whose listener fills the remaining
 * fields and captures the poster. It then refreshes the list and closes dialog.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.ccmtv.yun.R
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Type 3 builds and captures a share poster; every other type only refreshes the list (type 2 also on the next resume).
 */
class SendCommitCallback(private val type: Int,
                         private val fragment: My_Gift_Card_Fragment,
                         private val view: View?,
                         private val dialog: BottomPopupView?) : CommonStringLoadingCallback() {
    override fun onSuccess(result: String) {
        if (2 == type) My_Gift_Card_Fragment.needRefresh = true //赠送给好友或撤回礼品卡
        if (3 == type) {
            // view and dialog are nullable parameters, but both must be non-null for type 3 or the
            // !! calls throw.
            val img = view!!.findViewById<ImageView>(R.id.img)
            val tvText = view.findViewById<TextView>(R.id.text)
            val tvTitle = view.findViewById<TextView>(R.id.title)
            val ivOrCode = view.findViewById<ImageView>(R.id.or_code)
            // Shows the default image while loading or on failure, crops the picture to fill, and
            // rounds its corners by 10 pixels.
            val options = RequestOptions()
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(10)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            // The listener gets all four views plus the root view so it can fill them once the
            // picture arrives.
            Glide.with(fragment.mContext) //使用图片的URL地址
                    .load(fragment.mSharePicUrl)
                    .listener(SendCommitImageListener(img, fragment, ivOrCode, tvTitle, tvText, view))
                    .apply(options)
                    .into(img)
            // Glide loads asynchronously, so the refresh and the dismiss run right away, before
            // the listener has filled and captured the poster.
            val refreshLayout = fragment.view!!.findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview)
            refreshLayout.autoRefresh()
            dialog!!.dismiss()
        } else {
            val refreshLayout = fragment.view!!.findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview)
            refreshLayout.autoRefresh()
        }
    }
}
