package com.telvoto.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telvoto.baselibrary.utils.RxActivityUtils;

import java.util.HashSet;
import java.util.Set;

/** The app's Application: keeps the instance, tracks live activities, starts the router. */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxActivityUtils.register(this);
        initRouter();
    }

    /**
     * ARouter reads its route tables from its own cache when no build plugin registered them;
     * the cache is written here with the tables of arouter-api and of this app.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Set<String> tables = new HashSet<>();
            String routes = "com.alibaba.android.arouter.routes.ARouter$$";
            tables.add(routes + "Root$$arouterapi");
            tables.add(routes + "Providers$$arouterapi");
            try {
                Class.forName(routes + "Root$$app");
                tables.add(routes + "Root$$app");
            } catch (ClassNotFoundException ignored) {
            }
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /** The push service (account binding for pushed messages). */
    public static com.alibaba.sdk.android.push.CloudPushService getCloudPushService() {
        return com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService();
    }

    /** Sends a logged-out user to the login screen. */
    public void showAccountView(Activity activity) {
        try {
            Intent intent = new Intent(activity != null ? activity : this,
                    Class.forName("com.telvoto.ccmtv.yun.activity.account.LoginActivity"));
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
