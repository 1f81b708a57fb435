package com.telvoto.ccmtv.yun.app;

import com.telvoto.baselibrary.base.BaseApplication;

/** The app's Application class, named in the manifest. */
public class Application extends BaseApplication {
}
