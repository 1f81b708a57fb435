/*
 * Holds the local file path, title, description, category ID and video ID of one upload.
 * AliUploadUtils.uploadVideo reads the path to decide whether to upload and copies the title,
 * description and category ID into the VOD metadata.
 */
package com.telvoto.ccmtv.yun.activity.upload.new_upload;

public class AliuploadInfo {
    //文件路径+文件名称
    private String filePath;
    //视频标题
    private String vdtitle;
    //视频描述
    private String vddescribe;
    //视频分类ID
    private int cateid;

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    /**
     * Not read by uploadVideo. It is only carried with the rest of the upload data.
     */
    private String videoid;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVdtitle() {
        return vdtitle;
    }

    public void setVdtitle(String vdtitle) {
        this.vdtitle = vdtitle;
    }

    public String getVddescribe() {
        return vddescribe;
    }

    public void setVddescribe(String vddescribe) {
        this.vddescribe = vddescribe;
    }
}
