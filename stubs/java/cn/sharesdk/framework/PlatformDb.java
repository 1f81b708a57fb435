// Stand-in for the ShareSDK share/sign-in service (cn.sharesdk), written for this project: a platform's
// stored sign-in data (none here, as no sign-in can complete).
package cn.sharesdk.framework;

public class PlatformDb {
    /** The stored sign-in data as a JSON object text. */
    public String exportData() {
        return "{}";
    }

    public String getUserName() {
        return "";
    }
}
