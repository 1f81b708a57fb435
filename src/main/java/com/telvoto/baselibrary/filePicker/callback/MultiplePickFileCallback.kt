/*
 * Turns a picker result Intent into a list of AlbumFile objects and passes it to the subclass's
 * onSuccess. success reads the URI list from the extra that matches the request code and resolves
 * each URI to a file path with ContentUriUtils. For request 666 it also tries to build a thumbnail
 * bitmap and save it as a file. The list is a field that is reused and cleared at the start of
 * every success call. A null Intent goes to failed instead.
 */
package com.telvoto.baselibrary.filePicker.callback

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.telvoto.baselibrary.filePicker.AlbumFile
import com.telvoto.baselibrary.filePicker.FileConvert

import droidninja.filepicker.utils.ContentUriUtils

/**
 * 多选文件
 */
abstract class MultiplePickFileCallback : AbsCallback {

    /**
     * Shared across calls, and this same instance is handed to onSuccess, so a caller that keeps
     * the list will see it cleared and refilled by the next success call.
     */
    private var resultList: MutableList<AlbumFile> = ArrayList()

    /**
     * Empty by default, so subclasses override it to react; success calls it with resultCode -1
     * and null data when no Intent arrives.
     */
    override fun failed(resultCode: Int, data: Intent?, requestCode: Int) {

    }

    override fun success(data: Intent?, requestCode: Int, context: Context) {
        resultList.clear()

        if (data == null) {
            failed(-1, null, requestCode)
        } else {
            // Only 666 and 888 are handled; any other request code, or a missing extra, returns
            // without calling onSuccess or failed.
            when (requestCode) {
                //选照片
                666 ->
                    data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                            ?.let { uris ->
                                uris.forEach {
                                    // URIs whose path can't be resolved are dropped silently, so
                                    // the list can be shorter than the selection; for example, 3
                                    // URIs with one null path give a 2-item list.
                                    val filePath = ContentUriUtils.getFilePath(context, it)
                                    if (filePath != null){
                                        val file =AlbumFile()
                                        file.path = filePath

                                        //保存缩略图
                                        try {
                                            // If either step throws, the exception is printed and
                                            // the file is still added, with thumbPath left unset.
                                            file.thumbBitmap = FileConvert.convert(file.path)
                                            file.thumbPath = FileConvert.bitmap2File(file.thumbBitmap!!).absolutePath
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        resultList.add(file)
                                    }
                                }
                                // Runs once per result even when every path was dropped, so
                                // onSuccess can receive an empty list.
                                onSuccess(resultList as ArrayList<AlbumFile>)
                            }

                //选文件
                888 ->
                    data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                            ?.let { uris ->
                                uris.forEach {
                                    val filePath = ContentUriUtils.getFilePath(context, it)
                                    if (filePath != null){
                                        val file =AlbumFile()
                                        file.path = filePath
                                        resultList.add(file)
                                    }
                                }
                                onSuccess(resultList as ArrayList<AlbumFile>)
                            }

            }
        }
    }

    /**
     * Receives the shared resultList itself, not a copy.
     */
    abstract fun onSuccess(list: ArrayList<AlbumFile>)

}
