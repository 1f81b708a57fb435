package com.telvoto.baselibrary.permission.andPermission.callback;

/** Result of AndPermissionHelper; a refusal leaves the screen open. */
public abstract class PermissionWithOutFinishCallBack {
    public abstract void onSuccess();

    public void onCancel() {
    }

    /** @param click 1 when the user refused for good (only the system settings can grant it), else 0 */
    public void onFailed(int click) {
    }
}
