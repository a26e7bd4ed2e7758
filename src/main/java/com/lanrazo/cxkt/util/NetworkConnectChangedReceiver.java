/*
 * Tracks the active connection type across connectivity broadcasts and shows a toast only when the
 * type changes.
 */
package com.lanrazo.cxkt.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听（MainActivity 注册）：断网、连上WiFi、切到移动网络时提示
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    // 上次的网络类型，-1 为无网络；null 为尚未收到（注册时的粘性广播只记录不提示）
    private Integer lastType;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing or unconnected network becomes -1, so a disconnect can be compared like any
        // other type.
        int type = info != null && info.isConnected() ? info.getType() : -1;
        // The first broadcast, or a repeat of the same type, shows nothing; a change from WiFi to
        // -1 shows the disconnect text.
        if (lastType != null && lastType != type) {
            ToastUtil.makeShortText(context, type == -1 ? "网络已断开，请检查网络" : type == ConnectivityManager.TYPE_WIFI ? "已连接WiFi网络" : "当前为移动网络");
        }
        lastType = type;
    }
}
