package com.telvoto.baselibrary.filePicker

import android.graphics.Bitmap

/** One picked file: its path and, for photos and videos, a thumbnail and where it was saved. */
class AlbumFile {
    var path: String = ""
    var thumbBitmap: Bitmap? = null
    var thumbPath: String = ""
}
