/*
 * Uploads one local video to the Alibaba Cloud VOD service and requests upload credentials from
 * the app server. uploadVideo makes a new upload client on each call and passes the given auth and
 * address to the client as the file starts. Start, progress, success and failure events are
 * forwarded to the caller's AliUploadCallback. getAliVideoInfo posts the video's metadata as JSON
 * and hands the raw response string to an OnResultListener. The two methods share no state, and
 * nothing here parses the credential response.
 */
package com.telvoto.ccmtv.yun.activity.upload.new_upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.telvoto.baselibrary.config.Urls;
import com.telvoto.baselibrary.network.OkGoUtils;
import com.telvoto.baselibrary.network.callback.CommonStringCallback;
import com.telvoto.baselibrary.utils.LogUtil;
import com.telvoto.ccmtv.yun.activity.upload.entry.VideoUpload;

import org.json.JSONObject;

public class AliUploadUtils {


    public static void uploadVideo(Context context, String uploadAuth, String uploadAddress,
                                   AliuploadInfo aliuploadInfo, AliUploadCallback aliUploadCallback) {
        VODUploadClient uploader = new VODUploadClientImpl(context);
        // 初始化上传。
        uploader.init(new ResumableVODUploadCallback() {

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                super.onUploadStarted(uploadFileInfo);
                // The credentials are attached to the specific file as its upload begins. The
                // caller is only notified after they are set.
                uploader.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
                aliUploadCallback.onUploadStarted();
            }

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                super.onUploadSucceed(uploadFileInfo);
                //上传成功
                aliUploadCallback.onUploadSucceed(uploadFileInfo);
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                super.onUploadFailed(uploadFileInfo, code, message);
                //上传失败
                aliUploadCallback.onUploadFailed(uploadFileInfo, code, message);
            }

            @Override
            public void onUploadFinished(UploadFileInfo uploadFileInfo, VodUploadResult vodUploadResult) {
                super.onUploadFinished(uploadFileInfo, vodUploadResult);
                //上传完成
                LogUtil.e("videoId", vodUploadResult.getVideoid());
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                super.onUploadProgress(uploadFileInfo, uploadedSize, totalSize);
                //上传进度事件回调
                LogUtil.e("上传进度", uploadedSize / (float) totalSize * 100 + "%");
                aliUploadCallback.onUploadProgress(uploadFileInfo, uploadedSize, totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                // Token expiry, retry and retry-resume events run only the base behavior and are
                // not forwarded to aliUploadCallback.
                super.onUploadTokenExpired();
                //上传凭证过期
            }

            @Override
            public void onUploadRetry(String code, String message) {
                super.onUploadRetry(code, message);
                //上传重试是回调
            }

            @Override
            public void onUploadRetryResume() {
                super.onUploadRetryResume();
                //重试成功
            }

        });

        // filePath must be set. An empty path queues nothing, so the upload never starts and no
        // callback fires.
        if(!aliuploadInfo.getFilePath().equals("")){
            String uploadFilePath=aliuploadInfo.getFilePath();
            VodInfo vodInfo = new VodInfo();
            vodInfo.setTitle(aliuploadInfo.getVdtitle());
            vodInfo.setDesc(aliuploadInfo.getVddescribe());
            vodInfo.setCateId(aliuploadInfo.getCateid());
            // Title, description and category ID from aliuploadInfo become the VOD metadata.
            // videoid is not used here.
            uploader.addFile(uploadFilePath, vodInfo);
            uploader.start();
        }
    }


    /**
     * 获取阿里点播上传凭证
     */
    public static void getAliVideoInfo(Context context, VideoUpload video, final OnResultListener resultListener) {
        // If building the JSON throws, the trace is printed and no request is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            // The act field carries the server action, and the other fields describe the video for
            // which credentials are requested.
            jsonObject.put("act", Urls.getalivideoinfo);
            jsonObject.put("type", video.getType());
            jsonObject.put("cateid", video.getCateId());
            jsonObject.put("templategroupid", video.getTemplategroupid());
            jsonObject.put("title", video.getVideoTitle());
            jsonObject.put("filename", video.getVideoName());
            jsonObject.put("alivid", video.getVideoId());
            OkGoUtils.post(Urls.CCMTVAPPNEW, jsonObject.toString(), new CommonStringCallback() {
                @Override
                protected void onSuccess(String result) {
                    LogUtil.e("阿里上传凭证获取", result);
                    // The listener is called only from onSuccess and receives the raw response
                    // string. A null listener means the response is just logged.
                    if (resultListener != null) {
                        resultListener.getResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * result is the response body as received, a String.
     */
    public interface OnResultListener {
        void getResult(Object result);
    }


}
