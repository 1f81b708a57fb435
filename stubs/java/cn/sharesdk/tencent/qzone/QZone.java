// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: the platform's name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
