// Stand-in for the Vhall live-webinar SDK (service not rebuilt here): only what the app calls.
// loginByThirdId signs the user in locally and answers onSuccess on the main thread (an empty id
// answers onError); WatchActivity then says the live stream is not available here.
package com.vhall.business;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vhall.business.data.UserInfo;
import com.vhall.business.data.source.UserInfoDataSource;

/** Webinar sign-in. */
public class VhallSDK {
    private static UserInfo user;

    public static void loginByThirdId(String thirdId, String nickName, String avatar, UserInfoDataSource.UserInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(thirdId)) {
                callback.onError(-1, "请输入昵称");
                return;
            }
            UserInfo info = new UserInfo();
            info.user_id = thirdId;
            info.nick_name = nickName;
            info.avatar = avatar;
            user = info;
            callback.onSuccess(info);
        });
    }

    public static void logout() {
        user = null;
    }

    public static boolean isLogin() {
        return user != null;
    }
}
