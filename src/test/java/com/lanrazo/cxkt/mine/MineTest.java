/*
 * Base class of the 我 tab tests. It adds helpers that open a tab entry, read the signed-in user's
 * server record, seed purchases and messages on the stub server, and drive dialogs. open goes
 * through the main screen's fourth tab and tears that screen down once the target opens, so only
 * the target keeps running. shows and pick both walk the latest dialog's whole view tree with
 * collect. pick works on the latest dialog, so a picker must already be open when it is called.
 */
package com.lanrazo.cxkt.mine;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.UserInfoBean;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the 我 tab's tests: the tab, the signed-in user's server record, ledgers, dialogs and pickers. */
public abstract class MineTest extends AppTest {

    protected JsonObject me() {
        // Looks up the stub server's record by the uid in UserInfoBean, so a user must be signed
        // in first.
        return user(UserInfoBean.getInstance().getUid());
    }

    /** Taps an entry of the 我 tab and returns the screen it opens; the main screen's timers then stop. */
    protected <T extends Activity> T open(int id, Class<T> cls) {
        ActivityController<MainActivity> main = screen(MainActivity.class, null);
        // Index 3 is the 我 tab.
        tab(main.get(), 3);
        // Waits until the tab shows this user's ID, so its entries belong to the loaded profile
        // before one is tapped.
        waitUntil(() -> text(main.get(), R.id.tv_nameandid).endsWith("ID:" + UserInfoBean.getInstance().getUid()));
        click(main.get(), id);
        T screen = follow(cls);
        // Pause, stop and destroy run in lifecycle order.
        main.pause().stop().destroy();
        return screen;
    }

    protected static void buy(String userId, int detailType, int orderType, String id) {
        // Buys through the pay endpoint with payType 0 and zero gold; the numeric arguments are
        // sent as text form fields.
        post("web/pay/android/buy", "userId", userId, "payType", "0", "detailType", "" + detailType, "orderType", "" + orderType,
                "gold", "0", "businesId", id);
    }

    protected static JsonObject message(String userId, int type, String text) {
        // Builds a message record with status "0"; the caller adds it to the server's message
        // list.
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("type", type);
        m.addProperty("message", text);
        m.addProperty("status", "0");
        return m;
    }

    /** Whether the latest dialog is open and shows this text. */
    protected static boolean shows(String text) {
        List<View> views = new ArrayList<>();
        if (dialog() != null && dialog().isShowing()) {
            // Without a showing dialog the list stays empty and shows returns false.
            collect(dialog().getWindow().getDecorView(), views);
        }
        // contentEquals compares the CharSequence itself, which need not be a String.
        return views.stream().anyMatch(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** On the open picker: drags each wheel by some items, as a finger does, then taps 确定. */
    protected void pick(int... steps) {
        advance(50);
        List<View> views = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), views);
        int wheel = 0;
        View ok = null;
        for (View v : views) {
            // Only visible wheels count, taken in tree order, and wheels beyond the steps given
            // are left alone.
            if (v instanceof WheelView && v.getVisibility() == View.VISIBLE && wheel < steps.length) {
                // Each drag starts at the wheel's middle, and one step is a fifth of its height.
                // So 3 steps on a 500 px wheel move the finger from y = 250 to 250 − 300 = −50,
                // and a negative step drags the other way.
                float y = v.getHeight() / 2f, to = y - steps[wheel++] * v.getHeight() / 5f;
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                ok = v;
            }
        }
        click(ok);
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        // Depth first, each parent before its children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
