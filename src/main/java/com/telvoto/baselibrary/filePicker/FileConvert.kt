/*
 * Turns media into images and files. It can take one frame from a video, save a bitmap as a PNG in
 * the app cache, or add a bitmap to the shared image store. The three functions are independent
 * and keep no state.
 */
package com.telvoto.baselibrary.filePicker

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import com.telvoto.baselibrary.base.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object FileConvert {
    /**
     * Returns one frame from the video at the path. Release runs in finally, so the retriever is
     * freed even when setDataSource throws.
     */
    fun convert(videoPath: String): Bitmap? {

        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(videoPath)
            return media.frameAtTime
        } finally {
            media.release()
        }
    }

    /**
     * Creates the directory path ending in ".nomedia" first and names each PNG by the current time
     * in milliseconds. The File is returned even when writing fails.
     */
    fun bitmap2File(bitmap: Bitmap): File {
        val fileName = BaseApplication.getInstance().cacheDir.absolutePath + "/download/.nomedia"
        File(fileName).mkdirs()
        val file = File(fileName, System.currentTimeMillis().toString() + ".png")
        try {
            // 保存图片
            val stream: OutputStream = FileOutputStream(file.path)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    fun bitmap2Uri(thumbBitmap: Bitmap, context: Context): Uri? {
        // insertImage adds the bitmap to the shared image store and returns its content URI as a
        // string, or null when the insert fails; then null is returned.
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, thumbBitmap, null, null)
            ?.let { Uri.parse(it) }
        return uri
    }
}
