/*
 * Turns a picker result Intent into one AlbumFile and passes it to the subclass's onSuccess. For
 * request 666 it reads SELECTED_PHOTOS and also tries to make a thumbnail bitmap and file. For 888
 * it reads SELECTED_DOCS and sets only the path. A null Intent, or an unresolvable path, goes to
 * failed, which does nothing unless a subclass overrides it.
 */
package com.telvoto.baselibrary.filePicker.callback

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.telvoto.baselibrary.filePicker.AlbumFile
import com.telvoto.baselibrary.filePicker.FileConvert

import droidninja.filepicker.utils.ContentUriUtils

/**
 * 单选文件
 */
abstract class SinglePickFileCallback : AbsCallback {

    /**
     * data is null when the Intent itself was missing, but it is the original Intent when path
     * resolution failed, so overrides can't rely on either.
     */
    override fun failed(resultCode: Int, data: Intent?, requestCode: Int) {

    }

    override fun success(data: Intent?, requestCode: Int, context: Context) {

        if (data == null) {
            failed(-1, null, requestCode)
        } else {
            // Other request codes, or a missing extra, return with no callback at all.
            when (requestCode) {
                //选照片
                666 ->
                    data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                            ?.let {
                                val file = AlbumFile()
                                // Only the first URI is used; an empty list throws here, and an
                                // unresolvable path is reported as a failure with resultCode -1.
                                file.path = ContentUriUtils.getFilePath(context, it[0]) ?: return@let failed(-1, data, requestCode)

                                //保存缩略图
                                try {
                                    // Any exception here is printed and swallowed, including the
                                    // one from thumbBitmap!! when convert yields null; onSuccess
                                    // still runs with thumbPath unset.
                                    file.thumbBitmap = FileConvert.convert(file.path)
                                    file.thumbPath = FileConvert.bitmap2File(file.thumbBitmap!!).absolutePath
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                onSuccess(file)
                            }
                //选文件
                888 ->
                    data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                            ?.let {
                                val file = AlbumFile()
                                // Follows the same first-URI rule as the photo branch, but no
                                // thumbnail is made.
                                file.path = ContentUriUtils.getFilePath(context, it[0]) ?: return@let failed(-1, data, requestCode)

                                onSuccess(file)
                            }

            }
        }
    }

    abstract fun onSuccess(result: AlbumFile)

}
