// Stand-in for the necer ExpandTextView library's DensityUtil, written for this project.
package necer.expandtextview;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
