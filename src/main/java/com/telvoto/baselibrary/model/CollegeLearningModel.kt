/*
 * Holds picture, video and access-credential strings for learning content as a Kotlin data class.
 */
package com.telvoto.baselibrary.model

/**
 * All eight fields default to an empty string, so it can be built with no arguments.
 */
data class CollegeLearningModel(
    var picurl: String = "",
    var adVideourl: String = "",
    var adVideo: String = "",
    var AccessKeySecret: String = "",
    var AccessKeyId: String = "",
    var SecurityToken: String = "",
    var alivid: String = "",
    var cover: String = ""
)
