// Stand-in for the Alibaba Cloud VOD upload SDK's VODUploadClient (the VOD upload service is not
// rebuilt here). Only the members this app calls.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

/** A queue of files to upload to the VOD service, reporting through one callback. */
public interface VODUploadClient {
    /** Sets the callback that receives every event of this client. */
    void init(VODUploadCallback callback);

    /** Attaches the upload credentials for a file, normally from onUploadStarted. */
    void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress);

    /** Queues a local file with its title, description and category. */
    void addFile(String filePath, VodInfo vodInfo);

    /** Uploads the queued files. */
    void start();
}
