/*
 * Tracks live activities through application lifecycle callbacks and keeps the most recently
 * created or resumed one at the end of a list. Creation and resume move an activity to the end,
 * destruction removes it, and currentActivity reads the last element. Nothing is tracked until
 * register has run. Each read or change of the list locks on the list itself.
 */
package com.telvoto.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，最上面的是当前页面。
 * 需要在 Application.onCreate 中调用 {@link #register(Application)}。
 */
public class RxActivityUtils {
    /**
     * Ordered from least to most recently created or resumed; the last element is the current
     * activity.
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (activityStack) {
                        activityStack.remove(activity);
                    }
                }
            };

    /** 开始记录该应用的 Activity（重复调用只登记一次） */
    public static void register(Application application) {
        // CALLBACKS is one shared object, so unregistering it first turns a repeat call into a
        // re-registration rather than a second listener.
        application.unregisterActivityLifecycleCallbacks(CALLBACKS);
        application.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** 当前（最上面的）Activity，没有时返回 null */
    public static Activity currentActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (activityStack) {
            // Removing before adding keeps each activity in the list once. Resuming A in [A, B]
            // gives [B, A], and resuming B again leaves [A, B] → [A, B].
            activityStack.remove(activity);
            activityStack.add(activity);
        }
    }
}
