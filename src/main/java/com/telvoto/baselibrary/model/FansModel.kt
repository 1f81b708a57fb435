/*
 * Groups seven string properties, each defaulting to empty, so FansModel() can be built without
 * arguments.
 */
package com.telvoto.baselibrary.model

data class FansModel(
    var keshi : String = "",
    var uid : String = "",
    var username : String = "",
    var icon : String = "",
    var name : String = "",
    var cityid : String = "",
    var follow : String = "",

    )
