package com.telvoto.ccmtv.yun.activity.upload.new_upload;

/**
 * 视频上传状态处理的接口
 */
public interface AliUploadCallback {

    /**
     * 上传开始
     */
    void onUploadStarted();

    /**
     * 上传失败
     * @param uploadFileInfo
     * @param code
     * @param message
     */
    void onUploadFailed(Object uploadFileInfo, String code, String message);

    /**
     * 上传进度返回
     * @param uploadFileInfo
     * @param uploadedSize
     * @param totalSize
     */
    void onUploadProgress(Object uploadFileInfo, long uploadedSize, long totalSize);

    /**
     * 上传成功
     * @param uploadFileInfo
     */
    void onUploadSucceed(Object uploadFileInfo);

}
