// Stand-in for the Alibaba Cloud VOD upload SDK's ResumableVODUploadCallback (the VOD upload
// service is not rebuilt here). Only the members this app calls.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

/** VODUploadCallback plus the event that carries the VOD result (video id) of a finished file. */
public abstract class ResumableVODUploadCallback extends VODUploadCallback {
    public void onUploadFinished(UploadFileInfo uploadFileInfo, VodUploadResult vodUploadResult) {
    }
}
