// Stand-in for the Vhall live-webinar SDK (service not rebuilt here): only what the app calls.
package com.vhall.business.data.source;

import com.vhall.business.data.UserInfo;

/** Sign-in results. */
public interface UserInfoDataSource {
    interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int errorCode, String reason);
    }
}
