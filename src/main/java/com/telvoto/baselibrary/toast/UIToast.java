/*
 * Every public method goes through show, with a short or long duration; resource ids are turned
 * into text through the application first. The toast is always built on the application context,
 * so it does not hold on to any one screen. Calls from other threads are posted to a lazily built
 * handler on the main looper.
 */
package com.telvoto.baselibrary.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.telvoto.baselibrary.base.BaseApplication;

/**
 * 提示：可在任意线程调用，在主线程显示；空文本不显示。
 */
public class UIToast {
    private static Handler mainHandler;

    public static void showMessage(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(@StringRes int resId) {
        show(BaseApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongMessage(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongMessage(@StringRes int resId) {
        show(BaseApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
        } else {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
                }
            });
        }
    }

    /**
     * Synchronized so that two background threads calling at the same moment cannot each build a
     * handler; after the first call the same handler is reused.
     */
    private static synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
