package com.telvoto.ccmtv.yun.activity.upload.entry;

/**
 * One video upload: the metadata sent when asking for VOD upload credentials (type "1"), and
 * the credentials plus local file handed to the upload service (type "2").
 */
public class VideoUpload {
    private String type = "";
    /** VOD category id. */
    private int cateId;
    /** VOD transcoding template group id. */
    private String templategroupid = "";
    private String videoTitle = "";
    /** Local path of the file, sent as its file name. */
    private String videoName = "";
    /** VOD video id; empty for a new file. */
    private String videoId = "";
    private String uploadAuth = "";
    private String uploadAddress = "";
    private String filePath = "";
    private String describe = "";

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public int getCateId() { return cateId; }
    public void setCateId(int cateId) { this.cateId = cateId; }

    public String getTemplategroupid() { return templategroupid; }
    public void setTemplategroupid(String templategroupid) { this.templategroupid = templategroupid; }

    public String getVideoTitle() { return videoTitle; }
    public void setVideoTitle(String videoTitle) { this.videoTitle = videoTitle; }

    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }

    public String getUploadAuth() { return uploadAuth; }
    public void setUploadAuth(String uploadAuth) { this.uploadAuth = uploadAuth; }

    public String getUploadAddress() { return uploadAddress; }
    public void setUploadAddress(String uploadAddress) { this.uploadAddress = uploadAddress; }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
}
