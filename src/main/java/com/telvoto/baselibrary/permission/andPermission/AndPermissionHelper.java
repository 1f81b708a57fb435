/*
 * Collects permission names on a fresh builder and sends them to AndPermission as one runtime
 * request. init and callback must be called before apply, because apply reads the activity when
 * the request starts and the callback when the answer arrives. A grant calls onSuccess. A denial
 * calls onFailed with 1 when any denied permission was refused for good, else 0.
 */
package com.telvoto.baselibrary.permission.andPermission;

import android.app.Activity;

import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runtime permission request: getInstance().init(activity).permission(...).callback(cb).apply(). */
public class AndPermissionHelper {
    private Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionWithOutFinishCallBack callback;

    private AndPermissionHelper() {
    }

    /**
     * Each call returns a new builder, so permissions from one request never carry over into
     * another.
     */
    public static AndPermissionHelper getInstance() {
        return new AndPermissionHelper();
    }

    public AndPermissionHelper init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AndPermissionHelper permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Each group is added in order into the same flat list, so groups and single names can be
     * mixed across calls.
     */
    public AndPermissionHelper permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public AndPermissionHelper callback(PermissionWithOutFinishCallBack callback) {
        this.callback = callback;
        return this;
    }

    public void apply() {
        String[] requested = permissions.toArray(new String[0]);
        AndPermission.with(activity).runtime().permission(requested)
                .onGranted(granted -> callback.onSuccess())
                .onDenied(denied -> callback.onFailed(AndPermission.hasAlwaysDeniedPermission(activity, denied) ? 1 : 0))
                .start();
    }
}
