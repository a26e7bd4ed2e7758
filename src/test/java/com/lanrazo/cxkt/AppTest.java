package com.lanrazo.cxkt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in per JVM on 127.0.0.1 with the app's server setting
 * pointed at it, the app's stored user re-read from this test's fresh preferences, and helpers that
 * drive the main looper the way the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static StubServer server;
    protected Application app;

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
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    @After
    public void idleAfter() {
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

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, which must be of the given class; the host starts it. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        return launch(cls, next);
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
