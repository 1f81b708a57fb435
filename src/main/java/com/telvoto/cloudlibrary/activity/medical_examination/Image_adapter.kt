package com.telvoto.cloudlibrary.activity.medical_examination

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Problem_img
import com.telvoto.cloudlibrary.R

/**
 * The pictures of one question, a cell each; the screens open the viewer on a tap.
 */
class Image_adapter(layoutResId: Int) : BaseQuickAdapter<Problem_img, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: Problem_img) {
        Glide.with(context).load(item.url).placeholder(R.mipmap.img_default2).into(holder.getView<ImageView>(R.id.grid_img))
    }
}
