// Stand-in for OkGo's Progress (OkGo is not served by Maven Central), written for this project.
package com.lzy.okgo.model;

import java.io.Serializable;

/** State of an upload or download: sizes in bytes, fraction 0..1, status one of the constants. */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public volatile float fraction;
    /** -1 while unknown. */
    public volatile long totalSize = -1;
    public volatile long currentSize;
    public volatile int status = NONE;
    public Serializable extra1;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", status=" + status
                + ", fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", exception=" + exception + "}";
    }
}
