// Stand-in for the Alibaba Cloud VOD upload SDK's UploadFileInfo (the VOD upload service is not
// rebuilt here). The app only passes it back and forth; the fields serve VODUploadClientImpl.
package com.alibaba.sdk.android.vod.upload.model;

/** One queued file of a VODUploadClient. */
public class UploadFileInfo {
    public final String filePath;
    public final VodInfo vodInfo;
    public String uploadAuth;
    public String uploadAddress;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    @Override
    public String toString() {
        return "UploadFileInfo{filePath=" + filePath + "}";
    }
}
