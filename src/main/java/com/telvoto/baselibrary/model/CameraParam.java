/*
 * Settings for a face-scan camera screen: progress ring gradient colors, longest stay in seconds,
 * number of faces and which camera opens first.
 */
package com.telvoto.baselibrary.model;

public class CameraParam {
    //  扫脸按钮进度条圆环渐变开始颜色
    private String progressStartColor = "#b3e6fe";
    private String progressEndColor = "#04adfb";
    private int MaxStayTime = 5;//最长停留时间,秒
    private int faceNum = 10;//需要的人脸最大数量
    private boolean isBlackCamera = true;//是否默认打开后置摄像头

    public CameraParam(){

    }

    public boolean isBlackCamera() {
        return isBlackCamera;
    }

    /**
     * Only the camera choice has a setter; every other value keeps its default.
     */
    public void setBlackCamera(boolean blackCamera) {
        isBlackCamera = blackCamera;
    }

    public String getProgressStartColor() {
        return progressStartColor;
    }

    public String getProgressEndColor() {
        return progressEndColor;
    }

    public int getMaxStayTime() {
        return MaxStayTime;
    }

    public int getFaceNum() {
        return faceNum;
    }
}
