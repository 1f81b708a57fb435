/*
 * Shows one picture at full size: initArgs copies the "images" string from the launching bundle
 * into a field, and initWidget passes that field to loadImage on the single ImageView.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.os.Bundle
import android.widget.ImageView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R

/**
 * The own avatar shown large (the user home's avatar): the picture at images.
 */
class HeadLargeImgActivity : BaseActivity() {
    var images = ""

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing key falls back to the default value instead of null.
        images = bundle.getString("images", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_head_large_img
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<ImageView>(R.id.iv_head_large).loadImage(images, false)
    }
}
