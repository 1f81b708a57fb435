package com.telvoto.cloudlibrary.activity.learningtask

import com.telvoto.baselibrary.network.callback.CommonStringCallback

/** Replies to the task video's sign and play logs: nothing is done with them beyond the common handling. */
open class MissSignRecordCallback : CommonStringCallback()

open class SignNumRecordCallback : CommonStringCallback()

open class SavePlayTimeCallback : CommonStringCallback()

open class SavePlayPercentCallback : CommonStringCallback()

open class SaveVideoCompleteCallback : CommonStringCallback()
