/*
 * Fills Feedback_details's router fields from its launch intent. The router calls inject with the
 * activity. Each field keeps its current value when the intent has no extras or lacks the key.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the "id" and "title" extras of the launching intent into Feedback_details
class `Feedback_details$$ARouter$$Autowired` : ISyringe {

    private var serializationService:SerializationService?=null
    override fun inject(target: Any) {
        serializationService= ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the router passes any other type.
        val substitute= target as Feedback_details
        // Uses the current value as the getString default, so a missing "id" leaves "".
        substitute.arout_id= if(substitute.intent.extras==null) substitute.arout_id else substitute.intent.extras!!.getString("id",substitute.arout_id)
        substitute.arout_title= if(substitute.intent.extras==null) substitute.arout_title else substitute.intent.extras!!.getString("title",substitute.arout_title)
    }

}
