// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: the platform's name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
