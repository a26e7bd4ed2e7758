/*
 * Exercises the settings-side screens against the stub server: third-party account binding,
 * image-cache clearing, the reminder and push switches, app update, feedback and the network
 * broadcast receiver. Each test seeds or edits rows in server.store, drives the screens through
 * MineTest helpers such as open, follow, click and waitToast, and then checks both the views and
 * the stored JSON. Tests that change shared server data, like the version row, put it back before
 * returning so later tests see the defaults.
 */
package com.lanrazo.cxkt.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.NetworkConnectChangedReceiver;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** Binding, settings (the agreement: ConfigPageTest), feedback, the network receiver. */
public class SettingsTest extends MineTest {

    @Test
    public void bindAndUnbindWechat() {
        LoginBean user = newUser();
        // A preset QQ id makes the QQ switch come up selected, which the waitUntil below uses as
        // the sign that the bind screen has loaded the user.
        me().addProperty("qq", "qq_old");
        SettingActivity settings = open(R.id.tv_setting, SettingActivity.class);
        click(settings, R.id.tv_settingofbind);
        BindSettingActivity bind = follow(BindSettingActivity.class);
        assertEquals(user.phone, text(bind, R.id.tv_phonenum));
        View wx = bind.findViewById(R.id.wx_switch);
        waitUntil(() -> bind.findViewById(R.id.qq_switch).isSelected());
        assertFalse(wx.isSelected());
        // Each tap toggles the WeChat binding on the server; the stored "wx" value goes from the
        // device id to an empty string.
        click(wx);
        waitToast("操作成功");
        assertTrue(wx.isSelected());
        assertEquals("wx_device_0001", s(me(), "wx"));
        click(wx);
        waitUntil(() -> !wx.isSelected());
        assertEquals("", s(me(), "wx"));

        // A type-3 third-party login yields a user without a phone number; swapping it into
        // UserInfoBean makes a fresh bind screen refuse QQ binding.
        JsonObject third = post("login/android/loginthird", "token", "qq_" + System.nanoTime(), "headImg", "",
                "thirdName", "QQ用户", "userType", "0", "type", "3");
        UserInfoBean.getInstance().setAccess(new Gson().fromJson(third.get("data"), LoginBean.class));
        click(launch(BindSettingActivity.class), R.id.qq_switch);
        waitToast("非手机号用户不能绑定");
    }

    @Test
    public void clearImageCache() throws Exception {
        // A 2048-byte file in Glide's photo cache makes the settings screen report "2KB"; after
        // clearing, the cache is shown as "0B".
        File cached = new File(Glide.getPhotoCacheDir(app), "cached.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("2KB", text(settings, R.id.tv_cache));
        click(settings, R.id.rl_clearcache);
        Dialog wait = dialog();
        assertTrue(wait.isShowing());
        waitUntil(() -> !cached.exists());
        // The wait dialog is still showing after the file is gone and is only checked as closed
        // after two more seconds of clock time.
        advance(2000);
        assertFalse(wait.isShowing());
        assertEquals("0B", text(settings, R.id.tv_cache));
    }

    @Test
    public void reminderModeAndPushRemembered() {
        // Driven through a controller so the first screen can be run through pause, stop and
        // destroy before the saved values are checked.
        ActivityController<SettingActivity> first = screen(SettingActivity.class, null);
        SettingActivity settings = first.get();
        assertEquals("每次", text(settings, R.id.tv_remind));
        assertFalse(settings.findViewById(R.id.iv_switch).isSelected());
        click(settings, R.id.rl_selectwifi);
        pick();
        assertEquals("一次", text(settings, R.id.tv_remind));
        click(settings, R.id.iv_switch);
        assertEquals("1", UserInfoBean.getInstance().getValue(Constant.IS_OPEN_PUSH));
        first.pause().stop().destroy();
        // The reminder choice is asserted only after the first screen is destroyed, while the push
        // flag is already stored when the switch is tapped.
        assertEquals("1", UserInfoBean.getInstance().getValue(Constant.NOT_WIFI_REMIND));

        SettingActivity again = launch(SettingActivity.class);
        assertEquals("一次", text(again, R.id.tv_remind));
        assertTrue(again.findViewById(R.id.iv_switch).isSelected());
        click(again, R.id.iv_switch);
        assertEquals("0", UserInfoBean.getInstance().getValue(Constant.IS_OPEN_PUSH));
    }

    @Test
    public void updateFromSettings() {
        // The stub server's version row is raised to 2 so MainActivity's check sets
        // AppConfig.VERSION_CODE; the finally block puts back 1 and "1.0" for other tests.
        JsonObject version = server.store.version;
        try {
            version.addProperty("versionId", 2);
            version.addProperty("versionCode", "2.0");
            launch(MainActivity.class);
            waitUntil(() -> AppConfig.VERSION_CODE == 2);
            SettingActivity settings = launch(SettingActivity.class);
            assertEquals("有新版本请及时更新2.0", text(settings, R.id.tv_version));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_versionpoint).getVisibility());
            click(settings, R.id.rl_updateversion);
            assertEquals("最新版本2.0", dialogText(R.id.tv_content));
            // The first update tap only shows the prompt dialog; after it is closed, a second tap
            // starts the download, which ends with an installer intent of APK MIME type.
            dialog().findViewById(R.id.rl_right).performClick();
            click(settings, R.id.rl_updateversion);
            waitToast("正在下载");
            waitUntil(AppConfig.downCalls::isEmpty);
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        } finally {
            version.addProperty("versionId", 1);
            version.addProperty("versionCode", "1.0");
        }
    }

    @Test
    public void feedbackChecksAndStores() {
        LoginBean user = newUser();
        AdviceActivity advice = open(R.id.tv_advice, AdviceActivity.class);
        assertEquals(user.phone, text(advice, R.id.et_phone));
        // Validation is checked in order: empty content, then empty phone, then a phone that is
        // not 11 digits, before a valid submit closes the screen.
        click(advice, R.id.btn_commit);
        waitToast("内容不能为空");
        type(advice, R.id.et_doc, "希望增加夜间模式");
        type(advice, R.id.et_phone, "");
        click(advice, R.id.btn_commit);
        waitToast("手机号不能为空");
        type(advice, R.id.et_phone, "1380000");
        click(advice, R.id.btn_commit);
        waitToast("请输入11位手机号");
        type(advice, R.id.et_phone, "13912345678");
        click(advice, R.id.btn_commit);
        waitToast("提交成功");
        assertTrue(advice.isFinishing());
        JsonObject stored = server.store.feedbacks.get(server.store.feedbacks.size() - 1);
        // The stored feedback keeps the phone under "email" and the text under "detail".
        assertEquals(user.userId + " 13912345678 希望增加夜间模式", s(stored, "userId") + " " + s(stored, "email") + " " + s(stored, "detail"));
    }

    @Test
    public void networkChangesAreAnnounced() {
        network(ConnectivityManager.TYPE_WIFI);
        // While MainActivity lives exactly one NetworkConnectChangedReceiver is registered;
        // destroying it must leave none.
        ActivityController<MainActivity> main = screen(MainActivity.class, null);
        assertEquals(1, receivers());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The first broadcast reports the Wi-Fi state the app started with, and no toast is
        // checked for it.
        advance(10);
        network(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitToast("当前为移动网络");
        network(-1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitToast("网络已断开，请检查网络");
        network(ConnectivityManager.TYPE_WIFI);
        // Return to Wi-Fi is announced from the Wi-Fi state action, not the connectivity one.
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
        waitToast("已连接WiFi网络");
        main.pause().stop().destroy();
        assertEquals(0, receivers());
    }

    /**
     * Counts the app's registered receivers that are NetworkConnectChangedReceiver instances.
     */
    private long receivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof NetworkConnectChangedReceiver).count();
    }
}
