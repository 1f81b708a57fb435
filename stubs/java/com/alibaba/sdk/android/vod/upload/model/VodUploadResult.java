// Stand-in for the Alibaba Cloud VOD upload SDK's VodUploadResult (the VOD upload service is not
// rebuilt here). Only the members this app calls; the stand-in client makes one from the server's answer.
package com.alibaba.sdk.android.vod.upload.model;

/** What the VOD service answered for a finished file. */
public class VodUploadResult {
    private String videoid;

    public VodUploadResult(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }
}
