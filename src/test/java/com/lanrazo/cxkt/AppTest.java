package com.lanrazo.cxkt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.Md5Utils;
import com.lanrazo.cxkt.widget.BottomBar;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in per JVM on 127.0.0.1 with the app's server setting
 * pointed at it, the app's stored user re-read from this test's fresh preferences, the app's static
 * state of one run reset, the screens a test opened closed after it, and helpers that drive the main
 * looper and the views the way the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static StubServer server;
    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUpApp() {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppConfig.SERVER = "http://127.0.0.1:" + server.port() + "/";
        app = RuntimeEnvironment.getApplication();
        // UserInfoBean is a singleton that outlives one test's Application: give it this test's file.
        UserInfoBean.getInstance().init(app);
        UserInfoBean.getInstance().getAccess();
        // FileProvider caches its roots statically, but each test has new app directories.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Glide keeps its engine (with loads that ended tests left in flight) and its disk cache (in the
        // first test's folder) statically: each test starts a new one.
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // each test is a new install of the app: its statics start as a process starts them, no platform has an account
        AppConfig.VERSION_CODE = 0;
        Constant.RONGIMCONNECTSTATUS = "";
        Constant.IS_SHOW_WIFI_REMIND = true;
        Constant.MAX_TIME = 60;
        Constant.RECODE_STATE = Constant.RECORD_NO;
        for (String p : new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME}) {
            ShareSDK.getPlatform(p).removeAccount(true);
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Screens left alive would still hear the app's bus and handlers in later tests. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        // ButterKnife re-enables clicks through a posted runnable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets server replies arrive) until the condition holds, for at most 10 s. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the clock run forward, as time passes on the device. */
    protected void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets real time pass (recorders count seconds on their own threads). */
    protected void hold(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Opens a screen (intent null: the plain one); it is closed after the test. */
    protected <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen;
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return screen(cls, null).get();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return screen(cls, intent).get();
    }

    /** The next activity the app started, which must be of the given class (not launched). */
    protected Intent started(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        return next;
    }

    /** The next activity the app started, which must be of the given class; the host starts it. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return launch(cls, started(cls));
    }

    /** Taps tab i of the main screen's bottom bar and returns its page. */
    protected View tab(MainActivity main, int i) {
        click(((BottomBar) main.findViewById(R.id.tab_bar)).getChildAt(i));
        return main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt" + i).getView();
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the latest alert, which must be a 提示. */
    protected static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        return shadowOf(alert).getMessage().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** The laid-out view of data row `position` of a list (its header at -1), scrolled into sight. */
    protected View row(RecyclerView list, int position) {
        int at = position + (list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount() : 0);
        waitUntil(() -> {
            list.scrollToPosition(at);
            advance(20);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(at);
            return h != null && (position < 0 || h.getItemViewType() == 0);
        });
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    protected String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        advance(50);
    }

    /** The text of the list's last row, scrolled into sight: its load-more row's ("" when it has none). */
    protected String footer(RecyclerView list) {
        scrollToEnd(list);
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    protected void tap(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /** A finger tap on a view in a list row, delivered to the list as the device does. */
    protected void tap(View view) {
        View list = view;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        int[] at = new int[2], in = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(in);
        float x = at[0] - in[0] + view.getWidth() / 2f, y = at[1] - in[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a finger's next tap comes later than a double tap's
        advance(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** One touch event on a view, at height y. */
    protected void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down; Robolectric draws no frames, so the spinner's settle animation is ended here as a frame would end it. */
    protected void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(swipe.isRefreshing());
        ReflectionHelpers.callInstanceMethod(View.class, swipe.getChildAt(1), "onAnimationEnd");
        waitUntil(() -> !swipe.isRefreshing());
    }

    /** Whether Glide has put a loaded picture in the view (through its cross-fade when there is a placeholder). */
    protected static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /** The page's JavaScript bridge, which the page's script can call. */
    protected static Object bridge(Activity page) {
        WebView web = page.findViewById(R.id.webview_url);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        return shadowOf(web).getJavascriptInterface("appdowhat");
    }

    /** The device's network: Wi-Fi, mobile (ConnectivityManager types) or none (-1). */
    protected void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The media players the app creates from now on. */
    protected static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The media at this path plays for ms. */
    protected static DataSource media(String path, int ms) {
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        return source;
    }

    /** The device's microphone: a tone (volume about 2048) delivered in real time. */
    protected static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = off; i + 1 < off + size; i += 2) {
                    b[i] = 0;
                    b[i + 1] = (byte) ((i / 40) % 2 == 0 ? 0x08 : 0xf8);
                }
                return size;
            }
        });
    }

    /** The device's media store, listing these files: the album's photos, or the one a camera writes. */
    protected static void album(String... files) {
        Album.files.clear();
        Album.files.addAll(Arrays.asList(files));
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    public static class Album extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String f : files) c.addRow(new Object[]{f});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user refuses the permission the screen asked for. */
    protected void deny(Activity screen, String permission) {
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /**
     * Completes the Ping++ step the screen started: the stand-in's own answer when result is null,
     * else (tests only) a payment screen answering result.
     */
    protected void payment(Activity screen, String result) {
        // earlier starts for a result (screens the test followed) are still queued before it
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
            return next != null && (next.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())
                    || shadowOf(screen).getNextStartedActivityForResult() == null);
        });
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, started.requestCode);
        Intent data = new Intent().putExtra("pay_result", result);
        int code = Activity.RESULT_OK;
        if (result == null) {
            Activity pay = launch(PaymentActivity.class, started.intent);
            data = shadowOf(pay).getResultIntent();
            code = shadowOf(pay).getResultCode();
        }
        shadowOf(screen).receiveResult(started.intent, code, data);
    }

    /** A user's record on the server. */
    protected static JsonObject user(String userId) {
        return user("userId", userId);
    }

    protected static JsonObject user(String key, String value) {
        synchronized (server.store) {
            return StubServer.find(server.store.users, key, value);
        }
    }

    /** A POST to the backend stand-in, as the app makes it; returns the reply's data. */
    protected static JsonObject post(String path, String... fields) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(AppConfig.SERVER + "api/" + path.replace("/android/", "/1/android/") + ".json")
                .post(body.build()).build();
        try {
            String reply = new OkHttpClient().newCall(request).execute().body().string();
            return new JsonParser().parse(reply).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in as the app does on success: the reply is stored through UserInfoBean. */
    protected LoginBean loginAs(String phone) {
        JsonObject reply = post("login/android/login", "phone", phone, "password", Md5Utils.string2MD5("123456"), "userType", "0");
        LoginBean bean = new Gson().fromJson(reply.get("data"), LoginBean.class);
        UserInfoBean.getInstance().setAccess(bean);
        UserInfoBean.getInstance().setLogin(true);
        return bean;
    }

    /** Registers a new user with password 123456 and logs in as it. */
    protected LoginBean newUser() {
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        post("login/android/signUp", "phone", phone, "password", Md5Utils.string2MD5("123456"), "nickName", "",
                "userType", "0", "headImg", "");
        return loginAs(phone);
    }
}
