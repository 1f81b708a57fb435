// Stand-in for the yuyh ImageSelector library's entry point, written for this project: the picture
// list is the system's image picker (ui.ISListActivity), whose answer comes back as the extra
// "result": the picked pictures' file paths.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            fragment.startActivityForResult(ISListActivity.intent(fragment.requireContext(), config), requestCode);
        } else if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(ISListActivity.intent(activity, config), requestCode);
        }
    }
}
