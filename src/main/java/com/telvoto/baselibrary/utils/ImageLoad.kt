@file:JvmName("ImageLoad")

package com.telvoto.baselibrary.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.telvoto.baselibrary.R

/** Loads [url] into the view, with the default picture while loading and on failure. */
fun ImageView.loadImage(url: String) = loadImage(url, R.mipmap.img_default2)

fun ImageView.loadImage(url: String, placeholder: Int) {
    Glide.with(this).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(this)
}

/** Shows a picture resource. */
fun ImageView.loadImage(res: Int) {
    Glide.with(this).load(res).into(this)
}

/** [cache] false loads the picture anew each time (no memory or disk cache). */
@JvmName("loadImageCached")
fun ImageView.loadImage(url: String, cache: Boolean) = loadImage(this, url, cache)

fun loadImage(view: ImageView, url: String, cache: Boolean) {
    val options = RequestOptions().placeholder(R.mipmap.img_default2).error(R.mipmap.img_default2)
    if (!cache) options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    Glide.with(view).load(url).apply(options).into(view)
}

/** Loads [url] cut to a circle. */
fun ImageView.loadCircleImage(url: String, placeholder: Int) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(this)
}

/** Shows the picture at url and tells listener whether it loaded. */
fun ImageView.loadImage(url: String, listener: RequestListener<Drawable>) {
    Glide.with(this).load(url).listener(listener).into(this)
}
