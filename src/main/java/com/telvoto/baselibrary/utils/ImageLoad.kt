package com.telvoto.baselibrary.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.telvoto.baselibrary.R

/** Loads a picture (an address, or a resource id) into this view, with the placeholder while loading and on error. */
fun ImageView.loadImage(model: Any?) {
    Glide.with(this).load(model).placeholder(R.mipmap.img_default2).error(R.mipmap.img_default2).into(this)
}
