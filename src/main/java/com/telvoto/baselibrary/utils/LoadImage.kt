package com.telvoto.baselibrary.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Shows the picture at url (Glide). */
fun ImageView.loadImage(url: String) {
    Glide.with(this).load(url).into(this)
}

/** Shows the picture at url, with placeholder while it loads and if it fails. */
fun ImageView.loadImage(url: String, placeholder: Int) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}

/** Shows the picture at url and tells listener whether it loaded. */
fun ImageView.loadImage(url: String, listener: RequestListener<Drawable>) {
    Glide.with(this).load(url).listener(listener).into(this)
}
