/*
 * Singleton list of live activities, kept in insertion order. Other code can finish every activity
 * of one class, or all of them, for example on logout.
 */
package com.lanrazo.cxkt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时加入，销毁时移除
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除（BaseActivity.onDestroy 调用，此时 Activity 已在结束）
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterating a copy keeps the loop valid even if finishing an activity removes it from the
        // stack. Only exact class matches are finished, not subclasses.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
