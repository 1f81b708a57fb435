/*
 * Last step of the storage permission chain: once the permission is granted, it opens the album
 * through the fragment's ScanActivity host.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.scan

import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity

class StoragePermissionSuccessCallback(private val fragment: ZxingCaptureFragment) :
    PermissionWithOutFinishCallBack() {
    override fun onSuccess() {
        (fragment.activity as ScanActivity?)?.openAlbum()
    }

}
