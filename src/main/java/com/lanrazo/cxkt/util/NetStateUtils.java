/*
 * Shows a data-usage warning dialog before playback when the active connection is not WiFi; the
 * dialog's right button opens the wireless settings.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.widget.RemindDialog;

public class NetStateUtils {

    /**
     * 使用移动网络（非WiFi）时提醒。设置“提醒模式”：一次（NOT_WIFI_REMIND 为 "1"，本次运行只提醒一次）/ 每次
     */
    public static void showRemind(final Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No network, a dropped connection, or WiFi all skip the dialog.
        if (info == null || !info.isConnected() || info.getType() == ConnectivityManager.TYPE_WIFI) return;
        // In once mode, the static flag is cleared on the first display, so later calls in this
        // process return early. Any other mode value shows the dialog every time.
        if ("1".equals(UserInfoBean.getInstance().getValue(Constant.NOT_WIFI_REMIND))) {
            if (!Constant.IS_SHOW_WIFI_REMIND) return;
            Constant.IS_SHOW_WIFI_REMIND = false;
        }
        RemindDialog dialog = new RemindDialog(context, "当前为非WiFi网络，播放将消耗手机流量", "继续", "设置", R.style.MyCenterStyle);
        dialog.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void right() {
                // Opens the system wireless settings page so the user can switch networks.
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

            @Override
            public void left() {

            }
        });
        dialog.show();
    }
}
