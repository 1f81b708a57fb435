// Stand-in for the face-detect camera view library (a device; not rebuilt here): only what the app calls.
package com.bifan.detectlib;

/** Detection settings a screen sets before the preview starts; times in milliseconds. */
public class DetectConfig {
    /** 0 back camera, 1 front camera. */
    public int CameraType;
    public boolean EnableFaceDetect;
    public long MinDetectTime;
    public long MaxDetectTime;
    public float Simple;
    public boolean EnableIdleSleepOption;
    public long IdleSleepOptionJudgeTime;
}
