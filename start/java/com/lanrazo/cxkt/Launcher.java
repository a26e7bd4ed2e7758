/*
 * Runs the app from its launcher activity against a local server on a free port and follows every
 * activity it starts. Each screen, and each dialog it newly shows, is recorded as a list of
 * visible texts on standard output and as a numbered PNG. Each activity is built, settled until
 * its view tree stops changing, and then given up to 8 s of clock in 500 ms steps, with real-time
 * idling in between, until it starts another activity. In a returning run, the last activity's
 * bottom tabs are then clicked in turn and each is recorded. The fields shots, shown and toast
 * carry state from screen to screen: the picture counter, the last dialog recorded and the last
 * toast printed.
 */
package com.lanrazo.cxkt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.model.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (mvn -B -Pstart test): the backend stand-in on 127.0.0.1, the app started
 * from its manifest's launcher activity, the clock run on, and each screen it reaches printed and drawn
 * to target/start/. -Dreturning=true starts as a returning user (first-open flag already cleared).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    /**
     * Read from the system property; false when the property is absent.
     */
    private final boolean returning = Boolean.getBoolean("returning");
    private final File dir = new File("target/start");
    private Application app;
    private int shots;
    private Dialog shown;
    private String toast;

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports.
        StubServer server = StubServer.start(0);
        // Set before any activity is built, so every request the app makes goes to this server.
        AppConfig.SERVER = "http://127.0.0.1:" + server.port() + "/";
        app = RuntimeEnvironment.getApplication();
        if (returning) {
            // commit writes the preference at once, so the first-open flag is already false when
            // the user data is initialised on the next line.
            app.getSharedPreferences("com.lanrazo.cxkt_userinfo", Context.MODE_PRIVATE).edit().putBoolean("firstOpen", false).commit();
            UserInfoBean.getInstance().init(app);
            UserInfoBean.getInstance().getAccess();
        }
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity the manifest declares for MAIN and LAUNCHER. setClassName gives the intent
        // the component the loop needs to load the class.
        ActivityInfo first = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(first.packageName, first.name);
        Activity activity = null;
        // Each started activity runs until it starts the next one, or for 8 s of clock.
        while (intent != null) {
            // setup() takes the activity through create, start, resume and visible, so its window
            // and views exist before the first recording.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            String name = activity.getClass().getSimpleName();
            screen(name, activity.getWindow().getDecorView());
            // Cleared so that the inner loop waits for a new start.
            intent = null;
            // Worked case: 16 steps of 500 ms make 8000 ms of clock. getNextStartedActivity
            // removes the intent it returns, so each start is followed once. If nothing starts,
            // intent stays null and the outer loop ends with activity holding the last screen.
            for (int ms = 0; ms < 8000 && intent == null; ms += 500) {
                advance(500);
                idle(200);
                // Checked on every step, so a dialog that appears while waiting is recorded under
                // this activity's name.
                dialog(name);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        if (returning) {
            View decor = activity.getWindow().getDecorView();
            for (String tab : new String[]{"发现", "咨询", "我"}) {
                View v = find(decor, tab, null);
                // The click goes to the nearest clickable view that holds the tab's label.
                while (!v.isClickable()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                // Recorded with the tab appended to the name, for example MainActivity-咨询.
                screen(activity.getClass().getSimpleName() + "-" + tab, decor);
            }
        }
        server.stop();
    }

    /** Lets a screen settle, prints and draws it, and then a dialog it newly shows. */
    private void screen(String name, View decor) throws Exception {
        settle(decor);
        shoot(name, decor);
        dialog(name);
    }

    private void dialog(String name) throws Exception {
        // shown remembers the last dialog recorded, so a dialog is recorded once even though this
        // runs on every step. A dialog that is no longer showing is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shown && dialog.isShowing()) {
            shown = dialog;
            settle(dialog.getWindow().getDecorView());
            shoot(name + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    /** Idles the main looper with short sleeps until the screen stops changing (replies, images), at most 10 s. */
    private void settle(View root) throws InterruptedException {
        String last = "";
        // quiet counts milliseconds of unchanged signature and drops to 0 on any change. 800 ms
        // means 16 unchanged polls of 50 ms. end stops the loop after 10 s even if the screen
        // never settles.
        long end = System.currentTimeMillis() + 10000, quiet = 0;
        while (quiet < 800 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder sig = new StringBuilder();
            walk(root, new ArrayList<>(), sig);
            quiet = sig.toString().equals(last) ? quiet + 50 : 0;
            last = sig.toString();
        }
        // a frame drawn starts the images' cross-fades, which then run their 300 ms
        draw(root);
        advance(400);
    }

    /** Runs the main looper for a while of real time, so that server replies arrive. */
    private void idle(long ms) throws InterruptedException {
        // Each 20 ms sleep gives other threads time to post work to the main looper, which idle
        // then runs.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void advance(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due, without
        // real time passing.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * A view that is not visible is skipped together with its whole subtree. The signature holds
     * each view's size, each ImageView's drawable identity and each shown text, so a new picture
     * or a new reply changes it. Texts are collected in tree order.
     */
    private static void walk(View v, List<String> texts, StringBuilder sig) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sig.append(v.getWidth()).append('x').append(v.getHeight()).append(';');
        if (v instanceof ImageView) {
            sig.append(System.identityHashCode(((ImageView) v).getDrawable())).append(';');
        }
        // getGlobalVisibleRect is false for a text that is wholly clipped or off screen, so such a
        // text is neither printed nor counted.
        if (v instanceof TextView && ((TextView) v).length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) v).getText().toString());
            sig.append(texts.get(texts.size() - 1)).append(';');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), texts, sig);
            }
        }
    }

    /** The shown view with this text lowest on the screen, as a user sees the bottom bar. */
    private static View find(View v, String text, View best) {
        // Compares the vertical screen positions of matching views, and the strict > keeps the
        // first one found on a tie. Example: labels at y 120 and y 1210 give the one at 1210. The
        // result is null when no shown view has the text.
        int[] at = new int[2], bestAt = new int[2];
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            v.getLocationOnScreen(at);
            if (best != null) {
                best.getLocationOnScreen(bestAt);
            }
            best = best == null || at[1] > bestAt[1] ? v : best;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            best = find(((ViewGroup) v).getChildAt(i), text, best);
        }
        return best;
    }

    /** Prints the screen's visible texts and writes its picture. */
    private void shoot(String name, View decor) throws Exception {
        // shots is increased before use, so the first picture of a run is numbered 01, as in
        // fresh-01-<name>.png.
        File png = new File(dir, String.format("%s-%02d-%s.png", returning ? "returning" : "fresh", ++shots, name));
        List<String> texts = new ArrayList<>();
        walk(decor, texts, new StringBuilder());
        System.out.println("== " + name + "  (" + png + ")");
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        // A toast is printed only when its text differs from the last one printed. A toast that
        // stays the latest across several screens is therefore printed once.
        if (ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
            toast = ShadowToast.getTextOfLatestToast();
            System.out.println("   toast: " + toast);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            draw(decor).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap draw(View decor) {
        // The view must already have a non-zero width and height, since createBitmap rejects zero
        // sizes. draw renders the whole tree into the bitmap.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        return bmp;
    }
}
