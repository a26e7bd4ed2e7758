/*
 * Application subclass that, on start, records the application context and a main-thread Handler
 * in static fields. It then sets up logging, loads the saved user, initialises sharing and
 * registers a chat connection listener. Its static exit method logs the user out by clearing user
 * info, finishing every tracked activity and opening the login screen.
 */
package com.lanrazo.cxkt.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanrazo.RongIM.MyRongIMConnectStatusListener;
import com.lanrazo.cxkt.login.LoginActivity;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.AppManager;
import com.lanrazo.cxkt.util.ShareUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;

public class AppContext extends Application {
    private static Context context;
    // 主线程Handler
    public static Handler mHandler;

    /**
     * Returns null until onCreate has run.
     */
    public static Context context() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 读取保存的用户信息
        UserInfoBean.getInstance().getAccess();
        ShareUtils.initShareSdk(this);
        RongIM.setConnectionStatusListener(new MyRongIMConnectStatusListener());
    }

    /**
     * 退出登录：清除用户信息，关闭所有页面，打开登录页
     */
    public static void exit(Activity activity) {
        UserInfoBean.getInstance().clearUserInfo();
        AppManager.getAppManager().finishAllActivity();
        // The login screen is started after finishAllActivity has run, so it is not among the
        // activities that call finishes.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
