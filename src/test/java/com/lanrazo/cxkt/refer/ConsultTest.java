package com.lanrazo.cxkt.refer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the consult and payment tests: screens closed after each test, a user with money, row taps, the Ping++ step. */
abstract class ConsultTest extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens left alive would still hear the app's bus in later tests. */
    @Override
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
    }

    /** Whether Glide has put a loaded picture in the view (through its cross-fade when there is a placeholder). */
    static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /** A new logged-in user holding this balance and these coins on the server; returns its row. */
    JsonObject richUser(String money, String gold) {
        String id = newUser().userId;
        synchronized (server.store) {
            JsonObject u = StubServer.find(server.store.users, "userId", id);
            u.addProperty("money", money);
            u.addProperty("gold", gold);
            return u;
        }
    }

    /** The latest consultation of this user on the server. */
    JsonObject lastConsult(String userId) {
        synchronized (server.store) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject k : server.store.consults) {
                if (StubServer.s(k, "userId").equals(userId)) mine.add(k);
            }
            return mine.get(mine.size() - 1);
        }
    }

    /** A finger tap on row i of a list, as its touch listener sees it, and a pause that keeps the next tap single. */
    void tap(RecyclerView list, int i) {
        View row = list.getLayoutManager().findViewByPosition(i);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(ViewConfiguration.getDoubleTapTimeout() + 20);
    }

    /**
     * Completes the Ping++ step the screen started: the stand-in's own answer when result is null,
     * else (tests only) a payment screen answering result.
     */
    void payment(Activity screen, String result) {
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
            Activity pay = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
            data = shadowOf(pay).getResultIntent();
            code = shadowOf(pay).getResultCode();
        }
        shadowOf(screen).receiveResult(started.intent, code, data);
        waitUntil(() -> true);
    }
}
