// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project. No share or
// sign-in service is reachable here, so share() and showUser() report onError to the listener, on the
// main thread, as the service does when it cannot reach the platform.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        reportError(ACTION_SHARE);
    }

    /** Signs in (authorises) and fetches the user's profile; account null means the signed-in user. */
    public void showUser(String account) {
        reportError(ACTION_USER_INFOR);
    }

    private void reportError(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                l.onError(this, action, new IllegalStateException(name + ": the share service is not reachable")));
    }

    /** What to share; each platform reads the fields it supports. */
    public static class ShareParams {
        public int shareType;
        public String title;
        public String text;
        public String imageUrl;
        public Bitmap imageData;
        public String imagePath;
        public String url;
        public String titleUrl;
        public String site;
        public String siteUrl;
    }
}
