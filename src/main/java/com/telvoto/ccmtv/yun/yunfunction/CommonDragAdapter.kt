/*
 * Binds Common_tools items into draggable rows (via DraggableModule), starting from an empty list
 * that is filled later. Each bind sets the name, shows the red dot only when is_show is "1", and
 * picks the background and delete button from the global Utils.getFunction_Editor() flag. It then
 * loads icon_url with Glide using one shared options object.
 */
package com.telvoto.ccmtv.yun.yunfunction

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R

class CommonDragAdapter() : BaseQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_personal_center_function_editor_adapter, ArrayList()),
        DraggableModule {
    /**
     * Created once per adapter and reused for every row, so all icons share the same placeholder
     * and error image.
     */
    var options: RequestOptions = RequestOptions().
                placeholder(R.mipmap.img_default3).
                error(R.mipmap.img_default3)
    override fun convert(helper: BaseViewHolder, item: Common_tools) {
        helper.setText(R.id.text_item,item.name)
        //小红点
        helper.setGone(R.id._item_id_dot2, item.is_show != "1")
        // The editor flag is read only when a row is bound, so rows already on screen keep their
        // old background and delete button until they are rebound.
        if(Utils.getFunction_Editor()){
            helper.setBackgroundResource(R.id._item_layout, R.color.app_Dividing_line_colro_efefef)
        }else{
            helper.setBackgroundResource(R.id._item_layout, R.color.colorWhiteNotice)
        }
        //非编辑状态或id为27时隐藏删除按钮
        helper.setGone(R.id.item_del,  if(Utils.getFunction_Editor() && item.id != "27") false else true)
        helper.setImageResource(R.id.item_del,  R.mipmap.personal_center_function_editor_icon02)
        // Image 图片
        Glide.with(context)
            .load(item.icon_url)
            .apply(options)
            .into(helper.getView<ImageView>(R.id.item_img))
    }


}
