/*
 * A plain View drawn as a divider line; when the layout supplies no background it falls back to
 * the shared gray color resource, so a bare tag still shows.
 */
package com.telvoto.baselibrary.widget.line

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.telvoto.baselibrary.R

/**
 * 分割线控件
 * 说明：通用分割线背景颜色 color_gray_efefef
 */
class Dividing_line : View {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr, defStyleAttr){
        // 判断是否有设置背景，如果没有则设置通用背景色
        if (background == null){
            this.setBackgroundResource(R.color.color_gray_efefef)
        }
    }
}
