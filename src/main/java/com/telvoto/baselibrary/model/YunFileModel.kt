package com.telvoto.baselibrary.model

/** A downloaded document: its file name and path. */
class YunFileModel {
    var fileName: String = ""
    var filePath: String = ""
}
