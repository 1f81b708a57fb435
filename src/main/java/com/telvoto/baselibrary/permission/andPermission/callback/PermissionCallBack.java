package com.telvoto.baselibrary.permission.andPermission.callback;

/** Result of AndPermissionHelper for callers that only handle the grant. */
public abstract class PermissionCallBack extends PermissionWithOutFinishCallBack {
}
