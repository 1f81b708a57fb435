package com.telvoto.ccmtv.yun.activity.medal.bean

import com.telvoto.baselibrary.model.MedalDetailModel
import java.io.Serializable

/** The medal handed to the detail screen (extra medalDetialActivity_detial_key). */
class MedalDetialBean : Serializable {
    var data: MedalDetailModel? = null
}
