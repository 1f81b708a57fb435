// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: the platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
