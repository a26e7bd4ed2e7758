package com.lanrazo.cxkt.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the content-page tests: an activity to start screens from, taps, a held button and a microphone. */
abstract class PageTest extends AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Pages left alive would still hear the share bus in later tests: each screen opened here is closed after the test. */
    @Override
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.close();
        ShadowAudioRecord.clearSource();
    }

    protected Activity host() {
        return launch(Activity.class);
    }

    /** New content titled "内容"+id; contents made with the same tag (null: a new one) share an interest no other content has. */
    protected String content(int type, String userId, String tag) {
        synchronized (server.store) {
            String id = "" + ++server.store.seq;
            JsonObject c = new JsonObject();
            c.addProperty("contentId", id);
            c.addProperty("type", type);
            c.addProperty("title", "内容" + id);
            c.addProperty("userId", userId);
            for (String k : new String[]{"content", "image", "linkUrl"}) c.addProperty(k, "");
            c.addProperty("price", "0");
            c.addProperty("viewCount", 0);
            c.addProperty("askType", 0);
            c.addProperty("createTime", "2025-03-07 10:00:00");
            JsonArray interests = new JsonArray();
            interests.add("t" + (tag == null ? id : tag));
            c.add("interests", interests);
            server.store.contents.add(c);
            return id;
        }
    }

    protected int shareCount(String contentId) {
        synchronized (server.store) {
            String n = StubServer.s(StubServer.find(server.store.contents, "contentId", contentId), "shareCount");
            return n.isEmpty() ? 0 : Integer.parseInt(n);
        }
    }

    /** The related-content dialog that this page shows after a share. */
    protected Dialog related(Activity page) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View list = d.findViewById(R.id.rv_dialog);
            if (list != null && list.getContext() == page && d.isShowing()) return d;
        }
        return null;
    }

    protected void waitShown(String toast) {
        waitUntil(() -> ShadowToast.showedToast(toast));
    }

    protected String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview_url)).getLastLoadedUrl();
    }

    protected Object bridge(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview_url)).getJavascriptInterface("appdowhat");
    }

    /** A finger tap on the middle of a view inside a list row, as the list's touch listener sees it. */
    protected void tap(RecyclerView list, View target) {
        int[] rv = new int[2], at = new int[2];
        list.getLocationOnScreen(rv);
        target.getLocationOnScreen(at);
        float x = at[0] - rv[0] + target.getWidth() / 2f, y = at[1] - rv[1] + target.getHeight() / 2f;
        advance(ViewConfiguration.getDoubleTapTimeout() + 1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleAfter();
    }

    protected void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
        idleAfter();
    }

    /** Lets real time pass (the recorders count seconds on their own threads). */
    protected void hold(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The device's microphone: a tone (volume about 2048) delivered in real time. */
    protected void microphone() {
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

    protected List<JsonObject> comments(String contentId, String userId) {
        synchronized (server.store) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : server.store.comments) {
                if (StubServer.s(c, "contentId").equals(contentId) && StubServer.s(c, "userId").equals(userId)) all.add(c);
            }
            return all;
        }
    }
}
