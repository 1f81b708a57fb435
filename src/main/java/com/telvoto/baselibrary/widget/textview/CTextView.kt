/*
 * A TextView that applies a preset text size and color chosen by a "type" string attribute in XML.
 * The constructor reads the attribute, parseTextStyle maps the string to a TYPE entry through
 * findByValue, and only a matching entry changes the view's styling.
 */
package com.telvoto.baselibrary.widget.textview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.telvoto.baselibrary.R

/**
 * TextView自定义类。根据预设的好的TextView属性样式，进行格式化。非特殊情况使用该TextView,避免字体混乱不统一。
 */

class CTextView: androidx.appcompat.widget.AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        // Reads the CTextView styleable set from the XML attributes, so the type can come from the
        // tag or from a style passed as defStyleAttr.
        val typeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CTextView, defStyleAttr, 0)
        parseTextStyle(typeArray)
    }

    /**
     * Applies the preset in two steps: the size is always set in sp, and the color is set only
     * when the entry has a real color resource. A missing or unknown type string leaves the view
     * exactly as AppCompatTextView built it.
     */
    private fun parseTextStyle(typeArray : TypedArray) {

        var typeName: String? = typeArray.getString(R.styleable.CTextView_type)

        typeName?.run {
            val type: TYPE? = findByValue(typeName)

            type?.let {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, type.fontSize)
                // A color of -1 marks the ONLY_FONT entries, which change size only and keep
                // whatever color the layout set.
                if(type.color != -1){
                    setTextColor(resources.getColor(type.color))
                }

            }

        }

    }

    /**
     * A linear scan that compares strings exactly, returning the first match or null. For example,
     * "77" finds ITEM_TAG_BLUE and not ITEM_TAG, because "77" is not equal to "7".
     */
    private fun findByValue(value: String?) : TYPE?{
        for(textStyle in TYPE.values()){
            if (value == textStyle.value){
                return textStyle
            }
        }
        return null
    }


    // 预设的textview样式
    enum class TYPE(var description: String, var value: String, var fontSize : Float, var color: Int){

        TOP_BAR_TITLE("顶部标题栏", "1", 18f, R.color.color_black_33),
        ITEM_TITLE("两行列表item中的标题", "2", 14f, R.color.color_black_33),
        ITEM_CONTENT("两行列表item中的内容", "3", 12f, R.color.color_gray_99),
        ITEM_ACTION("两行列表中的蓝色'进入'动作", "4", 13f, R.color.color_bule_3897f9),
        ITEM_TITLE_SINGLE("单行列表item中的标题", "5", 15f, R.color.color_black_33),
        ITEM_ACTION_SINGLE("单行列表中的蓝色'进入'动作", "6", 14f, R.color.color_bule_3897f9),

        ITEM_TAG("列表item中小标签字体", "7", 10f, R.color.color_white_ff),
        ITEM_TAG_BLUE("列表item中小标签字体", "77", 10f, R.color.color_bule_3897f9),
        BUTTON_LOGIN("登录按钮 超大按钮", "8", 17f, R.color.color_white_ff),
        BUTTON_COMMON("普通按钮", "9", 14f, R.color.color_white_ff),
        BUTTON_SMALL("特殊按钮，小按钮，放于列表中", "10", 11f, R.color.color_white_ff),


        ONLY_FONT_TITLE_TOP("顶部抬头/超级标题", "11", 18f, -1),
        ONLY_FONT_TITLE_MAIN("主标题", "12", 15f, -1),
        ONLY_FONT_TITLE_SECONDARY("次级标题", "13", 14f, -1),
        ONLY_FONT_CONTENT("文章正文", "14", 14f, -1),
        ONLY_FONT_BUTTON("按钮文字", "15", 14f, -1),
        ONLY_FONT_DESCRIPTION("说明文字", "16", 12f, -1),
        ONLY_FONT_TAG("标签文字", "17", 12f, -1),
        ONLY_FONT_TEXT("超级文字", "18", 24f, -1),
    }

}
