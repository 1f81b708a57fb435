/*
 * Binds Sign_bean items into GridView cells for the sign-in point strip. Each cell gets the item
 * name, left and right connector visibility based on where the item sits in activity.sign_beans,
 * and a checked or unchecked icon. Both the connector test and the icon test read
 * activity.sign_beans directly instead of the adapter's own list, so the two lists have to be kept
 * in the same order.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.view.View
import android.widget.GridView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.Sign_bean
import com.telvoto.cloudlibrary.widget.holder.BaseListAdapter
import com.telvoto.cloudlibrary.widget.holder.ListHolder

class SignBeanAdapter(private val activity:NewVideoSignActivity,
                      view: View?, list: ArrayList<Sign_bean>?,
                      itemResId: Int
) : BaseListAdapter<Sign_bean>(view as GridView, list, itemResId) {


    /**
     * Only delegates to the base refresh.
     */
    override fun refresh(datas: Collection<Sign_bean>?) {
        super.refresh(datas)
    }

    override fun convert(helper: ListHolder?, item: Sign_bean?, isScrolling: Boolean) {
        super.convert(helper, item, isScrolling)
        item as Sign_bean
        helper!!.setText(R.id.bonus_sign_item_time,(item.name))
        // Position is found by comparing ids. The first item hides its left connector, the last
        // hides its right, and any other item shows both. A one-item list takes the first branch,
        // so only its right connector shows.
        if(activity.sign_beans[0].id.equals(item.id)){
            helper.setVisibility(R.id.bonus_sign_item_left,View.INVISIBLE)
            helper.setVisibility(R.id.bonus_sign_item_right,View.VISIBLE)
        }else if(activity.sign_beans[activity.sign_beans.size-1].id.equals(item.id)){
            helper.setVisibility(R.id.bonus_sign_item_left,View.VISIBLE)
            helper.setVisibility(R.id.bonus_sign_item_right,View.INVISIBLE)
        }else{
            helper.setVisibility(R.id.bonus_sign_item_left,View.VISIBLE)
            helper.setVisibility(R.id.bonus_sign_item_right,View.VISIBLE)
        }
        // The icon depends on isIs_check of the sign_beans entry at the base adapter's position,
        // not on item itself.
        if (activity.sign_beans[position].isIs_check) {
            helper.setImage(R.id.bonus_sign_item_day, R.mipmap.bonus_sign1)
        } else {
            helper.setImage(R.id.bonus_sign_item_day, R.mipmap.bonus_sign2)
        }
    }
}
