// Stand-in for toolsfinal's device helpers (cn.finalteam.toolsfinal), written for this project.
package cn.finalteam.toolsfinal;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

public class DeviceUtils {
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
