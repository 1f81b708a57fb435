// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: the platform's name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
