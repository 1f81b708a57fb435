package com.telvoto.ccmtv.yun.app;

import android.os.IBinder;

import com.telvoto.baselibrary.base.BaseApplication;

/** The app's Application class, named in the manifest. */
public class Application extends BaseApplication {
    private static IBinder binder;

    /** Keeps the upload service's binder application-wide (the upload screens hand it over). */
    public static void setBinder(IBinder binder) {
        Application.binder = binder;
    }
}
