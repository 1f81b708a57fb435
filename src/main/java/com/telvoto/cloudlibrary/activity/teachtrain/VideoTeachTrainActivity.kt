package com.telvoto.cloudlibrary.activity.teachtrain

/** A teaching-training 视频 page (extras tid, aid, status). */
class VideoTeachTrainActivity : TxtTeachTrainActivity() {
    override val kind = "视频"
}
