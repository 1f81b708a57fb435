/*
 * Holds one task's text and count fields as strings, each defaulting to empty, so it can be built
 * with no arguments.
 */
package com.telvoto.ccmtv.yun.activity.integration

data class TaskType(
    var id:String = "",
    var title:String  ="",
    var about:String  ="",
    var button:String  ="",
    var finish:String  ="",
    var integral:String  ="",
    var norm:String  ="",
    var finishnum:String  =""
)
