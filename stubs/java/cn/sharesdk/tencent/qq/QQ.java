// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: the platform's name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
