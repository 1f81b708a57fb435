/*
 * Sets up and launches the FilePickerBuilder screen in one of five modes, then hands the caller's
 * callback to the picker's observer. The setters first store max count, type and callback. open
 * then sends control to one launcher for the stored type. Each launcher builds a fresh request,
 * starts it with a request code and gives the callback to the first registered FilePickerSubject
 * observer. Image and video modes use REQUEST_CODE_PHOTO, and document modes use REQUEST_CODE_DOC.
 */
package com.telvoto.baselibrary.filePicker

import android.app.Activity
import android.content.pm.ActivityInfo
import com.telvoto.baselibrary.R
import com.telvoto.baselibrary.filePicker.callback.AbsCallback
import com.telvoto.baselibrary.filePicker.observer.FilePickerSubject
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst
import droidninja.filepicker.models.sort.SortingTypes

class FilePicker {
    companion object{
        /**
         * Passed to pickPhoto by the image-and-video, image-only and video-only launchers.
         */
        const val REQUEST_CODE_PHOTO: Int = 666
        /**
         * Passed to pickFile by openFile and openDocOnly.
         */
        const val REQUEST_CODE_DOC: Int = 888
    }

    /**
     * Stays null until setCallback is called. While it is null, the launchers attach nothing to
     * the observer.
     */
    private var callback: AbsCallback? = null

    /**
     * setType must run before open. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: FilePickerHelper.TYPE
    /**
     * Kept between launches, so a count set for one pick also applies to later picks until it is
     * changed.
     */
    private var maxCount: Int = 1;  // 默认为单选

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    fun setType(type: FilePickerHelper.TYPE) {
        this.type = type
    }

    fun setCallback(absCallback: AbsCallback) {
        callback = absCallback
    }

    fun open(activity: Activity) {
        // Covers all five TYPE values. TYPE_ALL goes straight to openFile here, and no choice
        // sheet is shown on this path.
        when(type) {
            FilePickerHelper.TYPE.TYPE_ALL -> openFile(activity)
            FilePickerHelper.TYPE.TYPE_IMAGE_VIDEO-> openImageAndVideo(activity)
            FilePickerHelper.TYPE.TYPE_IMAGE-> openImageOnly(activity)
            FilePickerHelper.TYPE.TYPE_VIDEO-> openVideoOnly(activity)
            FilePickerHelper.TYPE.TYPE_DOC-> openDocOnly(activity)
        }
    }

    /**
     * Public so the action sheet can call it directly. It uses the same document settings as
     * openDocOnly, with documents sorted by name.
     */
    fun openFile(activity: Activity) {
        FilePickerBuilder.getInstance()
            .setMaxCount(maxCount)
            .setActivityTheme(R.style.LibAppTheme)
            .setActivityTitle("")
            .enableDocSupport(true)
            .enableSelectAll(true)
            .sortDocumentsBy(SortingTypes.NAME)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickFile(activity, REQUEST_CODE_DOC)
        // The callback goes only to the first observer, and only when at least one is registered
        // and a callback was set. Otherwise the picker still opens with no callback attached.
        if (FilePickerSubject.getObservers().size > 0) {
            callback?.let { FilePickerSubject.getObservers()[0].setCallBack(it) }
        }
    }

    /**
     * Shows images, GIFs and videos in three-column grids, with camera capture and select-all. It
     * is public so the action sheet can call it.
     */
    fun openImageAndVideo(activity: Activity) {
        FilePickerBuilder.getInstance()
            .setMaxCount(maxCount)
            .setActivityTheme(R.style.LibAppTheme)
            .setActivityTitle("")
            .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
            .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 3)
            .enableVideoPicker(true)
            .enableCameraSupport(true)
            .showGifs(true)
            .showFolderView(false)
            .enableSelectAll(true)
            .enableImagePicker(true)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickPhoto(activity, REQUEST_CODE_PHOTO)
        if (FilePickerSubject.getObservers().size > 0) {
            callback?.let { FilePickerSubject.getObservers()[0].setCallBack(it) }
        }
    }

    /**
     * Same as openImageAndVideo, except the video picker is switched off.
     */
    private fun openImageOnly(activity: Activity) {
        FilePickerBuilder.getInstance()
            .setMaxCount(maxCount)
            .setActivityTheme(R.style.LibAppTheme)
            .setActivityTitle("")
            .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
            .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 3)
            .enableVideoPicker(false)
            .enableCameraSupport(true)
            .showGifs(true)
            .showFolderView(false)
            .enableSelectAll(true)
            .enableImagePicker(true)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickPhoto(activity, REQUEST_CODE_PHOTO)
        if (FilePickerSubject.getObservers().size > 0) {
            callback?.let { FilePickerSubject.getObservers()[0].setCallBack(it) }
        }
    }

    /**
     * Video-only mode has no camera option, and select-all is turned off.
     */
    private fun openVideoOnly(activity: Activity) {
        FilePickerBuilder.getInstance()
            .setMaxCount(maxCount)
            .setActivityTheme(R.style.LibAppTheme)
            .setActivityTitle("")
            .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
            .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 3)
            .enableVideoPicker(true)
            .showFolderView(false)
            .enableImagePicker(false)
            .showFolderView(false)
            .enableSelectAll(false)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickPhoto(activity, REQUEST_CODE_PHOTO)
        if (FilePickerSubject.getObservers().size > 0) {
            callback?.let { FilePickerSubject.getObservers()[0].setCallBack(it) }
        }
    }

    /**
     * Opens the document picker directly when the type is TYPE_DOC.
     */
    private fun openDocOnly(activity: Activity) {
        FilePickerBuilder.getInstance()
            .setMaxCount(maxCount)
            .setActivityTheme(R.style.LibAppTheme)
            .setActivityTitle("")
            .enableDocSupport(true)
            .enableSelectAll(true)
            .sortDocumentsBy(SortingTypes.NAME)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickFile(activity, REQUEST_CODE_DOC)
        if (FilePickerSubject.getObservers().size > 0) {
            callback?.let { FilePickerSubject.getObservers()[0].setCallBack(it) }
        }
    }
}
