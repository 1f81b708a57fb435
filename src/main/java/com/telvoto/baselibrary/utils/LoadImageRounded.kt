package com.telvoto.baselibrary.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Shows the picture at url cropped to the view, with rounded corners when rounded (cards, goods covers). */
fun ImageView.loadImage(url: String, rounded: Boolean) {
    val request = Glide.with(this).load(url)
    if (rounded) request.transform(CenterCrop(), RoundedCorners(Utils.dp2px(context, 6f))).into(this) else request.centerCrop().into(this)
}
