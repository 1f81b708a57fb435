/*
 * Completes the share poster once its picture has loaded. It shows the image, encodes
 * fragment.mLinkUrl as a QR code, copies the share title and words into the text views, and
 * captures view at the full display size.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telvoto.baselibrary.utils.Utils

class SendCommitImageListener(
        private val img: ImageView,
        private val fragment: My_Gift_Card_Fragment,
        private val ivOrCode: ImageView,
        private val tvTitle: TextView,
        private val tvText: TextView,
        private val view: View) : RequestListener<Drawable?> {
    /**
     * On failure nothing is filled or captured; returning false lets Glide show the error image.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        img.setImageDrawable(resource)

        // The QR bitmap is encoded as a square whose side is 96dp converted to pixels.
        val dp2px = Utils.dp2px(fragment.mContext, 96f)
        ivOrCode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(fragment.mLinkUrl, dp2px))
        tvTitle.text = fragment.mTitle
        tvText.text = fragment.mShareWords
        // Throws ClassCastException unless mContext is an Activity.
        val activity = fragment.mContext as Activity
        val defaultDisplay = activity.windowManager.defaultDisplay
        val width = defaultDisplay.width
        val height = defaultDisplay.height
        ScreenShot.shoot(view, width, height, fragment.mContext)
        return false
    }
}
