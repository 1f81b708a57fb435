// Stand-in for the Alibaba Cloud VOD upload SDK's VodInfo (the VOD upload service is not rebuilt
// here). Only the members this app calls.
package com.alibaba.sdk.android.vod.upload.model;

/** Title, description and category of a video to upload. */
public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCateId() {
        return cateId;
    }
}
