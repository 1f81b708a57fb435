package com.telvoto.baselibrary.dialog

import android.graphics.Bitmap
import com.telvoto.baselibrary.base.BaseApplication
import java.io.File
import java.io.FileOutputStream

object ShareUtil {
    /**
     * Writes bitmap as a JPEG named name into the app's external cache folder (the internal one
     * when there is none), replacing an earlier file of that name. A null bitmap writes nothing,
     * and the File is returned all the same.
     */
    @JvmStatic
    fun saveFile(bitmap: Bitmap?, name: String): File {
        val app = BaseApplication.getInstance()
        val file = File(app.externalCacheDir ?: app.cacheDir, name)
        bitmap?.let { bmp -> FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
        return file
    }
}
