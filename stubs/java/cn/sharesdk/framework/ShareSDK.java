// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: hands out
// platforms by name (see Platform: no service is reachable here).
package cn.sharesdk.framework;

import android.app.Activity;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The activity that the platform's own screens return to. */
    public static void setActivity(Activity activity) {
    }
}
